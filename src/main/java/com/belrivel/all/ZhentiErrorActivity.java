/*
 * Shows the stored wrong-answer records in a list, lets the user answer them again, scores the new
 * answers and can write updated right and wrong counts back to the local error table. onCreate
 * finds the views, reads the saved scroll index into HIS, then loads the records and attaches the
 * list listeners. While the list scrolls, the first visible index is written back to preferences
 * and shown 1-based in text_position, which the next, previous and go buttons read. Submitting
 * reads the adapter's map of chosen options, keyed by row index, and shows a result dialog. From
 * that dialog, saveZhentierror can run on a background thread.
 */
package com.belrivel.all;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.all.adapter.ZhentiErrorListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalZhentipagerErrorDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.LocalZhentipagerError;
import com.belrivel.all.entities.ZhentiPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhentiErrorActivity extends Base2Activity {
	
	private HisSharedPre hisSharedPre;
	/**
	 * Static, so every instance of this activity shares it; readHis sets it, and it is used for
	 * the first selection and by image_last.
	 */
	private static int HIS=0;
	private int his_index;
	/**
	 * Runs first in initView, because the scroll listener later writes through hisSharedPre and
	 * would fail if it were still null.
	 */
	private void readHis(){
		hisSharedPre=new HisSharedPre(this);
		HIS=hisSharedPre.ShowIndex(AppApplication.Pre+ AppConfig.ZhentiErrorTag,  AppConfig.ZhentiErrorTag);
	}	
	private  final String tagString="zhentierror";
	private final LocalZhentipagerErrorDb localZhentipagerErrorDb=new LocalZhentipagerErrorDb();
	private final ZhentiPagerItemsDb zhentiPagerItemsDb=new ZhentiPagerItemsDb();
	private ListView listView;
	private Button btn_go;
	private TextView text_position;
	private ImageView image_btn_down, image_btn_top, image_last;
	private Button  btn_submit;
	private LinearLayout line_alldel;
	private Button btn_alldel;
	private TextView txt_empty_info;
	private Button btn_next;
	private Button btn_pre;
	private HeadView headView ;
	/**
	 * For each row with a non-empty selection, this finds the question through the record's item
	 * id, then finds the existing error record by the question's own id. It then either bumps one
	 * count or saves a new record with counts of 1 and 0. Example: an existing record with right 2
	 * and error 3, answered correctly, is updated to right 3 and error 3.
	 */
	private void saveZhentierror(List<LocalZhentipagerError> errors, HashMap<Integer, ArrayList<Integer>> pagerxuanxiangs){				
		if (errors==null)return;
		if (errors.size()<=0)return;
		for (int i = 0; i <errors.size(); i++) {
			// Rows with no chosen option are skipped, so unanswered questions keep their counts.
			if(pagerxuanxiangs.get(i).size()<=0)continue;
			int zhentipageritemId=errors.get(i).getZhentipageritem_id();
			ZhentiPagerItems model=zhentiPagerItemsDb.getModel(ZhentiErrorActivity.this, zhentipageritemId);
			// The question's id is both the lookup key for the existing record and the item id
			// stored on the record that is written.
			int refid=model.getId();
			LocalZhentipagerError localZhentipagerError = localZhentipagerErrorDb.getModel(ZhentiErrorActivity.this, refid);
			//放到真题错题集中		
			String biaozhun=model.getBiaozhunxuanxiang();
			String xuanxiang=Common.toString2(pagerxuanxiangs.get(i));
			if (Common.isRight(biaozhun,xuanxiang)) {
				//正确  						
				LocalZhentipagerError error =new LocalZhentipagerError();
				error.setZhentipageritem_id(refid);							
				if(localZhentipagerError!=null){
					error.setId(localZhentipagerError.getId());		   						
					error.setRight_count(localZhentipagerError.getRight_count()+1);
					error.setError_count(localZhentipagerError.getError_count());
					localZhentipagerErrorDb.Update(ZhentiErrorActivity.this, error);
				}else{						
					error.setError_count(0);
					error.setRight_count(1);
					localZhentipagerErrorDb.Save(ZhentiErrorActivity.this, error);
				}					
			}else {
				//错误
				LocalZhentipagerError error =new LocalZhentipagerError();
				error.setZhentipageritem_id(refid);							
				if(localZhentipagerError!=null){		   						
					error.setId(localZhentipagerError.getId());
					error.setRight_count(localZhentipagerError.getRight_count());
					error.setError_count(localZhentipagerError.getError_count()+1);
					localZhentipagerErrorDb.Update(ZhentiErrorActivity.this, error);
				}else{						
					error.setError_count(1);
					error.setRight_count(0);
					localZhentipagerErrorDb.Save(ZhentiErrorActivity.this, error);
				}
			}				
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhentierror);
		// initView must run before initListView, because that is where listView, txt_empty_info
		// and hisSharedPre are set.
		initView();
		initTitleBar();
		initListView();
	}        
    private void initView() {    	    	    	    	
    	readHis();
    	line_alldel=(LinearLayout) findViewById(R.id.line_alldel);
    	btn_alldel=(Button) findViewById(R.id.btn_alldel);
    	btn_alldel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				// Clears every stored record and detaches the adapter, so the list shows nothing
				// until the activity is created again.
				localZhentipagerErrorDb.Deleteall(v.getContext());				
				listView.setAdapter(null);
			}
		});
    	headView=(HeadView)findViewById(R.id.titlebar);
    	text_position=(TextView) findViewById(R.id.text_position);
    	txt_empty_info=(TextView) findViewById(R.id.txt_empty_info);
    	btn_next=(Button) findViewById(R.id.btn_next);
    	btn_next.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				// text_position holds the 1-based number of the top row, which is also the 0-based
				// index of the row after it. Example: "3" means index 2 is on top, so this selects
				// index 3.
				int cur=Integer.parseInt(text_position.getText().toString().trim());
				listView.setSelection(cur);
			}
		});
    	btn_pre=(Button) findViewById(R.id.btn_pre);
    	btn_pre.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				int cur=Integer.parseInt(text_position.getText().toString().trim());
				// Going down by 2 turns the 1-based top number into the previous row's index.
				// Example: "3" selects index 1.
				listView.setSelection(cur-2);
			}
		});
    	btn_go=(Button) findViewById(R.id.btn_go);
    	btn_submit=(Button) findViewById(R.id.btn_submit);
    	image_last=(ImageView) findViewById(R.id.image_last);
    	image_btn_down=(ImageView) findViewById(R.id.image_btn_down);
    	image_btn_top=(ImageView) findViewById(R.id.image_btn_top);
    	listView=(ListView) findViewById(R.id.listView);
    	
    	// Starts at 1 so the navigation buttons have a number to parse before the first scroll.
    	text_position.setText(String.valueOf(1));
    	btn_go.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				try {
					// Typed input is treated as a 1-based row number, so 5 selects index 4.
					int j=Integer.parseInt(text_position.getText().toString());
					listView.setSelection(j-1);
				} catch (Exception e) {
					// ignore input that is not a number
				}							
			}
		});
	}
	 private void initTitleBar() {    		 
	    	//----标题-----    	    	    	    	    	
	        String title=getString(R.string.app_name)+"."+Common.getCurrentAppname(ZhentiErrorActivity.this)+".";
	        title=title+getString(R.string.zhenti_error);
	        headView.setTitle(title);
	    }
    private void initListView(){
    	// When there are no records, only the empty message is shown and the method returns. In
    	// that case the list, submit, jump and last-position listeners below are never attached.
    	final List<LocalZhentipagerError> list=localZhentipagerErrorDb.getListJustError(ZhentiErrorActivity.this);
    	if(list==null){
    		txt_empty_info.setVisibility(View.VISIBLE);
    		return;
    	}
    	if(list.size()==0){
    		txt_empty_info.setVisibility(View.VISIBLE);
    		return;
    	}
    	final ZhentiErrorListViewAdapter adapter=new ZhentiErrorListViewAdapter(list, ZhentiErrorActivity.this);    	
    	listView.setAdapter(adapter);    	    	
    	// Restores the first visible index saved by the scroll listener on a previous visit.
    	listView.setSelection(HIS);
    	listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A long press toggles the delete-all bar. Returning false leaves the event
				// unconsumed, so a normal item click may follow.
				if(line_alldel.getVisibility()==View.VISIBLE){
					line_alldel.setVisibility(View.GONE);
				}else{
					line_alldel.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap moves the row after the tapped one to the top.
				listView.setSelection(position+1);
			}
		});
    	listView.setOnScrollListener(new AbsListView.OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}			
			@Override
			public void onScroll(AbsListView view, int firstIndex, int visibleCount,
					int totalCount) {
				 // This runs on every scroll callback, so both the shown number and the stored
				 // index follow the top row continuously.
				 text_position.setText(String.valueOf(firstIndex+1));   		
				 hisSharedPre.Write(AppApplication.Pre+ AppConfig.ZhentiErrorTag, AppConfig.ZhentiErrorTag,firstIndex);
			}
		});
    	//---主动交卷---
    	btn_submit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				int count=list.size();
				int right=0;
				int wrong=0;
				// The adapter fills this map with the chosen options per row index. The loops
				// below assume its keys match list positions.
				final HashMap<Integer,ArrayList<Integer>> pagerXuangxiangArr = adapter.XuanXiangHashMap;    						
				for (int i = 0; i < pagerXuangxiangArr.size(); i++) {
					if(Common.toString(pagerXuangxiangArr.get(i)).equals("")){
						continue;
					}
					String xuanxiang=Common.toString(pagerXuangxiangArr.get(i));						
					int zhentipageritem_id=list.get(i).getZhentipageritem_id();
					ZhentiPagerItems model = zhentiPagerItemsDb.getModel(v.getContext(), zhentipageritem_id);
					String biaozhun=model.getBiaozhunxuanxiang();
					// A single-answer key gets a trailing comma so it has the same shape as
					// multi-answer keys when compared. Example: "2" becomes "2,".
					if(!biaozhun.contains(",")){
					   	biaozhun=biaozhun+",";
					}
					if(Common.isRight(biaozhun, xuanxiang)){
						right++;
					}else {
						wrong++;
					}
				}
				int all=right+wrong;
				String result="";
				// The score is an integer percentage of answered rows only. Example: 2 right out
				// of 3 answered gives 200/3 = 66. When nothing was answered, no score line is
				// added.
				if(all!=0){
					result="你本次得分为："+String.valueOf((right*100/all))+" 分(100分制)\r\n";
				}
				// A second pass writes one line per answered row. Each line carries the 1-based
				// row number, the user's choice, the key and a right or wrong mark.
				for (int i = 0; i < list.size(); i++) {
					if(Common.toString(pagerXuangxiangArr.get(i)).equals("")){
						continue;
					}
					int zhentipageritem_id=list.get(i).getZhentipageritem_id();
					ZhentiPagerItems model = zhentiPagerItemsDb.getModel(v.getContext(), zhentipageritem_id);
					String biaozhun=model.getBiaozhunxuanxiang();
					if(!biaozhun.contains(",")){
					   	biaozhun=biaozhun+",";
					}
					result=result+"题号："+String.valueOf(i+1);
					result=result+" 您的选择:"+Common.getABCDE(pagerXuangxiangArr.get(i))+" ";
					result=result+" 标准答案:"+Common.getABCDE(biaozhun);
					if (Common.isRight(biaozhun, Common.toString(pagerXuangxiangArr.get(i)))) {
						result=result+"=>对√\r\n";
					}else {
						result=result+"=>错×\r\n";
					}
					result=result+"\n\r";
				}
				CustomScrollDialog.Builder builder=new CustomScrollDialog.Builder(v.getContext());
				builder.setMessage(result);	    						    						   
				// The dialog closes first, then the counts are saved off the UI thread. The same
				// list and option map are used as for the score.
				builder.setPositiveButton("生成错题", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();								    								    								    								
						(new Thread(new Runnable() {
							public void run() {
								saveZhentierror(list, pagerXuangxiangArr);								
							}
						})).start();
					};
				});
				builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});									    						
				builder.create().show();									    						
			}
		});
    	image_btn_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// Jumps to the end of the list by asking for the adapter's item count.
				listView.setSelection(adapter.getCount());
			}
		});
    	image_btn_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				listView.setSelection(0);
				
			}
		});
    	image_last.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(final View v) {
				// HIS keeps the value read at start and is not updated by scrolling, so this
				// returns to where the previous visit left off.
				listView.setSelection(HIS);
			}
		});
    }	
}
