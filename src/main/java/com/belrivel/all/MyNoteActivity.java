/*
 * Shows the saved notes as a paged list read from LocalMynoteDb. Background threads read the total
 * count and pages of PAGESIZE rows that start at the number already loaded. They post messages to
 * MyHandler, which on the UI thread appends rows, sets or refreshes the adapter and switches the
 * footer between loading, load-more and reached-the-end. The threads and the handler share
 * dataList and total_size, and comparing the loaded count with total_size decides whether more can
 * be loaded. A floating bar and a position box with a Go button jump through the list, and a
 * dialog saves a new note and puts it at the top.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrivel.all.adapter.MynoteActivityListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.db.LocalMynoteDb;
import com.belrivel.all.entities.LocalMynote;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.EditTextTopicDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的笔记
 */
public class MyNoteActivity  extends Base2Activity {
	/**
	 * handler sign
	 */
	public static final int WHAT_LOADING = 290;// loading
	/**
	 * WHAT_LOAD_OK and WHAT_LOAD_DOWN messages carry the newly read page in msg.obj, which the
	 * handler appends to dataList before it acts on the code.
	 */
	public static final int WHAT_LOAD_OK = 291;// 加载第二页好了
	public static final int WHAT_LOAD_DOWN = 292;// 加载到底了
	public static final int WHAT_GET_OK = 293;// 第一次加载数据好了
	public static final int WHAT_LOAD_FIRST_DOWN = 294;// 第一次加载数据就到底了
	public static final int WHAT_ADD_OK = 295;// 添加笔记好了
	public static final int WHAT_NULL = 296;
	public static final int WHAT_EMPTY_LIST = 297;// 没有笔记
	/**
	 * 向下、向上收拾图标
	 */
	private ImageView image_btn_down, image_btn_top;
	/**
	 * 浮动快速移动按钮
	 */
	private LinearLayout line_up_down;
	/**
	 * A long press clears this so the next onScroll call keeps the jump bar hidden; that same call
	 * sets it back to true, so only one scroll event is held back.
	 */
	private Boolean line_up_down_can_show=true;
	private Button btn_go,btn_add_note;
	private EditText text_position;
	/**
	 * 显示下拉列表
	 */
	private Spinner spinner;
	/**
	 * 适配器
	 */
	private ArrayAdapter<String> spinneradapter;
	private final static String[] nums_arr={"100","1000","10000"};
	private HeadView headView;
	private ListView listview1;
	private List<LocalMynote> dataList = null;
	private View view_load = null;// 点击加载更多
	private LinearLayout loadingProgressbar = null;// 加载动画
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;
	private TextView txt_empty_info;
	private WaitDialog waitDialog = null;// 等待对话框
	/**
	 * Row count reported by the database when the screen opens, raised by one for each added note;
	 * the size of dataList is compared with it to choose between offering load-more and showing
	 * the end marker.
	 */
	private int total_size = 0;
	/**
	 * Adapter
	 */
	private MynoteActivityListViewAdapter adapter = null;
	/**
	 * 数据库连接
	 */
	private final LocalMynoteDb localMynoteDb = new LocalMynoteDb();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mynote);
		initView(this);
		initTitleBar();
		initListView(this);
		bind_listview1_setOnScrollListener();
		// The loading thread started in initListView sleeps 1.5 s before it sends any message, so
		// it relies on this assignment having run by then.
		handler = new MyHandler(this);
	}

	/**
	 * 获取view
	 *
	 * @param context
	 */
	private void initView(final Context context) {
		txt_empty_info=(TextView) findViewById(R.id.txt_empty_info);
		line_up_down=(LinearLayout) findViewById(R.id.line_up_down);
		headView = (HeadView) findViewById(R.id.titlebar);
		listview1 = (ListView) findViewById(R.id.listview1);
		image_btn_top = (ImageView) findViewById(R.id.image_btn_top);
		image_btn_down = (ImageView) findViewById(R.id.image_btn_down);
		btn_go =  (Button) findViewById(R.id.btn_go);
		btn_add_note =  (Button) findViewById(R.id.btn_add_note);
		text_position=(EditText) findViewById(R.id.text_position);

		/**事件编程*/
		image_btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Targets the database total rather than the last loaded index, so the value can
				// be larger than the number of rows in the list.
				listview1.setSelection(total_size);
			}
		});

		image_btn_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listview1.setSelection(0);
			}
		});
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					// The box holds a 1-based position because onScroll writes firstVisibleItem +
					// 1, so typing 5 selects index 4; empty or non-numeric text throws and is
					// ignored.
					int index=Integer.parseInt(text_position.getText().toString());

					listview1.setSelection(index - 1);
					// Re-attaches the scroll listener that tapping the box removed.
					bind_listview1_setOnScrollListener();

				}catch (Exception e){
					// 输入无效时忽略
				}
			}
		});
		text_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listview1.setOnScrollListener(null);//输入时解除滚动监听，避免输入框内容被滚动覆盖

			}
		});
		/**添加笔记*/
		btn_add_note.setOnClickListener(new View.OnClickListener() {
			EditTextTopicDialog.Builder builder;
			EditTextTopicDialog editTextdialog = null;
			CustomDialog customDialog = null;
			// Stays -1 until the topic dialog reports a choice through onSwichTopic; whatever
			// value it holds when the note is confirmed is saved with it.
			int topic=-1;
			@Override
			public void onClick(View view) {
				builder= new EditTextTopicDialog.Builder(context,new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener() {

					@Override
					public void onSwichTopic(String text, int topic_id) {
						topic=topic_id;
					}
				});
				builder.setTitle("写个笔记是个好习惯!");
				builder.setMessage("").setNegativeButton("关闭",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();

							}
						});
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialog, int which) {
								// editTextdialog is assigned by builder.create() below before the
								// dialog is shown, so it is set by the time this button fires.
								String editcontent = editTextdialog
										.getMessage();
								// Blank or whitespace-only text keeps the dialog open and shows a
								// toast instead of saving.
								if(!editcontent.trim().isEmpty()){
									//为了解决ANR的情况，使用线程
									new Thread(new Runnable() {

										@Override
										public void run() {
											//添加到数据库
											LocalMynote mynote=new LocalMynote();
											mynote.setContent(editcontent);
											mynote.setTopic_id(topic);
											localMynoteDb.Save(context,mynote);
											// New notes go to the top of the loaded list, and
											// total_size is raised with them so the
											// loaded-versus-total comparison stays aligned. The
											// list is the adapter's, so it changes on the UI
											// thread, and the adapter hears of it at once.
											handler.post(new Runnable() {
												@Override
												public void run() {
													dataList.add(0, mynote);
													total_size++;
													adapter.notifyDataSetChanged();
													int size = dataList.size();
													// With every note loaded, for example 4 of 4 after
													// adding to 3 of 3, WHAT_LOAD_FIRST_DOWN sets the
													// adapter again, shows the end marker and hides the
													// empty-list text; otherwise WHAT_ADD_OK refreshes
													// and offers load-more.
													if (size == total_size) {
														handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
													} else {
														handler.sendEmptyMessage(WHAT_ADD_OK);
													}
												}
											});

										}
									}).start();

									// Closes at once, while the save thread may still be running.
									dialog.dismiss();
								}else{
									CustomToast customToast=new CustomToast(context);
									customToast.showToast("您总要写点东西才叫笔记啦");

								}
							}
						});

				editTextdialog = builder.create();
				editTextdialog.show();
			}
		});


		/**短按当前项，光标移动到此项，以便查看*/
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView,
									View view, int position, long id) {
				/**光标移动到此项(这里不用-1了)*/
				listview1.setSelection(position);
			}
		});
		/**长按某项，显示修改、删除按钮*/
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
										   View view, int position, long id) {
				// Shows the edit and delete row inside the pressed item's own view; returning
				// false leaves the long press unconsumed.
				LinearLayout line_btns=(LinearLayout)view.findViewById(R.id.line_btns);
				line_btns.setVisibility(View.VISIBLE);
				line_up_down.setVisibility(View.INVISIBLE);//隐藏额外功能移动按钮，避免冲突
				line_up_down_can_show=false;//避免滚动时再次显示

				return false;
			}
		});

	}

	/**
	 * 给listview1绑定setOnScrollListener,因为在其他跳转过来的地方也需要
	 */
	private void bind_listview1_setOnScrollListener() {
		/** 绑定滚动后事件 */
		listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Writes the first visible row as a 1-based number into the position box, which is
				// why tapping the box detaches this listener while the user types.
				text_position.setText(firstVisibleItem + 1 + "");
				//当列表足够长时，才能上下跳转，不然没必要,滚动时，显示额外功能移动按钮
				if(totalItemCount>visibleItemCount){
					if(line_up_down_can_show)
						line_up_down.setVisibility(View.VISIBLE);
					else
						line_up_down.setVisibility(View.INVISIBLE);
				}
				else {
					line_up_down.setVisibility(View.INVISIBLE);
				}
				//滚动时，可以显示额外功能移动按钮
				line_up_down_can_show=true;
			}
		});
	}

	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		String titleString = getString(R.string.app_name);
		String appname = Common.getCurrentAppname(this);
		// Builds the title as the app name, a dot, the current app name, a dot, then the note
		// label.
		titleString += "." + appname + ".";
		titleString += getString(R.string.note);
		headView.setTitle(titleString);
	}

	/**
	 * 初始化填充listview
	 *
	 * @param context
	 */
	private void initListView(final Context context) {// 初始化listview
		// Placeholder until the loading thread replaces it with the first page from the database.
		dataList = new ArrayList<LocalMynote>();
		// 添加加载更多项
		view_load = LayoutInflater.from(context).inflate(
				R.layout.activity_mynote_listview_loadmore, null);
		textview_loadmore = (TextView) view_load
				.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);
		loadingProgressbar = (LinearLayout) view_load
				.findViewById(R.id.layout_loading);
		textview_loaddown = (TextView) view_load
				.findViewById(R.id.textview_loaddown);
		// 等待dialog
		waitDialog = Common.getWaitCustomDialog(context);
		// 获取笔记数据库笔记
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				LocalMynoteDb localMynoteDb = new LocalMynoteDb();
				total_size = localMynoteDb.getSize(context);
				// First page: PAGESIZE rows from offset 0; a null result is swapped for an empty
				// list so the size checks and later addAll calls have a list to work on.
				dataList = localMynoteDb.getPageList(context, AppApplication.PAGESIZE, 0);
				if(dataList==null){
					dataList = new ArrayList<LocalMynote>();
					handler.sendEmptyMessage(WHAT_EMPTY_LIST);
				}
				// Built on the worker thread but attached to the ListView only by the handler, in
				// WHAT_GET_OK or WHAT_LOAD_FIRST_DOWN.
				adapter = new MynoteActivityListViewAdapter(context, dataList,
						total_size);

				int size = dataList.size();
				if(size==0)
					handler.sendEmptyMessage(WHAT_EMPTY_LIST);
				// An empty database gives 0 == 0, so WHAT_EMPTY_LIST and WHAT_LOAD_FIRST_DOWN are
				// both sent; the empty text stays visible because dataList has no rows.
				if (size == total_size) {
					handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
				} else {
					handler.sendEmptyMessage(WHAT_GET_OK);
				}
			}
		}).start();
		// Runs at once while the query thread is still sleeping, so the footer is in place before
		// either handler case calls setAdapter.
		addLoadItem(this);
	}

	/**
	 * 添加加载第二页项
	 */
	private void addLoadItem(final MyNoteActivity activity) {
		// 加载更多
		listview1.addFooterView(view_load);
		// 点击加载更多
		textview_loadmore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Hidden until the handler has added this page, so a second tap cannot load it twice.
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable() {
					@Override
					public void run() {//加载等到动画
						// The handler hides every footer view and then shows the progress layout.
						handler.sendEmptyMessage(WHAT_LOADING);
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The next query starts at the loaded count: with 20 loaded and 35 stored,
						// it reads from offset 20, and 15 returned rows bring size to 35, equal to
						// total_size, so WHAT_LOAD_DOWN shows the end marker.
						int size = dataList.size();
						LocalMynoteDb localMynoteDb=new LocalMynoteDb();
						List<LocalMynote> addlist = localMynoteDb.getPageList(activity, AppApplication.PAGESIZE, size);
						if (addlist != null) {
							size += addlist.size();

						}
						// If the query returns null, size is unchanged and the load-more footer is
						// offered again. The handler adds the rows on the UI thread.
						if (size == total_size) {
							handler.obtainMessage(WHAT_LOAD_DOWN, addlist).sendToTarget();
						} else {
							handler.obtainMessage(WHAT_LOAD_OK, addlist).sendToTarget();
						}

					}
				}).start();

			}
		});

	}

	/**
	 * 用handler来处理子线程发来的数据，解决ANR问题
	 */
	private MyHandler handler = null;

	/**
	 * Created in onCreate on the main thread, so it handles messages there; it holds the activity
	 * only weakly, and messages that arrive after the activity has been collected are dropped.
	 */
	private static class MyHandler extends Handler {
		/**
		 * Safe Handler：采用静态handler和弱引用，就可以避免内存泄漏
		 */
		private final WeakReference<MyNoteActivity> mOuter;

		public MyHandler(MyNoteActivity activity) {
			mOuter = new WeakReference<MyNoteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyNoteActivity outer = mOuter.get();
			if (outer != null) {
				// Pages are appended before the switch so the notifyDataSetChanged calls in the
				// load cases already see the new rows.
				if (msg.obj != null) { // 加载的下一页
					outer.dataList.addAll((List<LocalMynote>) msg.obj);
				}
				// 设置加载动画不显示
				outer.loadingProgressbar.setVisibility(View.GONE);
				outer.textview_loadmore.setVisibility(View.GONE);
				outer.textview_loaddown.setVisibility(View.GONE);
				switch (msg.what) {
					case WHAT_LOADING:
						// 加载动画
						outer.loadingProgressbar.setVisibility(View.VISIBLE);
						break;
					case WHAT_LOAD_OK:
						// 加载更多显示
						outer.adapter.notifyDataSetChanged();
						outer.textview_loadmore.setVisibility(View.VISIBLE);
						break;
					case WHAT_LOAD_DOWN:
						// 到底拉
						outer.adapter.notifyDataSetChanged();
						outer.textview_loaddown.setVisibility(View.VISIBLE);
						break;
					case WHAT_GET_OK:
						// 第一次
						outer.listview1.setAdapter(outer.adapter);
						outer.textview_loadmore.setVisibility(View.VISIBLE);
						outer.waitDialog.dismiss();
						break;
					case WHAT_LOAD_FIRST_DOWN:
						// 第一次就到头了阿
						outer.listview1.setAdapter(outer.adapter);
						outer.textview_loaddown.setVisibility(View.VISIBLE);
						// The empty-list text is hidden only when rows exist, so an empty first
						// load keeps it visible.
						if (outer.dataList.size() > 0) outer.txt_empty_info.setVisibility(View.GONE);
						outer.waitDialog.dismiss();
						break;
					case WHAT_ADD_OK:
						outer.adapter.notifyDataSetChanged();
						outer.textview_loadmore.setVisibility(View.VISIBLE);
						break;
					case WHAT_EMPTY_LIST:
						outer.txt_empty_info.setVisibility(View.VISIBLE);
						break;
				}
				super.handleMessage(msg);
			}
		}
	}

}
