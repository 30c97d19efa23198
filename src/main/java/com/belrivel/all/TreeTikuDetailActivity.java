/*
 * Shows the questions of one tree-structured question-bank category as a list, lets the user pick
 * answers, scores them, and records a right or wrong count for each answered question. onCreate
 * reads the saved scroll position and wires the views. initListView then loads the row count and
 * the first rows on a worker thread. MyHandler, on the UI thread, attaches the adapter, restores
 * the position and sets the footer state. Later pages come from the footer's load-more tap, also
 * on a worker thread, and reach the list only through the handler.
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

import com.belrivel.all.adapter.TreeTikuDetailActivityListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.CategoryDb;
import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.TopicDb;
import com.belrivel.all.db.TreetikuDb;
import com.belrivel.all.entities.LocalUserTest;
import com.belrivel.all.entities.Tiku;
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

/**
 * 树形结构考试题库 详细
 */
public class TreeTikuDetailActivity extends Base2Activity {
	/**
	 * Saved first visible row for the current category. It is static, so every instance shares it.
	 * readHis sets it and MyHandler selects it once the adapter is attached.
	 */
	private static int HIS = 0;

	private final TikuDb tikuDb = new TikuDb();
	private final TopicDb topicDb = new TopicDb();
	private HisSharedPre hisSharedPre;
	/**
	 * Row count of the whole category, from treetikuDb.getSize. Paging stops only when the loaded
	 * rows reach it exactly.
	 */
	private int total_size = 0;
	private ListView listview1;
	private LinearLayout line_redo_outer;
	private Button btn_redo;

	private ImageView image_btn_top;
	private ImageView image_btn_down;
	private LinearLayout line_up_down;
	private Button btn_go;
	private Button btn_next;
	private Button btn_pre;
	private EditText text_position;
	private List<Tiku> dataList = null;
	private View view_load = null;
	private LinearLayout loadingProgressbar = null;
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;
	private CustomDialog customDialog;
	private HeadView headView;
	private WaitDialog waitDialog = null;
	private TreeTikuDetailActivityListViewAdapter adapter = null;
	private Boolean line_up_down_can_show = true;
	private MyHandler handler;
	/**
	 * Message codes posted to MyHandler. WHAT_LOADING only shows the progress bar; the others hide
	 * it and show either the load-more or the load-down text.
	 */
	public static final int WHAT_LOADING = 290;
	public static final int WHAT_LOAD_OK = 291;
	public static final int WHAT_LOAD_DOWN = 292;
	public static final int WHAT_GET_OK = 293;
	public static final int WHAT_LOAD_FIRST_DOWN = 294;
	public static final int WHAT_ADD_OK = 295;
	private Button btn_submit;
	private int cate_id = 0;
	private final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
	private final CategoryDb categoryDb = new CategoryDb();
	private String cate_name = "";
	private final TreetikuDb treetikuDb = new TreetikuDb();

	/**
	 * The key joins AppApplication.Pre, the history tag and the category id, so each category
	 * keeps its own position. onScroll writes under the same key.
	 */
	private void readHis(int cate_id) {
		this.hisSharedPre = new HisSharedPre(this);
		HIS = this.hisSharedPre.ShowIndex(AppApplication.Pre
				+ AppConfig.HisTreetikuDetailTag+ String.valueOf(cate_id),
				AppConfig.HisTreetikuDetailTag);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treetiku_detail);
		// The starting intent must carry cate_id and cate_name in its extras.
		Bundle extras = this.getIntent().getExtras();
		this.cate_id = extras.getInt("cate_id");
		this.cate_name = extras.getString("cate_name");
		
		// readHis runs before initListView, so HIS is set before the loader thread's message
		// selects it.
		this.readHis(this.cate_id);
		this.initView(this);
		this.initTitleBar(this);
		
		
		this.initListView(this);

		
		this.bind_listview1_setOnScrollListener();
		// handler is created after initListView has started its loader thread. That thread only
		// uses it after its 1500 ms sleep.
		handler = new MyHandler(this);
		Common.AppIsReged(this, AppApplication.Pre);
	}

	/**
	 * Holds the activity weakly, so a queued message does not keep a finished activity alive.
	 * Messages that arrive after the activity is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<TreeTikuDetailActivity> mOuter;

		public MyHandler(TreeTikuDetailActivity activity) {
			mOuter = new WeakReference<TreeTikuDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final TreeTikuDetailActivity outer = mOuter.get();
			if (outer != null) {
				// A page from load more arrives as msg.obj and is appended here, on the UI thread,
				// before the adapter is notified.
				if (msg.obj != null) { // 加载的下一页
					outer.dataList.addAll((List<Tiku>) msg.obj);
				}
				// 这里处理消息
				outer.loadingProgressbar.setVisibility(View.GONE);
				outer.textview_loadmore.setVisibility(View.GONE);
				outer.textview_loaddown.setVisibility(View.GONE);
				switch (msg.what) {
				// The first batch is shorter than total_size. Registered apps are offered load
				// more; others see the load-down text.
				case WHAT_GET_OK:
					outer.listview1.setAdapter(outer.adapter);
					outer.listview1.setSelection(HIS);
					if (Common.AppIsReged(outer, AppApplication.Pre) == true) {
						outer.textview_loadmore.setVisibility(View.VISIBLE);
					} else {
						outer.textview_loaddown.setVisibility(View.VISIBLE);
					}
					outer.waitDialog.dismiss();
					break;
				case WHAT_LOAD_OK:
					outer.adapter.notifyDataSetChanged();
					outer.textview_loadmore.setVisibility(View.VISIBLE);
					break;
				case WHAT_LOAD_DOWN:
					outer.adapter.notifyDataSetChanged();
					outer.textview_loaddown.setVisibility(View.VISIBLE);
					break;
				// The first batch already holds every row, so only the load-down text is shown.
				case WHAT_LOAD_FIRST_DOWN:
					outer.listview1.setAdapter(outer.adapter);
					outer.textview_loaddown.setVisibility(View.VISIBLE);
					outer.listview1.setSelection(HIS);
					outer.waitDialog.dismiss();
					break;
				case WHAT_LOADING:
					outer.loadingProgressbar.setVisibility(View.VISIBLE);
					break;
				case WHAT_ADD_OK:
					outer.adapter.notifyDataSetChanged();
					outer.textview_loadmore.setVisibility(View.VISIBLE);
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * For each question the user answered, adds one to the stored right or error count kept under
	 * the question id. For example, a stored row with right 2 and error 1 plus a wrong answer is
	 * updated to right 2, error 2. A question with no stored row is saved as right 1, error 0 or
	 * right 0, error 1. Questions with an empty answer list are skipped. The list indices and the
	 * map keys must refer to the same questions.
	 */
	private void saveTikuerror(Context context, List<Tiku> dataList_in, HashMap<Integer, ArrayList<Integer>> XuanXiangHashMap_in) {
		if (dataList_in == null)
			return;
		if (dataList_in.size() <= 0)
			return;
		for (int i = 0; i < dataList_in.size(); i++) {
			if (XuanXiangHashMap_in.get(i).size() <= 0)
				continue;
			Tiku tiku = dataList_in.get(i);
			// Looked up before the check, so an existing row's id and its other count carry into
			// the update.
			LocalUserTest localUserTestModel = localUserTestDb.getModel(context, tiku.getId());
			if (Common.isRight(tiku.getBiaozhunxuanxiang(), Common.toString2(XuanXiangHashMap_in.get(i))) == true) {
				LocalUserTest localUserTest = new LocalUserTest();
				localUserTest.setT_id(tiku.getId());
				if (localUserTestModel != null) {
					localUserTest.setId(localUserTestModel.getId());
					localUserTest.setRight_count(localUserTestModel.getRight_count() + 1);
					localUserTest.setError_count(localUserTestModel.getError_count());
					localUserTestDb.Update(this, localUserTest);
				} else {
					localUserTest.setError_count(0);
					localUserTest.setRight_count(1);
					localUserTestDb.Save(this, localUserTest);
				}
			} else {
				LocalUserTest localUserTest = new LocalUserTest();
				localUserTest.setT_id(tiku.getId());
				if (localUserTestModel != null) {
					localUserTest.setId(localUserTestModel.getId());
					localUserTest.setRight_count(localUserTestModel.getRight_count());
					localUserTest.setError_count(localUserTestModel.getError_count() + 1);
					localUserTestDb.Update(this, localUserTest);
				} else {
					localUserTest.setError_count(1);
					localUserTest.setRight_count(0);
					localUserTestDb.Save(this, localUserTest);
				}
			}
		}
	}

	private void initView(final Context context) {
		this.line_up_down = (LinearLayout) findViewById(R.id.line_up_down);
		this.headView = (HeadView) findViewById(R.id.titlebar);
		this.listview1 = (ListView) findViewById(R.id.listview1);
		this.text_position = (EditText) findViewById(R.id.text_position);
		line_redo_outer = (LinearLayout) findViewById(R.id.line_redo_outer);
		btn_redo = (Button) this.findViewById(R.id.btn_redo);
		btn_redo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes null under this category's tree-bank key, then closes the screen.
				ObjectWR.write(v.getContext(), null,
						AppApplication.Pre + "_treetiku_" + TreeTikuDetailActivity.this.cate_id);
				TreeTikuDetailActivity.this.finish();
			}
		});
		this.btn_go = (Button) this.findViewById(R.id.btn_go);

		this.btn_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String position = text_position.getText().toString().trim();
				// The box shows a 1-based number and ListView positions are 0-based. For example,
				// "5" selects row 4. Empty or non-numeric input is ignored, here and in next and
				// previous.
				int i_position;
				try {
					i_position = Integer.parseInt(position);
				} catch (NumberFormatException e) {
					return;
				}
				i_position = i_position - 1;
				TreeTikuDetailActivity.this.listview1.setSelection(i_position);
			}
		});

		// The box holds the current row plus one, which is already the 0-based index of the next
		// row. For example, "5" selects row 5.
		this.btn_next = (Button) this.findViewById(R.id.btn_next);
		this.btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String position = text_position.getText().toString().trim();
				int i_position;
				try {
					i_position = Integer.parseInt(position);
				} catch (NumberFormatException e) {
					return;
				}
				TreeTikuDetailActivity.this.listview1.setSelection(i_position);
			}
		});

		// Subtracts two: one for the 1-based box and one to step back. For example, "5" selects
		// row 3.
		this.btn_pre = (Button) this.findViewById(R.id.btn_pre);
		this.btn_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String position = text_position.getText().toString().trim();
				int i_position;
				try {
					i_position = Integer.parseInt(position);
				} catch (NumberFormatException e) {
					return;
				}
				i_position = i_position - 2;
				TreeTikuDetailActivity.this.listview1.setSelection(i_position);
			}
		});

		this.image_btn_top = (ImageView) this.findViewById(R.id.image_btn_top);
		this.image_btn_down = (ImageView) this.findViewById(R.id.image_btn_down);
		this.image_btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// total_size counts every row in the category, so this aims at the end even when
				// not all pages are loaded.
				TreeTikuDetailActivity.this.listview1.setSelection(total_size);
			}
		});
		this.image_btn_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TreeTikuDetailActivity.this.listview1.setSelection(0);
			}
		});
		this.btn_submit = (Button) this.findViewById(R.id.btn_submit);
		this.btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Scores only answered questions: right times 100 over answered, in integer
				// division. For example, 2 right of 3 answered gives 66. With no answers the score
				// line is left out.
				int total_tiku = dataList.size();
				final HashMap<Integer, ArrayList<Integer>> XuanXiangHashMap = adapter.XuanXiangHashMap;
				int right_count = 0;
				int error_count = 0;
				// Treats keys 0 up to the map size minus one as indices into dataList.
				for (int i = 0; i < XuanXiangHashMap.size(); i++) {
					if (Common.toString(XuanXiangHashMap.get(i)).equals("") == false) {
						String xuanxiang = Common.toString(XuanXiangHashMap.get(i));
						Tiku tiku = dataList.get(i);
						String biaozhunxuanxiang = tiku.getBiaozhunxuanxiang();
						// A standard answer without a comma gets a trailing one before
						// Common.isRight compares it with the joined selection.
						if (biaozhunxuanxiang.contains(",") == false) {
							biaozhunxuanxiang += ",";
						}
						if (Common.isRight(biaozhunxuanxiang, xuanxiang) == true) {
							right_count++;
						} else {
							error_count++;
						}
					}
				}
				int sum = right_count + error_count;
				String info = "";
				if (sum != 0) {
					int score = right_count * 100 / sum;
					info += "你本次得分为：" + String.valueOf(score) + " 分(100分制)\r\n";
				} else {
					info = "";
				}
				// The second pass writes one line per answered question. Each line has the
				// question's 1-based number, the chosen and standard letters from Common.getABCDE,
				// and a right or wrong mark.
				for (int j = 0; j < dataList.size(); j++) {
					if (Common.toString(XuanXiangHashMap.get(j)).equals("") == false) {
						Tiku tiku = dataList.get(j);
						String biaozhunxuanxiang = tiku.getBiaozhunxuanxiang();
						if (biaozhunxuanxiang.contains(",") == false) {
							biaozhunxuanxiang += ",";
						}
						info += "题号：" + String.valueOf(j + 1) + " ";
						info += "您的选择:" + Common.getABCDE(XuanXiangHashMap.get(j)) + " ";
						info += " 标准答案:" + Common.getABCDE(biaozhunxuanxiang);
						if (Common.isRight(biaozhunxuanxiang, Common.toString(XuanXiangHashMap.get(j))) == true) {
							info += "=>对√\r\n";
						} else {
							info += "=>错×\r\n";
						}
						info += "\n\r";
					}
				}
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(v.getContext());
				builder.setMessage(info);
				builder.setPositiveButton("生成错题", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// The database writes run off the UI thread, on a copy of the rows and
						// answers taken here, one save at a time.
						final List<Tiku> data_copy = new ArrayList<Tiku>(dataList);
						final HashMap<Integer, ArrayList<Integer>> map_copy = Common.copyXuanxiang(XuanXiangHashMap);
						new Thread(new Runnable() {
							@Override
							public void run() {
								synchronized (LocalUserTestDb.class) {
									TreeTikuDetailActivity.this.saveTikuerror(v.getContext(), data_copy, map_copy);
								}
							}
						}).start();
					}
				});

				builder.setNegativeButton("关闭", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});

		// A long press shows or hides the redo bar. Returning false leaves the event unconsumed.
		this.listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (line_redo_outer.getVisibility() == View.VISIBLE) {
					line_redo_outer.setVisibility(View.GONE);
				} else {
					line_redo_outer.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		this.listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap selects the row after the tapped one.
				TreeTikuDetailActivity.this.listview1.setSelection(position + 1);
			}
		});
	}

	private void bind_listview1_setOnScrollListener() {
		this.listview1.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Every scroll callback saves the first visible row under the category key. It
				// also shows that row 1-based in the position box, which go, next and previous
				// read back.
				hisSharedPre.Write(AppApplication.Pre + AppConfig.HisTreetikuDetailTag +String.valueOf(cate_id) ,
						AppConfig.HisTreetikuDetailTag, firstVisibleItem);
				text_position.setText(String.valueOf(firstVisibleItem + 1));
				// The up and down buttons appear only when the list has more rows than are
				// visible.
				if (totalItemCount > visibleItemCount) {
					if (line_up_down_can_show == true) {
						line_up_down.setVisibility(View.VISIBLE);
					} else {
						line_up_down.setVisibility(View.INVISIBLE);
					}
				} else {
					line_up_down.setVisibility(View.INVISIBLE);
				}
				line_up_down_can_show = true;
			}
		});
	}

	private void initTitleBar(final Context context) {
		// The title joins the app name, the current app name, the tree-bank label and the category
		// name with dots.
		String content ="";
		content +=getString(R.string.app_name)+".";
		content +=  Common.getCurrentAppname(this)+".";
		content +=getString(R.string.treetiku)+".";
		content +=this.cate_name;
		headView.setTitle(content);
	}

	/**
	 * Builds the footer, then loads the first rows on a worker thread. The adapter is built there
	 * too, but only the handler attaches it, on the UI thread.
	 */
	private void initListView(final Context context) {
		// 初始化数据
		this.dataList = new ArrayList<Tiku>();
		// 添加底部加载更多
		view_load = LayoutInflater.from(context).inflate(R.layout.activity_treetikudetail_listview_loadmore, null);
		this.textview_loadmore = (TextView) view_load.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);
		this.loadingProgressbar = (LinearLayout) view_load.findViewById(R.id.layout_loading);
		this.textview_loaddown = (TextView) view_load.findViewById(R.id.textview_loaddown);

		this.waitDialog = Common.getWaitCustomDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				total_size = treetikuDb.getSize(context, cate_id);
				dataList = treetikuDb.getTreetikuItem(context, cate_id);
				adapter = new TreeTikuDetailActivityListViewAdapter(context, cate_id, dataList, total_size,cate_id);
				// Equal sizes mean nothing is left to page in, so the load-more text is not
				// offered.
				if (dataList.size() == total_size) {
					handler.sendEmptyMessage(TreeTikuDetailActivity.WHAT_LOAD_FIRST_DOWN);
				} else {
					handler.sendEmptyMessage(TreeTikuDetailActivity.WHAT_GET_OK);
				}
			}
		}).start();

		// The footer is added here, before the loader thread's message attaches the adapter.
		addLoadItem(this);
	}

	/**
	 * Each load-more tap fetches the next PAGESIZE rows on a worker thread, starting after the
	 * rows already loaded.
	 */
	private void addLoadItem(final TreeTikuDetailActivity activity) {
		listview1.addFooterView(view_load);
		textview_loadmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden until the handler has added this page, so a second tap cannot load it twice.
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(TreeTikuDetailActivity.WHAT_LOADING);
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// offset starts at the number of rows loaded so far. With 20 loaded and a
						// page size of 20, rows from offset 20 are fetched, and offset becomes 40
						// if all 20 arrive.
						int offset = dataList.size();
						List<Tiku> itemsAdded = tikuDb.getListByPage(activity, cate_id, AppApplication.PAGESIZE,
								offset);
						if (itemsAdded != null) {
							offset += itemsAdded.size();
						}
						// Only an exact match with total_size ends paging. A null page leaves
						// offset unchanged, so load more stays offered. The handler adds the rows
						// on the UI thread.
						if (offset == total_size) {
							handler.obtainMessage(TreeTikuDetailActivity.WHAT_LOAD_DOWN, itemsAdded).sendToTarget();
						} else {
							handler.obtainMessage(TreeTikuDetailActivity.WHAT_LOAD_OK, itemsAdded).sendToTarget();
						}
					}
				}).start();
			}
		});
	}
}
