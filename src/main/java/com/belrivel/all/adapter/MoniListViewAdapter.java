/*
 * Supplies list rows for mock exam papers using the activity_moni_listview_item2 layout. When the
 * install is not registered, the constructor trims the list to a fixed count. getView inflates or
 * reuses a row, keeps its ViewWidgets holder in the shared viewWidgets field, and calls setData,
 * which shows the one-based number, the title and up to 200 decoded characters of the paper. The
 * title and the paper text both open MoniPagerDetail2Activity on a new thread behind a wait
 * dialog, passing pager_id and the one-based pos.
 */
package com.belrivel.all.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.all.MoniPagerDetail2Activity;
import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.MoniPagerDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.entities.MoniPager;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.WaitDialog;

import java.util.List;

public class MoniListViewAdapter extends BaseAdapter{
	//数据来源
	List<MoniPager> dataList = null;
	//数据数量
	int dataFactory_size = 0;
	//上下文Context
	Context context;
	//界面布局转换器
	LayoutInflater layoutInflater = null;
	//模拟题数据库操作
	private final MoniPagerDb moniPagerDb = new MoniPagerDb();
	//apater_view的容器
    ViewWidgets viewWidgets = null;
	/*
	 * 构造
	 * context :Activity的context
	 * dataList 数据源list
	 * dataFactory_size 数据源list中数据的数量
	 */
	public MoniListViewAdapter(Context context,List<MoniPager> dataList,int dataFactory_size){
		this.context = context;
		// Without registration the list is limited to AppApplication.UnRegMoniCount. For example,
		// with a cap of 5, a size of 20 and a list of 10, only items 0 to 4 remain and
		// dataFactory_size becomes 5. If the list holds only 3, all 3 stay.
		if(Common.AppIsReged(context, AppApplication.Pre)){
			this.dataList = dataList;
			this.dataFactory_size = dataFactory_size;
		}else{
			if(AppApplication.UnRegMoniCount < dataFactory_size){
				if(AppApplication.UnRegMoniCount < dataList.size()){
					// This keeps a view over the first UnRegMoniCount items of the caller's list,
					// not a separate copy.
					this.dataList = dataList.subList(0, AppApplication.UnRegMoniCount);
				}else{
					this.dataList = dataList;
				}
				this.dataFactory_size = AppApplication.UnRegMoniCount;
			}else{
				// A reported size at or under the cap leaves the list as given.
				this.dataList = dataList;
				this.dataFactory_size = dataFactory_size;
			}
		}
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The count follows dataList, so after trimming the list shows at most the cap.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
        // Views are looked up once per inflated row and then reused from the tag.
        if (convertView == null) {
            viewWidgets = new ViewWidgets();
            convertView = layoutInflater.inflate(R.layout.activity_moni_listview_item2, null);
            viewWidgets.textview_pos = (TextView)convertView.findViewById(R.id.textview_pos);
            viewWidgets.textview_title = (TextView)convertView.findViewById(R.id.textview_title);
            viewWidgets.textview_pager = (TextView)convertView.findViewById(R.id.textview_moni_pager);
            
            viewWidgets.line_btns = (LinearLayout)convertView.findViewById(R.id.line_btns);
            convertView.setTag(viewWidgets);
        } else {
            viewWidgets = (ViewWidgets)convertView.getTag();
        }
        // The viewWidgets field was just set above; setData depends on that.
        setData(position,convertView,parent);
		return convertView;
	}
	private void setData(final int position,final View convertView,ViewGroup parent){
		final MoniPager moniPager = dataList.get(position);
        // Sizes are reset on each bind, so reused rows follow AppConfig.Font_SIZE.
        viewWidgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
        viewWidgets.textview_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
        viewWidgets.textview_pager.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);

        // Position 0 is labelled "1".
        viewWidgets.textview_pos.setText(String.valueOf(position+1));
		viewWidgets.textview_title.setText(moniPager.getTitle());
        // Decoded text longer than 200 characters keeps its first 200 plus "..."; shorter text is
        // shown whole and still ends in "...".
        final String pager_str = MyStrDecode.getDecodedString(moniPager.getPager());
		if(pager_str.length() >200){
			viewWidgets.textview_pager.setText(pager_str.substring(0, 200)+"...");
		}else{
			viewWidgets.textview_pager.setText(pager_str+"...");
		}
		// Each bind installs fresh listeners that capture this row's paper and position.
		viewWidgets.textview_pager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final WaitDialog waitDialog = Common.getWaitCustomDialog(context);
				// The work runs on a new thread, and that thread dismisses the dialog after
				// openActivity returns.
				new Thread(new Runnable(){
					@Override
					public void run() {
						        Bundle bundle = new Bundle();
						        bundle.putInt("pager_id",moniPager.getId());
						        // pos matches the one-based number shown in the row.
						        bundle.putInt("pos",position+1);
						        ActivitySwitch.openActivity(MoniPagerDetail2Activity.class, bundle, context);
					            waitDialog.dismiss();
					}
					
				}).start();
			}
		});
		// Tapping the title does the same as tapping the paper text.
		viewWidgets.textview_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final WaitDialog waitDialog = Common.getWaitCustomDialog(context);
				new Thread(new Runnable(){
					@Override
					public void run() {
						        Bundle bundle = new Bundle();
						        bundle.putInt("pager_id",moniPager.getId());
						        bundle.putInt("pos",position+1);
						        ActivitySwitch.openActivity(MoniPagerDetail2Activity.class, bundle, context);
					            waitDialog.dismiss();
					}
				}).start();
			}
		});
		// The button strip stays hidden but keeps its layout space.
		viewWidgets.line_btns.setVisibility(View.INVISIBLE);
    }
	
	/**
	 * Holder stored in the row's tag between binds.
	 */
	public class ViewWidgets{
		public TextView textview_pos;
		public TextView textview_title;
		public TextView textview_pager;
		public LinearLayout line_btns;
	}
}
