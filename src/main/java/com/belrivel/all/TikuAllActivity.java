/*
 * Shows every question from the three sources (zhenti, moni, tiku) as one scrolling list. It
 * remembers the row the reader stopped at and turns the saved answers into a progress value, a
 * score or error records. onCreate shows a wait dialog and posts Msg_LOAD_OK. MyHandler then runs
 * initListView on a worker thread, which builds the list, counts answered questions, creates the
 * adapter and posts Msg_LOAD_OK2, so that the adapter, the saved row and the progress bar are
 * applied on the main thread before the dialog closes. Keys of the saved answers map are used as
 * indexes into AppApplication.RandomPagerItems_ALL.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belrivel.all.adapter.TikuAllActivityListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.LocalMonipagerErrorDb;
import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.db.LocalZhentipagerErrorDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.LocalMonipagerError;
import com.belrivel.all.entities.LocalUserTest;
import com.belrivel.all.entities.LocalZhentipagerError;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TikuAllActivity extends Base2Activity{
	private final int zhenti_n = 10000;
	private final int moni_n = 10000;
	private int tiku_n = 10000;

	/**
	 * Filled by getTimuAllList with all zhenti ids first, then moni, then tiku, each entry tagged
	 * with its source.
	 */
	private List<RandomPagerTimu> list = new ArrayList<>();
	final private LocalMonipagerErrorDb localMonipagerErrorDb = new LocalMonipagerErrorDb();
	final private LocalZhentipagerErrorDb localZhentipagerErrorDb = new LocalZhentipagerErrorDb();
	final private TikuDb tikuDb = new TikuDb();
	final private MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
	final private ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
	final private LocalUserTestDb localUserTestDb = new LocalUserTestDb();

	final private String tiku_from_tag = AppConfig.TikuTag;
	final private String moni_from_tag = AppConfig.MoniTag;
	final private String zhenti_from_tag = AppConfig.ZhentiTag;

	/**
	 * Holds the first visible row index: written while scrolling, read to restore the list, and
	 * reset to 0 by the clear button.
	 */
	private static String tiku_all_pos_file = AppApplication.Pre+AppConfig.tiku_all_pos_file;
	private static CustomScrollDialog dialog_jiexi;
	private static Boolean jiexi_start = false;
	/**
	 * Launch counter for unregistered use, read and raised by one in each initView.
	 */
	private static int HIS =0;
	private WaitDialog waitDialog;
	private  CustomDialog customDialog;
	private static int  currentPage = 1;
	/**
	 * File holding a map from question index to the list of chosen options; it is read for
	 * scoring, error saving and progress, and set to null by the clear button.
	 */
	private String file_save_name_xuanxiang_arr = AppApplication.Pre+ AppConfig.tiku_all_save_xuanxiang_file;
	private boolean isLoading = false;
	private int page_size = 5 ;

	private HeadView headView;
	private HisSharedPre hisSharedPre;
	private Button btn_pre;
	private Button btn_next;

	private TikuAllActivityListViewAdapter adapter;
	private Button btn_submit;
	private ListView listView1;
	private EditText text_position;
	private Button btn_go;
	private Button btn_score;
	List<RandomPagerTimu> old_list =   AppApplication.RandomPagerTimu_List_ALL;
	private Button btn_save_error;
	private ImageView image_dir;
	private ProgressBar progressBar;
	/**
	 * Percentage computed in initListView off the main thread and applied in setProgressBar only
	 * once Msg_LOAD_OK2 arrives.
	 */
	private int progressBarStep = 0;

	/**
	 * Looks up the bar on each call and applies progressBarStep; it is called from the handler on
	 * the main thread after loading.
	 */
	private void setProgressBar() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setProgress(progressBarStep);
	}

	/**
	 * Counts each non-empty answer entry as attempted and compares it, through Common.isRight2,
	 * with the standard answer of the RandomPagerItems_ALL item at that key. It then opens
	 * MyScoreActivity with the whole-number percentage. A missing file or no answers gives a score
	 * of 0.
	 */
	private void show_all_score(Context context) {
		String pre = AppApplication.Pre;
		String all_xuanxiang_file = file_save_name_xuanxiang_arr ;
		ArrayList<RandomPagerItem> items = AppApplication.RandomPagerItems_ALL;

		int right = 0;
		int alls = 0;
		int score = 0;
		HashMap<Integer, ArrayList<Integer>> user_xuanxiang = (HashMap<Integer, ArrayList<Integer>>)ObjectWR.read(context, all_xuanxiang_file);
		if(user_xuanxiang == null) user_xuanxiang = new HashMap<>();
		for(Map.Entry<Integer, ArrayList<Integer>> entry:user_xuanxiang.entrySet()){
			Integer k = entry.getKey();
			ArrayList<Integer> v = entry.getValue();
			if(v != null && !v.isEmpty()){
				alls++;
				RandomPagerItem item = items.get(k);
				String t_from = item.getT_from();
				int t_id = item.getT_id();
				boolean isright = Common.isRight2(item.getBiaozhunxuanxiang_str(),Common.toString2(v));
				if(isright) right++;
			}
		}
		if(alls!=0) {
			// Integer division truncates before floor is applied: 7 right out of 9 answered gives
			// 700 / 9 = 77.
			score = (int) Math.floor(right * 100 / alls);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("score",score);
		ActivitySwitch.openActivity(MyScoreActivity.class, bundle, context);
	}
	
	/**
	 * For each answered question judged wrong, adds one to the error count of its record in the
	 * store that matches its source tag, keeping the stored id and right count. If no record
	 * exists, it creates one with one error and no right answers. Each run adds again, so repeated
	 * taps raise the counts again. A missing answers file saves nothing.
	 */
	private void save_all_error_timu(Context context) {
		String pre = AppApplication.Pre;
		String all_xuanxiang_file = file_save_name_xuanxiang_arr;
		ArrayList<RandomPagerItem> items = AppApplication.RandomPagerItems_ALL;
		ArrayList<Integer> v;
		HashMap<Integer,ArrayList> user_xuanxiang;
		// Read under the lock the list's writes of the same file take.
		synchronized (ObjectWR.class) {
			user_xuanxiang = (HashMap<Integer,ArrayList>)ObjectWR.read(context, all_xuanxiang_file);
		}
		if(user_xuanxiang == null) return;
		for(Map.Entry<Integer,ArrayList> entry:user_xuanxiang.entrySet()){
			Integer k = entry.getKey();
			v = entry.getValue();
			if(v != null && !v.isEmpty()){
				RandomPagerItem item = items.get(k);
				String t_from = item.getT_from();
				int t_id = item.getT_id();

				boolean isright = Common.isRight2(item.getBiaozhunxuanxiang_str(), Common.toString2(v));
				if (!isright) {
					// The three tag checks are independent ifs; an item whose tag matches none of
					// them is skipped.
					if (t_from.equals(zhenti_from_tag)) {
						LocalZhentipagerError localZhentipagerError_save = new LocalZhentipagerError();
						LocalZhentipagerError localZhentipagerError_old = localZhentipagerErrorDb.getModel(TikuAllActivity.this, t_id);
						localZhentipagerError_save.setZhentipageritem_id(t_id);
						if (localZhentipagerError_old != null) { //修改
							localZhentipagerError_save.setId(localZhentipagerError_old.getId());
							localZhentipagerError_save.setRight_count(localZhentipagerError_old.getRight_count());
							localZhentipagerError_save.setError_count(localZhentipagerError_old.getError_count() + 1);
							localZhentipagerErrorDb.Update(TikuAllActivity.this, localZhentipagerError_save);
						} else { //新增
							localZhentipagerError_save.setError_count(1);
							localZhentipagerError_save.setRight_count(0);
							localZhentipagerErrorDb.Save(TikuAllActivity.this, localZhentipagerError_save);
						}
					}
					if (t_from.equals(moni_from_tag)) {
						LocalMonipagerError localMonipagerError_old = localMonipagerErrorDb.getModel(TikuAllActivity.this, t_id);
						LocalMonipagerError localMonipagerError_save = new LocalMonipagerError();
						localMonipagerError_save.setMonipageritem_id(t_id);
						if (localMonipagerError_old != null) {//更新原始数据
							localMonipagerError_save.setId(localMonipagerError_old.getId());
							localMonipagerError_save.setRight_count(localMonipagerError_old.getRight_count());
							localMonipagerError_save.setError_count(localMonipagerError_old.getError_count() + 1);
							localMonipagerErrorDb.Update(TikuAllActivity.this, localMonipagerError_save);
						} else {//保存新数据
							localMonipagerError_save.setError_count(1);
							localMonipagerError_save.setRight_count(0);
							localMonipagerErrorDb.Save(TikuAllActivity.this, localMonipagerError_save);
						}
					}
					if (t_from.equals(tiku_from_tag)) {
						LocalUserTest localUserTest_old = localUserTestDb.getModel(context, t_id);
						LocalUserTest localUserTest_save = new LocalUserTest();
						localUserTest_save.setT_id(t_id);
						if (localUserTest_old != null) { //update
							localUserTest_save.setId(localUserTest_old.getId());
							localUserTest_save.setRight_count(localUserTest_old.getRight_count());
							localUserTest_save.setError_count(localUserTest_old.getError_count() + 1);
							localUserTestDb.Update(TikuAllActivity.this, localUserTest_save);
						} else { //save new
							localUserTest_save.setError_count(1);
							localUserTest_save.setRight_count(0);
							localUserTestDb.Save(TikuAllActivity.this, localUserTest_save);
						}
					}
				}
			}
		}
	}

	/**
	 * Also runs right after onCreate, before the worker has built the adapter, so the adapter
	 * attached then is null and the Msg_LOAD_OK2 step attaches the real one. Later resumes
	 * reattach the adapter and jump back to the saved row.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		update_listview_adapter();
		gotoListViewPos();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tikuall);
		// Created on the main thread, so the handler's messages are handled on the UI thread even
		// when a worker posts them.
		handler = new MyHandler(this);
		
		initView(this);
		initTitleBar(this);

		WaitDialog.Builder waitBuilder = new WaitDialog.Builder(this);
		waitBuilder.setMessage("正在玩命加载中...");
		waitBuilder.setTitle("本地加载不要流量");
		waitDialog = waitBuilder.create();
		waitDialog.show();
		// Loading starts through the handler, which moves the list building to a worker thread.
		handler.sendEmptyMessage(Msg_LOAD_OK);
	}

	private void initView(final Context context) {
		headView = (HeadView) findViewById(R.id.titlebar);
		listView1 = (ListView)findViewById(R.id.listview1);
		text_position = (EditText)findViewById(R.id.text_position);

		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setVisibility(View.GONE);

		image_dir = (ImageView)findViewById(R.id.image_dir);
		image_dir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled for 500 ms so that a quick double tap opens the trace screen only once.
				image_dir.setEnabled(false);
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						image_dir.setEnabled(true);
					}

				}, 500L);

				Bundle bundle = new Bundle();
				// Passes the 1-based number shown in text_position, not a list index. Empty or
				// non-numeric text opens nothing.
				try {
					bundle.putInt("pos", Integer.parseInt(text_position.getText().toString()));
				} catch (NumberFormatException e) {
					return;
				}
				ActivitySwitch.openActivity(TikuAllTraceActivity.class, bundle, context);
			}
		});

		btn_save_error = (Button)findViewById(R.id.btn_save_error);
		btn_save_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(view.getContext(),"已经在后台开启一个生成错题的子线程。您可以分别去[分类错题集]、【模拟错题集】、【真题错题集】查看错题",Toast.LENGTH_LONG).show();
				// Error saving does database work, so it runs on a new thread with the application
				// context; the toast shows before anything has been saved.
				new Thread(new Runnable() {
					@Override
					public void run() {
						save_all_error_timu(TikuAllActivity.this.getApplicationContext());
					}
				}).start();
			}
		});
		// text_position shows the 1-based number of the first visible row. So go selects that row
		// (number minus 1), next selects the row after it and previous the row before it: with 5
		// shown, previous, go and next select indexes 3, 4 and 5.
		btn_go = (Button)findViewById(R.id.btn_go);
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position;
				try {
					position = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					// Empty or non-numeric input is ignored, here and in next and previous.
					return;
				}
				listView1.setSelection(position-1);
			}
		});

		btn_next = (Button)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position;
				try {
					position = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				listView1.setSelection(position);
			}
		});

		btn_score = (Button)findViewById(R.id.btn_score);
		btn_score.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Scoring runs on the main thread before MyScoreActivity opens.
				show_all_score(view.getContext());
				new Thread(new Runnable() {
					@Override
					public void run() {

					}
				}).start();
			}
		});

		btn_pre = (Button)findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position;
				try {
					position = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				listView1.setSelection(position-2);
			}
		});

		hisSharedPre = new HisSharedPre(TikuAllActivity.this);
		// Each open of this screen raises the stored counter by one; the value read before the
		// increment is the one compared with AppConfig.MaxRandN.
		HIS = hisSharedPre.ShowIndex(AppApplication.Pre+AppConfig.HisRandNTag, AppConfig.HisRandNTag);
		hisSharedPre.Write(AppApplication.Pre + AppConfig.HisRandNTag, AppConfig.HisRandNTag, HIS+1);

		// Past the limit, an unregistered app shows a notice whose two buttons only dismiss it;
		// the list still loads.
		if(!Common.AppIsReged(context, AppApplication.Pre)) {
			if(HIS>=AppConfig.MaxRandN){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(TikuAllActivity.this);
				customBuilder.setTitle(MyString.getStrUnregTitle());
				customBuilder.setMessage("亲，未注册版本有限制哦，如果请您联系客服支付注册，有更好体验哦！");
				customBuilder.setPositiveButton(MyString.getStrQueDing(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				customBuilder.setNegativeButton(MyString.getStrGuanBi(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				customDialog = customBuilder.create();
				customDialog.show();
			}
		}
	}
	
	/*** 去试题位置*/
	private void gotoListViewPos() {
		Integer pos = (Integer)ObjectWR.read(this,tiku_all_pos_file);
		if(pos == null) pos = 0;
		listView1.setSelection(pos);
	}
	/**
	 * Appends one entry per id from each store, tagged with its source, in the order zhenti, moni,
	 * tiku, and returns the same field list rather than a new one.
	 */
	private List<RandomPagerTimu> getTimuAllList() {
		//获取真题集合
		List<Integer> idList = zhentiPagerItemsDb.getIDList(this);
		for(int i=0;i<idList.size();i++){
			RandomPagerTimu timu = new RandomPagerTimu();
			timu.setT_id(idList.get(i));
			timu.setT_from(zhenti_from_tag);
			list.add(timu);
		}
		//获取模拟集合
		idList = moniPagerItemsDb.getIDList(this);
		for(int i=0;i<idList.size();i++){
			RandomPagerTimu timu = new RandomPagerTimu();
			timu.setT_id(idList.get(i));
			timu.setT_from(moni_from_tag);
			list.add(timu);
		}
		//获取题库集合
		idList = tikuDb.getIDList(this);
		for(int i=0;i<idList.size();i++){
			RandomPagerTimu timu = new RandomPagerTimu();
			timu.setT_id(idList.get(i));
			timu.setT_from(tiku_from_tag);
			list.add(timu);
		}
		return list;
	}

	private MyHandler handler = null;
	/**
	 * Message codes: the first starts loading on a worker thread, the second applies the result on
	 * the main thread.
	 */
	private static final int Msg_LOAD_OK = 290;
	private static final int Msg_LOAD_OK2 = 291;
	/**
	 * Runs on a worker thread and touches no views; it only prepares the list, the adapter and the
	 * progress value, then posts Msg_LOAD_OK2 both on success and on failure.
	 */
	private void initListView(Context context){
		try {

			list = getTimuAllList();
			final int item_size = list.size();

			//计算进度条（需要通过计算已经答题的数量）
			HashMap<Integer,ArrayList> user_xuanxiang = (HashMap<Integer,ArrayList>)ObjectWR.read(context, file_save_name_xuanxiang_arr);
			if(user_xuanxiang!=null){
				int done_n = 0;
				for (ArrayList xuanxiang:user_xuanxiang.values()){
					if(xuanxiang!=null&&!xuanxiang.isEmpty()){
						done_n++;
					}
				}
				// Example: 3 answered out of 500 gives 300 / 500 = 0, raised to 1 so any saved
				// answers show some progress. With no answers file the step stays 0. An empty
				// question list with an answers file divides by zero and lands in the catch.
				progressBarStep = (int) Math.floor(done_n * 100 / item_size);
				if(progressBarStep==0) progressBarStep = 1;
			}

			adapter = new TikuAllActivityListViewAdapter(list,context);
			handler.sendEmptyMessage(Msg_LOAD_OK2);
		}catch (Exception e)
		{
			Log.e("aaa",e.toString());
			// The handler still closes the wait dialog; the list stays empty.
			handler.sendEmptyMessage(Msg_LOAD_OK2);
		}

	}

	/**
	 * Attaches whatever adapter exists; until loading finishes that is null.
	 */
	private void update_listview_adapter() {
		listView1.setAdapter(adapter);
	}

	/**
	 * Sets the title from the app name and the current sub-app name, adds the clear button, and
	 * wires row clicks and scrolling.
	 */
	private void initTitleBar(final Context context){
		  // 初始化HeadView数据
        String appname = getResources().getString(R.string.app_name)+"."+Common.getCurrentAppname(TikuAllActivity.this);
        String title = appname+"."+"全部题目";
        headView.setTitle(title);
        headView.setRight2Resource();
        headView.setRight2Text("清空");
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.button);
        headView.setRight2Background(drawable);
        headView.setRight2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//清空参数
            	ObjectWR.write(v.getContext(),null,file_save_name_xuanxiang_arr);
				ObjectWR.write(v.getContext(),0,tiku_all_pos_file);
            	// After both files are cleared, closing the screen means the next open rebuilds
            	// the list, position and progress from empty state.
            	finish();
            }
        });


		//题目列表事件
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//试题列表页点击跳转事件
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// A row click scrolls so that the row after it becomes the first visible one, a
				// step forward.
				listView1.setSelection(i+1);
			}
		});
		listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The box shows the 1-based number of the top row, which the go, next and previous
				// buttons read back.
				text_position.setText(String.valueOf(firstVisibleItem+1));
				Integer position = firstVisibleItem;
				// Rows 0 to 2 are not saved, so scrolling back to the very top keeps the last
				// deeper row saved; the write happens on every qualifying scroll callback.
				if(position>=3)
					ObjectWR.write(getApplicationContext(),position,tiku_all_pos_file);
			}
		});

	}

	/**
	 * Holds the activity weakly so that queued messages do not keep it alive; messages that arrive
	 * after it has been collected are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<TikuAllActivity> mOuter;
		public MyHandler(TikuAllActivity activity){
			mOuter= new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final TikuAllActivity outer= mOuter.get();
			if(outer != null){
				switch (msg.what){
					case Msg_LOAD_OK://加载数据
						// List building and database reads move off the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								outer.initListView(outer);//调用线程
							}
						}).start();
						break;
					// Back on the main thread: attach the adapter, restore the row and set the
					// progress, then close the wait dialog.
					case Msg_LOAD_OK2:
						outer.update_listview_adapter();
						outer.gotoListViewPos();
						outer.setProgressBar();
						outer.waitDialog.dismiss();
						break;
				}
				super.handleMessage(msg);
			}
		}
	}
}
