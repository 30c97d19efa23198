/*
 * Lists the user's notes, each row showing a one-based number, the note text and its topic name
 * from TopicDb. The edit button opens an EditTextTopicDialog. Its topic callback updates the
 * listener's topic_id, and its confirm button saves a new LocalMynote with the same id, that topic
 * and the edited text through LocalMynoteDb, puts it in the list at the row's position and
 * refreshes. The delete button removes the note by id from the database and the list, lowers
 * dataFactory_size and refreshes. getView stores the row holder in the viewWidgets field, which
 * setData then fills.
 */
package com.belrivel.all.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.all.R;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMynoteDb;
import com.belrivel.all.db.TopicDb;
import com.belrivel.all.entities.LocalMynote;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.EditTextTopicDialog;

import java.util.List;

public class MynoteActivityListViewAdapter extends BaseAdapter{
	//数据来源
	List<LocalMynote> dataList = null;
	//数据数量
	int dataFactory_size = 0;
	//上下文Context
	Context context;
	//界面布局转换器
	LayoutInflater layoutInflater = null;
	//笔记数据库操作
	private final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
	//apater_view的容器
    ViewWidgets viewWidgets = null;
    private CustomDialog dialog;
	/*
	 * 构造
	 * context :Activity的context
	 * dataList 数据源list
	 * dataFactory_size 数据源list中数据的数量
	 */
	public MynoteActivityListViewAdapter(Context context,List<LocalMynote> dataList,int dataFactory_size){
		this.context = context;
		this.dataList = dataList;
		this.dataFactory_size = dataFactory_size;
		this.layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The count follows dataList, which the edit and delete handlers change in place.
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
        // A reused row already holds its ViewWidgets in its tag, so its views are looked up only
        // once.
        if (convertView == null) {
            viewWidgets = new ViewWidgets();
            convertView = layoutInflater.inflate(R.layout.activity_mynote_listview_item, null);
            viewWidgets.textview_pos = (TextView)convertView.findViewById(R.id.textview_pos);
            viewWidgets.textview_mynote_content = (TextView)convertView.findViewById(R.id.textview_note_content);
            viewWidgets.textview_topic = (TextView)convertView.findViewById(R.id.textview_topic);
            viewWidgets.btn_update = (Button)convertView.findViewById(R.id.btn_update);
            viewWidgets.btn_del = (Button)convertView.findViewById(R.id.btn_del);
            viewWidgets.line_btns = (LinearLayout)convertView.findViewById(R.id.line_btns);
            
            convertView.setTag(viewWidgets);
        } else {
            viewWidgets = (ViewWidgets)convertView.getTag();
        }
        // setData works on the viewWidgets field set just above, so the two must stay in this
        // order.
        setData(position,convertView,parent);
		return convertView;
	}
	private void setData(final int position,final View convertView,ViewGroup parent){
		final LocalMynote localMynote = dataList.get(position);
        viewWidgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
        viewWidgets.textview_topic.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
        viewWidgets.textview_mynote_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);

		// Numbers start at 1 and end with the "、" mark, so position 2 shows as "3、".
		viewWidgets.textview_pos.setText(String.valueOf(position+1)+"、");
		viewWidgets.textview_mynote_content.setText(localMynote.getContent());
		// The topic name is looked up by id on each bind, so a topic changed through the edit
		// dialog appears after the refresh.
		viewWidgets.textview_topic.setText(new TopicDb().getTopicName(localMynote.getTopic_id(),context));
		
		viewWidgets.btn_update.setOnClickListener(new View.OnClickListener() {
			// These fields belong to this listener, so a topic picked in one dialog carries over
			// to later clicks on the same button until the row is bound again and a new listener
			// starts from the note's own topic.
			EditTextTopicDialog editTextTopicDialog = null;
			int topic_id = localMynote.getTopic_id();
			String topic_str = "";

			@Override
			public void onClick(View v) {
				final EditTextTopicDialog.Builder builder = new EditTextTopicDialog.Builder(context,new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener() {
					@Override
					public void onSwichTopic(String new_topic_str, int new_topic_id) {
						// Records the picked topic; the confirm button saves this id.
						topic_id = new_topic_id;
						topic_str = new_topic_str;
					}
				});
				builder.setTitle("笔记再改改？");
				builder.setMessage(localMynote.getContent());
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The new LocalMynote carries only id, topic and content, and it
								// replaces the old entry in the list instead of changing it.
								LocalMynote mynote = new LocalMynote();
								mynote.setId(localMynote.getId());
								mynote.setTopic_id(topic_id);
								// editTextTopicDialog is assigned before the dialog is shown, so
								// it is set by the time this button can be pressed.
								mynote.setContent(editTextTopicDialog.getMessage());
								localMynoteDb.Update(context, mynote);
								dataList.set(position, mynote);
								notifyDataSetChanged();
								dialog.dismiss();
							}
				});
				builder.setNegativeButton("关闭",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Closing hides this row's button strip with GONE, which also
								// frees its space, unlike the INVISIBLE set on bind.
								LinearLayout btnsLayout = (LinearLayout) convertView.findViewById(R.id.line_btns);
								btnsLayout.setVisibility(View.GONE);
								dialog.dismiss();
							}
				});
				editTextTopicDialog = builder.create();	
				editTextTopicDialog.show();
			}
		});
		
		viewWidgets.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion needs only the id, so a note carrying just that field is passed.
				LocalMynote mynote = new LocalMynote();
				mynote.setId(localMynote.getId());
				localMynoteDb.Delete(context, mynote);
				// Later items move up by one; notifyDataSetChanged rebinds the rows so their
				// numbers and captured positions match again.
				dataList.remove(position);
				dataFactory_size--;
				notifyDataSetChanged();
			}
		});
		
		// The strip is hidden on every bind but keeps its layout space.
		viewWidgets.line_btns.setVisibility(View.INVISIBLE);
    }
	
	/**
	 * Row holder kept in the view tag so reused rows skip the lookups.
	 */
	public class ViewWidgets{
		public TextView textview_pos;
		public TextView textview_mynote_content;
		public TextView textview_topic;
		public Button btn_update;
		public Button btn_del;
		public LinearLayout line_btns;
	}
}
