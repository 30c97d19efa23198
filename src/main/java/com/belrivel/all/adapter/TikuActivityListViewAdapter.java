/*
 * Lists question-bank topics from maps that hold an "id" and a "name". Each row is labelled with
 * the name and the number of questions TikuDb reports for that id. Tapping the arrow image or the
 * whole row shows a wait dialog and, on a new thread, opens TikuDisplayActivity with the topic id,
 * then dismisses that dialog. getView keeps each row's Widgets holder in the view tag and rebuilds
 * the label and listeners on every bind.
 */
package com.belrivel.all.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.all.R;
import com.belrivel.all.TikuDisplayActivity;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.WaitDialog;

import java.util.List;
import java.util.Map;

public class TikuActivityListViewAdapter extends BaseAdapter {

    /**
     * Each map needs an "id" whose string form parses as an int and a "name" that is a String;
     * otherwise getView throws.
     */
    private final List<Map<String, Object>> data;
    private final Context context;
    private final LayoutInflater layoutInflater;
    private WaitDialog waitCustomDialog = null;
    private final TikuDb tikuDb = new TikuDb();
    public TikuActivityListViewAdapter(List<Map<String, Object>> data,
                                       Context context) {
        super();
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent) {
    	
        // The holder is local, so each call works only on the holder of its own row.
        Widgets widgets;
        
        if (convertView == null) {
        	widgets = new Widgets();
            convertView = layoutInflater.inflate(R.layout.activity_tiku_listview, null);
            widgets.topic_name = (TextView) convertView.findViewById(R.id.textview_name);
            widgets.right_btn = (ImageView) convertView.findViewById(R.id.right_btn);
            widgets.linearLayout = (LinearLayout) convertView.findViewById(R.id.linear_item);
            convertView.setTag(widgets);
        } else {
            widgets = (Widgets) convertView.getTag();
        }
      
        //题库知识点名称和对应题目的数量
        final int topic_id = Integer.parseInt(data.get(position).get("id").toString());
        // The count is queried again each time a row is bound, including when it scrolls back into
        // view.
        int count = tikuDb.getSize(context, topic_id);
        String topic_name = (String) data.get(position).get("name")+ " ";
        // With the name "Algebra" and 12 questions, the label reads "Algebra (12)"; the space
        // comes from the line above.
        String topic_name_counts = topic_name + "(" + count + ")";
        widgets.topic_name.setText(topic_name_counts);
        widgets.right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog field is reassigned on each click; each click's worker dismisses the
				// dialog that click showed.
				waitCustomDialog = Common.getWaitCustomDialog(context);
				final WaitDialog dialog = waitCustomDialog;
                new Thread(new Runnable(){
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						bundle.putInt("topic_id",topic_id);
						// context is cast to Activity, so this adapter must be built with an
						// Activity context.
						ActivitySwitch.openActivity(TikuDisplayActivity.class, bundle, (Activity) context);
						dialog.dismiss();
					}
					
				}).start();
			}
		});
        // A tap anywhere on the row opens the same screen as the arrow, for the same topic.
        widgets.linearLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				waitCustomDialog = Common.getWaitCustomDialog(context);
				final WaitDialog dialog = waitCustomDialog;
				new Thread(new Runnable(){
					@Override
					public void run() {
						        Bundle bundle = new Bundle();
						        bundle.putInt("topic_id",topic_id);
						        ActivitySwitch.openActivity(TikuDisplayActivity.class, bundle, (Activity) context);
					        	dialog.dismiss();
					}
					
				}).start();
			}
		});
        return convertView;
    }
    
    /**
     * Views of one row, stored in its tag between binds.
     */
    public class Widgets{
    	public TextView  topic_name;
    	public ImageView right_btn;
		public LinearLayout linearLayout;
    }
}
