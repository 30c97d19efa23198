/*
 * Runs a question search for the keyword passed in the "txtkey" extra and shows the matches in a
 * list the user can page through and answer. onCreate first updates a search counter stored
 * through LocalRegInfoDb; unless the app is registered, a counter at its limit stops the screen
 * before any search starts. Otherwise a background thread runs setFenleiAdapter, which queries
 * three question tables through Search. If nothing matches, it retries with the keyword split into
 * words. The thread then messages MyHandler, which attaches the adapter on the UI thread. The
 * submit button scores the answers held in AppApplication.SearchXuangxiangArr against the standard
 * answers in datas.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.all.adapter.SearchListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalRegInfoDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.LocalRegInfo;
import com.belrivel.all.entities.MoniPagerItems;
import com.belrivel.all.entities.SearchItem;
import com.belrivel.all.entities.Tiku;
import com.belrivel.all.entities.ZhentiPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.MD5;
import com.belrivel.all.utils.SplitWords;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchResultActivity extends Base2Activity {

	private ListView listview_fenlei;
	private SearchListViewAdapter adapter;
	private ImageView image_search;
	private EditText edit_key;
	private ListView listview_moni;
	private ListView listview_zhenti;
	private TextView text_position;
	private Button btn_go;
	private Button btn_pre;
	private Button btn_next;
	private Button btn_submit;
	private HeadView headView;
	private MyHandler handler;
	private TextView textview_key;

	/**
	 * Search results, replaced by the background thread. Row i of the list, key i of
	 * AppApplication.SearchXuangxiangArr and the question number i + 1 in the score report all
	 * refer to the same item.
	 */
	private List<SearchItem> datas;
	private final String str_souti = "搜题";
	private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
	private final ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
	private WaitDialog waitCustomDialog = null;
	private final LocalRegInfoDb localRegInfoDb = new LocalRegInfoDb();
	/**
	 * Starts true and is only cleared by check_unregLimit when the stored count has reached
	 * AppConfig.MaxSearchN. onCreate sets it back to true for registered apps.
	 */
	private Boolean to_be_continue_search=true;
	private final TikuDb tikuDb= new TikuDb();
	/**
	 * Stays empty unless the whole keyword found nothing and the word-split fallback ran.
	 * MyHandler shows the hint only when it is non-empty.
	 */
	private String fenci_tip="";



	private static String str_txt_key;

	/**
	 * Stores the count as one string: the MD5 of AppConfig.pre_search_limit_n followed by the
	 * number. The first call creates the record with 0. Each later call adds one while the count
	 * is below the limit. Take a limit of 3: calls one to four store 0, 1, 2 and 3, and the fifth
	 * call clears to_be_continue_search. The count goes up even for registered users.
	 */
	private void check_unregLimit(Context context) {

		String md5=MD5.getMD5Code2(AppConfig.pre_search_limit_n);

		LocalRegInfo info=localRegInfoDb.selectModel(context,md5);
		if(info==null){

			LocalRegInfo v=new LocalRegInfo();
			v.setEncode_string_info(md5+"0");
			localRegInfoDb.Add(context,v);


		}else{

			// Removing the hash prefix leaves only the digits, which are parsed back into the
			// count.
			String n_search_str=info.getEncode_string_info().trim().replace(md5,"");
			int n_i=Integer.parseInt(n_search_str);

			if(n_i < AppConfig.MaxSearchN){
				n_i=n_i+1;
				LocalRegInfo v=new LocalRegInfo();
				v.setEncode_string_info(md5+ String.valueOf(n_i));
				v.setId(info.getId());
				localRegInfoDb.Update(context,v);


			}else{
				to_be_continue_search=false;

			}
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		headView = (HeadView) findViewById(R.id.titlebar);


		listview_fenlei = (ListView) findViewById(R.id.listview_fenlei);


		listview_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Tapping a row scrolls the list so that the next item is at the top.
				listview_fenlei.setSelection(position+1);
			}
		});


		listview_moni = (ListView) findViewById(R.id.listview_moni);
		listview_zhenti = (ListView) findViewById(R.id.listview_zhenti);

		text_position = (TextView) findViewById(R.id.text_position);

		textview_key = (TextView) findViewById(R.id.textview_key);

		textview_key.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textview_key.setVisibility(View.GONE);

			}
		});

		final String txt_key = this.getIntent().getExtras().getString("txtkey").trim();
		str_txt_key=txt_key;

		this.setTitleBar(txt_key);



		// The counter is updated before the registration check, so a registered app still uses up
		// the count but is let through afterwards.
		check_unregLimit(this);

		Boolean flag=Common.AppIsReged(this, AppApplication.Pre);

		if(flag==true){
			to_be_continue_search=true;
		}



		// Returning here leaves the list empty and none of the buttons wired up.
		if(to_be_continue_search == false)
		{
			Toast.makeText(this, "未注册用户搜索功能受限，注册版本无功能限制", Toast.LENGTH_LONG).show();
			return;
		}


		waitCustomDialog=Common.getWaitCustomDialog(this);


		// 后台线程完成搜索后通过handler通知UI线程，需先创建handler
		handler = new MyHandler(this);

		// Only the database work runs on this thread. The list is attached by MyHandler once
		// Msg_Search_OK arrives.
		new Thread(new MyRunnable(SearchResultActivity.this,txt_key)).start();


		text_position.setText(String.valueOf(1));

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label is 1-based, so passing it straight to setSelection moves one row
				// forward. A label of 3 selects index 3, which is item 4. Empty or non-numeric
				// input is ignored, here and in previous.
				int current_pos;
				try {
					current_pos = Integer.parseInt(text_position.getText()
							.toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				listview_fenlei.setSelection(current_pos);

			}
		});

		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int current_pos;
				try {
					current_pos = Integer.parseInt(text_position.getText()
							.toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				// Label minus two moves one row back. A label of 3 selects index 1, which is item
				// 2.
				listview_fenlei.setSelection(current_pos - 2);

			}
		});

		listview_fenlei.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				// Keeps the label 1-based: first visible index 0 is shown as 1. The pre, next and
				// go buttons read this value back.
				text_position.setText(String.valueOf(firstVisibleItem + 1));

			}
		});



		btn_go = (Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					int current_pos = Integer.parseInt(text_position.getText()
							.toString());

					// Jumps to the row the label names. Because every exception is swallowed here,
					// bad input is simply ignored.
					listview_fenlei.setSelection(current_pos - 1);
				} catch (Exception e) {
				}

			}
		});

		btn_submit = (Button) findViewById(R.id.btn_submit);

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {




				// Unanswered items are left out of the denominator. Of 10 items with 2 empty
				// answers and 6 correct, effective is 8 and the score is 600 / 8 = 75, using
				// integer division.
				final int total=SearchResultActivity.this.datas.size();

				int effective=total;
				HashMap<Integer,ArrayList<Integer>> xuanxiangArr =  AppApplication.SearchXuangxiangArr;
				int unanswered=0;
				int all_right=0;
				for(int i=0;i<xuanxiangArr.size();i++)
				{
					String xuanxiang= Common.toString(xuanxiangArr.get(i));
					if(xuanxiang.isEmpty())unanswered++;
					String biaozhun = datas.get(i).getBiaozhun_xuanxiang_str();
					// A single-answer key such as "2" becomes "2,", so that Common.isRight gets it
					// in the same comma-ending form as a multi-choice key.
					if (!biaozhun.contains(",")) {
						biaozhun = biaozhun + ",";
					}
					Boolean isRight= Common.isRight(biaozhun,xuanxiang);

					if(isRight)
					{
						all_right++;
					}
				}
				effective= effective- unanswered;

				String msg="";
				int score=effective>0 ? all_right*100/effective : 0;
				msg="你本次得分为："+ String.valueOf(score)+" 分(100分制)\r\n";
				for(int i=0;i<datas.size();i++)
				{
					String user=Common.toString(xuanxiangArr.get(i));
					// Only answered items appear in the report. The question number still uses the
					// item's list position.
					if(user.isEmpty()){
						continue;
					}

					String biaozhun = datas.get(i).getBiaozhun_xuanxiang_str();
					if (!biaozhun.contains(",")) {
						biaozhun = biaozhun + ",";
					}

					msg+="题号："+ String.valueOf(i + 1) +" "
							+"您的选择:"+ Common.getABCDE(xuanxiangArr.get(i)) +" "
							+" 标准答案:"+ Common.getABCDE(biaozhun);



					if(Common.isRight(biaozhun, Common.toString(xuanxiangArr.get(i)))){
						msg+="=>对√\r\n";
					}else{
						msg+="=>错×\r\n";
					}

					msg+="\n\r";


				}
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder( v.getContext());
				builder.setMessage(msg);


				builder.setPositiveButton("知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				builder.setNegativeButton("关闭",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();
			}
		});

	}


	private void setTitleBar(String key) {
		String title = this.getString(R.string.app_name) + "."+ Common.getCurrentAppname(this)+"." + str_souti+ "."+key;
		headView.setTitle(title);
	}

	/**
	 * Runs on the background thread and sets the datas and adapter fields that MyHandler later
	 * reads on the UI thread. The adapter is built only when there are results. If no search finds
	 * anything, it keeps its earlier value.
	 */
	private void setFenleiAdapter(String txt_key,Context context) {


		List<SearchItem> datas=Search(txt_key, context);
		SearchResultActivity.this.datas = datas;
		if(datas.size()>0){

			adapter = new SearchListViewAdapter(SearchResultActivity.this.datas,
					context);


		}else{

			// Fallback: each word from SplitWords is searched in turn, and the results are merged
			// in word order.
			List<String> words = SplitWords.parseStr(txt_key);

			StringBuilder wordsText=new StringBuilder();
			for(String word:words){
				wordsText.append(word+"  ");
			}

			fenci_tip = "提醒下您，没有直接的搜索结果，系统自动帮您分词搜索："+wordsText.toString();


			List<SearchItem> datas_merge=new ArrayList<SearchItem>();
			for(String word:words){
				List<SearchItem> found = Search(word,context);

				if(found!=null){
					datas_merge.addAll(found);
				}

				// Merged results are deduplicated in place after each word, so datas and
				// datas_merge are the same list.
				SearchResultActivity.this.datas = removeDuplicate(datas_merge);
				if(SearchResultActivity.this.datas.size()>0){
					adapter = new SearchListViewAdapter(SearchResultActivity.this.datas,
							context);
				}

			}

		}

		//将数据交给handler发送给UI线程
		handler.sendEmptyMessage(Msg_Search_OK);
	}

	/**
	 * Keeps the first occurrence of each item in its original order, using SearchItem's equals and
	 * hashCode. It rewrites the list it was given and returns that same list.
	 */
	public static List<SearchItem> removeDuplicate(List<SearchItem> list) {
		Set<SearchItem> set = new HashSet<SearchItem>();
		List<SearchItem> result = new ArrayList<SearchItem>();
		for (Iterator<SearchItem> iter = list.iterator(); iter.hasNext();) {
			SearchItem element = iter.next();
			if (set.add(element))
				result.add(element);
		}
		list.clear();
		list.addAll(result);
		return list;

	}


	/**
	 * An inner class, so run calls setFenleiAdapter on the activity that created it.
	 */
	class MyRunnable implements Runnable {
		Context context;
		String txt_key;

		public MyRunnable(Context context,String txt_key){
			this.context=context;
			this.txt_key=txt_key;
		}
		@Override
		public void run() {


			setFenleiAdapter(this.txt_key,this.context);

		}

	}

	/**
	 * Results come in a fixed order: past-exam items, then mock-exam items, then category items.
	 * Each is tagged with its source label, source tag and row id. Null or empty query results are
	 * skipped.
	 */
	private List<SearchItem> Search(String txt_key,Context context) {

		List<SearchItem> result=new ArrayList<SearchItem>();
		List<ZhentiPagerItems> models_z= zhentiPagerItemsDb.getList(context,txt_key);
		if(models_z!=null && models_z.size()>0){

			for(ZhentiPagerItems m : models_z){

				SearchItem si=new SearchItem();

				si.setTimu(replace_n(m.getT_content().trim()));
				si.setTixing_tag(m.getTixing_tag());
				si.setBiaozhun_xuanxiang_str(String.valueOf(m.getBiaozhunxuanxiang()));
				// The explanation is prefixed with the standard answer in letter form and "、".
				si.setJiexi(Common.getABCDE(m.getBiaozhunxuanxiang())+"、" + m.getT_jiexi());
				si.setN_xuanxiang(m.getN_xuanxiang());

				si.setT_from("往年真题");
				si.setT_from_tag("zhenti");
				si.setT_id(m.getId());

				result.add(si);


			}
		}

		List<MoniPagerItems> models = moniPagerItemsDb.getList(context,txt_key);
		if(models!=null && models.size()>0){

			for(MoniPagerItems m : models){

				SearchItem si=new SearchItem();

				si.setTimu(replace_n(m.getT_content().trim()));
				si.setTixing_tag(m.getTixing_tag());
				si.setBiaozhun_xuanxiang_str(String.valueOf(m.getBiaozhunxuanxiang()));
				si.setJiexi(Common.getABCDE(m.getBiaozhunxuanxiang())+"、" + m.getT_jiexi());
				si.setN_xuanxiang(m.getN_xuanxiang());

				si.setT_from("模拟真题");
				si.setT_from_tag("moni");
				si.setT_id(m.getId());

				result.add(si);


			}
		}

		List<Tiku> models_t= tikuDb.getList(context,txt_key);
		if(models_t!=null && models_t.size()>0){

			for(Tiku m : models_t){

				SearchItem si=new SearchItem();


				// Unlike the two cases above, category text is not trimmed.
				si.setTimu(replace_n(m.getTimu()));
				si.setTixing_tag(m.getTixing_tag());
				si.setBiaozhun_xuanxiang_str(String.valueOf(m.getBiaozhunxuanxiang()));
				si.setJiexi(Common.getABCDE(m.getBiaozhunxuanxiang())+"、" + m.getJiexi());
				si.setN_xuanxiang(m.getN_xuanxiang());

				si.setT_from("分类章节题库");
				si.setT_from_tag("tiku");
				si.setT_id(m.getId());


				result.add(si);


			}
		}




		return result;
	}


	/**
	 * Newlines become HTML line breaks.
	 */
	private String replace_n(String str){
		return str.replace("\n", "<br/>");
	}
	/**
	 * Holds the activity only through a WeakReference. A message that arrives after the activity
	 * has been collected is dropped.
	 */
	private static class MyHandler extends Handler{
		private final WeakReference<SearchResultActivity> mOuter;
		public MyHandler(SearchResultActivity activity){
			mOuter=new WeakReference<SearchResultActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SearchResultActivity activity=mOuter.get();
			if(activity!=null){
				if(msg.what == Msg_Search_OK){
					if(!activity.fenci_tip.equals("") ){
						activity.textview_key.setVisibility(View.VISIBLE);
						activity.textview_key.setText(activity.fenci_tip);

					}
					activity.listview_fenlei.setAdapter(activity.adapter);
					activity.waitCustomDialog.dismiss();

				}

				super.handleMessage(msg);
			}
		}
	}
	/**
	 * The what code for Msg_Search_OK, sent by setFenleiAdapter and matched in MyHandler.
	 */
	private static final int Msg_Search_OK = 0x121;
}
