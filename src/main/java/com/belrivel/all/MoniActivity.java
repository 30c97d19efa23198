/*
 * Shows a paged list of MoniPager rows read through MoniPagerDb, plus a directory list holding the
 * first page. onCreate finds the views, starts a worker thread that loads the first page and
 * builds the adapter, and MyHandler on the UI thread attaches that adapter and scrolls to the
 * saved position HIS. Later pages are fetched on worker threads when the footer's load-more text
 * is tapped, and the handler appends them to dataList. The scroll listener saves the first visible
 * row through HisSharedPre and shows it, one-based, in the position box that the go, next and
 * previous buttons read.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.all.adapter.MoniActivityListViewAdapter;
import com.belrivel.all.adapter.MoniListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.MoniPagerDb;
import com.belrivel.all.entities.MoniPager;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoniActivity extends Base2Activity {
	private HisSharedPre hisSharedPre;
	/**
	 * Static, so every instance shares the value that the latest readHis call stored; the handler
	 * reads it when the first page arrives.
	 */
	private static int HIS;

	/**
	 * Must run before the scroll listener is bound and before the first page's message is handled,
	 * because both use hisSharedPre or HIS; onCreate calls it first.
	 */
	private void readHis() {
		hisSharedPre = new HisSharedPre(this);
		HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.MoniPagerTag, AppConfig.MoniPagerTag);
	}

	/**
	 * 顶层界面Dialog提示
	 */
	private CustomDialog customDialog;
	private ListView listview1, listView_dir;
	private HeadView headView;
	private ImageView image_dir;
	private EditText text_position;
	private Button btn_go, btn_next, btn_pre;
	private LinearLayout line_up_down, line_buttons, line_topbtns;
	private ImageView image_btn_top, image_btn_down;

	/**
	 * Replaced by the first-page thread with the list from getPageList; later pages are appended
	 * only in the handler, on the UI thread.
	 */
	private List<MoniPager> dataList = null;
	private MoniPagerDb moniPagerDb = new MoniPagerDb();
	private View view_load = null;
	private LinearLayout loadingProgressbar = null;
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;

	private WaitDialog waitDialog = null;
	/**
	 * Total row count from MoniPagerDb, set on the first-page thread; a loaded count equal to it
	 * marks the last page.
	 */
	private int total_size = 0;
	private MoniActivityListViewAdapter adapter = null;

	/**
	 * Message codes for MyHandler; worker threads send them and the handler chooses the footer
	 * state and adapter action from them.
	 */
	public static final int WHAT_LOADING = 290, WHAT_LOAD_OK = 291, WHAT_LOAD_DOWN = 292, WHAT_GET_OK = 293,
			WHAT_LOAD_FIRST_DOWN = 294, WHAT_ADD_OK = 295;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moni);

		readHis();

		// initView has to run before initListView and the scroll binding, because they use
		// listview1, text_position and line_up_down, which it looks up.
		initView(this);
		initTitleBar();
		initListView(this);
		/**
		 * 初始化目录列表框
		 */
		initListViewDir(this);
		bind_listview1_setOnScrollListener();

		// Created after initListView has started the first-page thread; that thread uses handler
		// only after its 1500 ms sleep.
		handler = new MyHandler(this);

		// The notice's message includes AppApplication.UnRegMoniCount, and both of its buttons
		// only dismiss it, so loading goes on either way.
		if (!Common.AppIsReged(this, AppApplication.Pre)) { // 未注册时提示
			com.belrivel.all.widget.CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(MyString.getStrUnregTitle());
			builder.setMessage(MyString.getStrUnregMaxShown() + AppApplication.UnRegMoniCount + MyString.getStrUnregMoreItems());
			builder.setPositiveButton(MyString.getStrQueDing(), new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(MyString.getStrGuanBi(), new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			customDialog = builder.create();

			customDialog.show();

		}

	}

	private void initView(final Context context) {
		/**
		 * 初始化目录列表框
		 */
		image_dir = (ImageView) findViewById(R.id.image_dir);
		line_buttons = (LinearLayout) findViewById(R.id.line_buttons);
		line_topbtns = (LinearLayout) findViewById(R.id.line_topbtns);
		// Hides the main list and the top buttons, shows line_buttons, and sets a title made of
		// the app name, the current app name, the moni_zhenti string and a directory label, joined
		// by dots.
		image_dir.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listview1.setVisibility(View.GONE);
				line_topbtns.setVisibility(View.GONE);
				line_buttons.setVisibility(View.VISIBLE);
				String dirstr = getString(R.string.app_name) + "." + Common.getCurrentAppname(v.getContext()) + "."
						+ getString(R.string.moni_zhenti) + "." + "目录";
				headView.setTitle(dirstr);
				headView.bringToFront();
			}
		});
		line_up_down = (LinearLayout) findViewById(R.id.line_up_down);
		headView = (HeadView) findViewById(R.id.titlebar);
		listview1 = (ListView) findViewById(R.id.listview1);
		text_position = (EditText) findViewById(R.id.text_position);
		// The typed position is one-based and ListView indexes are zero-based, so go selects n -
		// 1, next selects n and previous selects n - 2; for example, with 5 typed they select 4, 5
		// and 3. Input that is not a number makes each button return without moving.
		btn_go = ((Button) findViewById(R.id.btn_go));
		btn_go.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int text_position_int;
				try {
					text_position_int = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				listview1.setSelection(text_position_int - 1);
			}
		});
		btn_next = ((Button) findViewById(R.id.btn_next));
		btn_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int text_position_int;
				try {
					text_position_int = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				listview1.setSelection(text_position_int);
			}
		});
		btn_pre = ((Button) findViewById(R.id.btn_pre));
		btn_pre.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int text_position_int;
				try {
					text_position_int = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				listview1.setSelection(text_position_int - 2);
			}
		});

		image_btn_top = (ImageView) findViewById(R.id.image_btn_top);
		image_btn_down = (ImageView) findViewById(R.id.image_btn_down);
		image_btn_down.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Selects index total_size; once every row is loaded, that is one past the last
				// data row, where the footer sits.
				listview1.setSelection(total_size);
			}
		});

		image_btn_top.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listview1.setSelection(0); // 顺序从0到count-1
			}
		});
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Shows only the pressed row's own line_btns and hides the up/down block. Clearing
				// line_up_down_can_show keeps that block hidden through the next onScroll.
				// Returning false leaves the long click unconsumed.
				LinearLayout line_btns = (LinearLayout) view.findViewById(R.id.line_btns);
				line_btns.setVisibility(View.VISIBLE);
				line_up_down.setVisibility(View.INVISIBLE);
				line_up_down_can_show = false;
				return false;
			}
		});
		Toast.makeText(this, "点击题目文本进入该套题目刷题", Toast.LENGTH_LONG).show();

	}

	/**
	 * One-shot flag: a long press sets it false, the next onScroll honours it and then always sets
	 * it back to true.
	 */
	private Boolean line_up_down_can_show = true;

	/**
	 * 处理listview的scrolllistener，决定什么时候显示块元素
	 */
	private void bind_listview1_setOnScrollListener() {

		listview1.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Each call stores the first visible index under the MoniPagerTag key, which
				// readHis loads as HIS the next time the activity is created.
				hisSharedPre.Write(AppApplication.Pre + AppConfig.MoniPagerTag, AppConfig.MoniPagerTag,
						firstVisibleItem);
				// Adds one so the box shows the same one-based numbering that the go, next and
				// previous buttons expect.
				text_position.setText(String.valueOf(firstVisibleItem + 1));
				// 总行数大于屏幕行数时才显示，否则不显示
				if (totalItemCount > visibleItemCount) {
					if (line_up_down_can_show) { // 不能设为visible,由该长按元素时设置
						line_up_down.setVisibility(View.VISIBLE);
					} else {
						line_up_down.setVisibility(View.INVISIBLE);
					}
				} else {
					line_up_down.setVisibility(View.INVISIBLE);
				}
				line_up_down_can_show = true;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
	}

	private void initTitleBar() {
		String title = getString(R.string.app_name) + "." + Common.getCurrentAppname(MoniActivity.this) + "."
				+ getString(R.string.moni_zhenti);
		headView.setTitle(title);
	}

	private void initListViewDir(Context context) {
		listView_dir = (ListView) findViewById(R.id.listview_dir);

		// The directory adapter gets just the first PAGESIZE rows but the full row count.
		int total = moniPagerDb.getSize(context);

		List<MoniPager> moniPagers = moniPagerDb.getPageList(context, AppApplication.PAGESIZE, 0);

		MoniListViewAdapter moniListViewAdapter = new MoniListViewAdapter(context, moniPagers, total);
		listView_dir.setAdapter(moniListViewAdapter);

	}

	private void initListView(final Context context) {

		dataList = new ArrayList<MoniPager>();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Footer with three states: load-more text, the loading progress bar and the end-of-list
		// text. The handler hides all three and then shows one.
		view_load = inflater.inflate(R.layout.activity_moni_listview_loadmore, null);
		textview_loadmore = (TextView) view_load.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);
		loadingProgressbar = (LinearLayout) view_load.findViewById(R.id.layout_loading);
		textview_loaddown = (TextView) view_load.findViewById(R.id.textview_loaddown);

		// 获取等待框
		waitDialog = Common.getWaitCustomDialog(context);

		new Thread(new Runnable() { // 后台加载第一页数据
					@Override
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// The adapter is built on this worker thread but attached in the handler.
						// If the first page already holds every row, WHAT_LOAD_FIRST_DOWN is sent;
						// otherwise WHAT_GET_OK. For example, with a page size of 20 and 12 rows
						// in total, the page holds 12, and 12 == 12 selects first-down.
						total_size = moniPagerDb.getSize(context);
						dataList = moniPagerDb.getPageList(context, AppApplication.PAGESIZE, 0);
						adapter = new MoniActivityListViewAdapter(context, dataList, total_size);

						if (dataList.size() == total_size) {
							handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
						} else {
							handler.sendEmptyMessage(WHAT_GET_OK);
						}
					}
				}).start();

		// The footer is added now, before the handler attaches the adapter.
		addLoadItem(this);

	}

	/**
	 * 添加加载更多项
	 */
	private void addLoadItem(final MoniActivity activity) {
		listview1.addFooterView(view_load);
		textview_loadmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hidden until the handler has added this page, so a second tap cannot load it twice.
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable() { // 后台加载下一页数据
							@Override
							public void run() {
								// Switches the footer to the progress bar before the sleep and
								// fetch.
								handler.sendEmptyMessage(WHAT_LOADING);
								try {
									Thread.sleep(1500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// The count already loaded is the offset of the next page. Plus the
								// fetched rows it becomes the new loaded count and is compared with
								// total_size to detect the last page. For example, 20 loaded, 15
								// fetched, total 35: begin goes 20 → 35, so WHAT_LOAD_DOWN is
								// sent. The handler adds the rows on the UI thread.
								int begin = dataList.size();

								moniPagerDb = new MoniPagerDb();

								List<MoniPager> list = moniPagerDb.getPageList(activity, AppApplication.PAGESIZE,
										begin);

								// A null result leaves begin unchanged and is sent as a null obj,
								// which the handler does not append.
								if (list != null) {
									begin += list.size();
								}

								if (begin == total_size) {
									// 最后一页了
									handler.obtainMessage(WHAT_LOAD_DOWN, list).sendToTarget();
								} else {
									handler.obtainMessage(WHAT_LOAD_OK, list).sendToTarget();
								}

							}
						}).start();
			}
		});
	}

	/**
	 * Each instance's own, so its threads' messages reach only it. MyHandler holds the activity
	 * only weakly, and a message that arrives after the activity is gone is dropped.
	 */
	private MyHandler handler;

	/**
	 * Created in onCreate, so it runs on the UI thread; every change to dataList after the first
	 * page, to the adapter and to the footer goes through it.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MoniActivity> mOuter;

		public MyHandler(MoniActivity activity) {
			mOuter = new WeakReference<MoniActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the activity has been collected, the message is dropped before any view is
			// touched.
			MoniActivity outer = mOuter.get();
			if (outer == null) {
				return;
			}
			if (msg.obj != null) { // 加载的下一页
				outer.dataList.addAll((List<MoniPager>) msg.obj);
			}
			// 取消所有
			outer.loadingProgressbar.setVisibility(View.GONE);
			outer.textview_loadmore.setVisibility(View.GONE);
			outer.textview_loaddown.setVisibility(View.GONE);
			// Each code turns on the one footer state it needs. WHAT_LOADING does not notify the
			// adapter, and only the two first-page codes attach it.
			switch (msg.what) {
			case WHAT_LOADING:
				outer.loadingProgressbar.setVisibility(View.VISIBLE);
				break;
			case WHAT_LOAD_OK:
				outer.adapter.notifyDataSetChanged();
				outer.textview_loadmore.setVisibility(View.VISIBLE); // 显示加载更多项
				break;
			case WHAT_ADD_OK:
				outer.adapter.notifyDataSetChanged();
				outer.textview_loadmore.setVisibility(View.VISIBLE); // 显示加载更多项
				break;
			case WHAT_LOAD_DOWN:
				outer.adapter.notifyDataSetChanged();
				outer.textview_loaddown.setVisibility(View.VISIBLE);
				break;
			case WHAT_GET_OK:
				// notifyDataSetChanged in the other cases relies on the adapter having been
				// attached here or in WHAT_LOAD_FIRST_DOWN.
				outer.listview1.setAdapter(outer.adapter);
				// Restores the saved top row only after the adapter is attached, so the index
				// refers to loaded rows.
				outer.listview1.setSelection(HIS);
				// An unregistered app shows the end text at once, so without the load-more text it
				// has no way to fetch later pages.
				if (Common.AppIsReged(outer, AppApplication.Pre)) {
					outer.textview_loadmore.setVisibility(View.VISIBLE); // 显示加载更多项
				} else {
					outer.textview_loaddown.setVisibility(View.VISIBLE); // 显示结束
				}
				// Dismissed in both first-page cases, so the wait dialog closes whichever code the
				// first page produced.
				outer.waitDialog.dismiss();

				break;
			case WHAT_LOAD_FIRST_DOWN:
				outer.listview1.setAdapter(outer.adapter);
				// Every row came in the first page, so the end text is shown whether or not the
				// app is registered.
				outer.textview_loaddown.setVisibility(View.VISIBLE); // 显示结束
				outer.listview1.setSelection(HIS);
				outer.waitDialog.dismiss();

				break;
			}
			super.handleMessage(msg);
		}
	}
}
