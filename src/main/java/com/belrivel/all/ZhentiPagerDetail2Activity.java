/*
 * Shows one past exam paper as a scrollable list of questions, keeps the reader's scroll position
 * in HisSharedPre, lets them jump to a question by number, scores their chosen answers and can
 * record per-question right and wrong tallies. onCreate reads the saved position first, then binds
 * the views, the title bar, the optional paper image and the list, and the list applies that
 * position. Chosen answers are read from the shared AppApplication.PagerXuangxiangArr map, keyed
 * by zero-based question index. The redo button writes null under this paper's answer key, resets
 * the saved position to 0 and reopens the activity.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.all.adapter.PagerListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalZhentipagerErrorDb;
import com.belrivel.all.db.ZhentiPagerDb;
import com.belrivel.all.db.ZhentiPagerImgDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.LocalZhentipagerError;
import com.belrivel.all.entities.PagerItems;
import com.belrivel.all.entities.ZhentiPager;
import com.belrivel.all.entities.ZhentiPagerImg;
import com.belrivel.all.entities.ZhentiPagerItems;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.utils.TextViewImgString;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhentiPagerDetail2Activity extends Base2Activity {

	PagerListViewAdapter adapter;
	private final ZhentiPagerDb zhentiPagerDb = new ZhentiPagerDb();
	private final ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
	private final ZhentiPagerImgDb zhentiPagerImgDb = new ZhentiPagerImgDb();
	private final LocalZhentipagerErrorDb localZhentipagerErrorDb = new LocalZhentipagerErrorDb();

	private TextView textView_pos;

	private TextView textView_title;

	private TextView textview_pager_img;

	private HeadView headView;

	private Button btn_submit;

	private Button redo;

	private ListView listView;

	private Button btn_pre;

	private Button btn_next;

	private EditText text_position;

	/**
	 * Passed to the adapter and used in the answer key that redo writes null to.
	 */
	private static String pagerFrom = "zhenti";

	private int Pager_ID = 0;

	private Button btn_pager_img;

	private Button btn_go;

	/**
	 * Saved first-visible index for the current paper, set by readHis and applied in initListView;
	 * being static, it is shared by every instance.
	 */
	private static int HIS;

	private HisSharedPre hisSharedPre;

	/**
	 * The preference key is AppApplication.Pre plus the tag and pager id, and the entry name is
	 * the tag plus pager id; the scroll listener and redo write under the same pair.
	 */
	private void readHis(int pager_id) {
		hisSharedPre = new HisSharedPre(this);
		HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.ZhentiPagerTag + String.valueOf(pager_id), AppConfig.ZhentiPagerTag + String.valueOf(pager_id));
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_detail2);
		// The intent must carry extras; a missing "pager_id" reads as 0.
		Pager_ID = getIntent().getExtras().getInt("pager_id");
		// Must run before initListView, which selects HIS, and before any scroll or redo, which
		// use the hisSharedPre created here.
		this.readHis(Pager_ID);
		this.initView();
		initTitleBar(this);
		// Needs textview_pager_img and btn_pager_img, which initView binds first.
		initPagerImg();
		this.initListView();

	}

	/**
	 * For each answered question, loads its item by pager id and one-based position, checks the
	 * chosen options against the standard answer, and either bumps the matching count on the
	 * existing tally row or saves a new row starting at 1 and 0.
	 */
	private void setZhentierror(HashMap<Integer, ArrayList<Integer>> pagerXuangxiangArr) {
		if (pagerXuangxiangArr == null)
			return;
		if (pagerXuangxiangArr.size() <= 0)
			return;
		int pager_id = getIntent().getExtras().getInt("pager_id");
		// Keys are read as 0 through size()-1.
		for (int i = 0; i < pagerXuangxiangArr.size(); i++) {
			// An empty selection means the question was not answered, so it gets no tally.
			if (pagerXuangxiangArr.get(i).size() <= 0)
				continue;
			// Map keys are zero-based while stored positions are one-based: key 0 loads the item
			// at position 1.
			int pos = i + 1;
			ZhentiPagerItems zhentiPagerItems = zhentiPagerItemsDb.getModel(this, pager_id, pos);
			int id = zhentiPagerItems.getId();
			LocalZhentipagerError localZhentipagerError = localZhentipagerErrorDb.getModel(this, id);
			if (Common.isRight(zhentiPagerItems.getBiaozhunxuanxiang(), Common.toString2(pagerXuangxiangArr.get(i)))) {
				LocalZhentipagerError error = new LocalZhentipagerError();
				error.setZhentipageritem_id(id);
				// When a row exists, its id and its other count are copied so the update changes
				// only one count.
				if (localZhentipagerError != null) {
					error.setId(localZhentipagerError.getId());
					error.setRight_count(localZhentipagerError.getRight_count() + 1);
					error.setError_count(localZhentipagerError.getError_count());
					localZhentipagerErrorDb.Update(this, error);

				} else {
					error.setError_count(0);
					error.setRight_count(1);
					localZhentipagerErrorDb.Save(this, error);
				}
			} else {
				LocalZhentipagerError error = new LocalZhentipagerError();
				error.setZhentipageritem_id(id);
				if (localZhentipagerError != null) {
					error.setId(localZhentipagerError.getId());
					error.setRight_count(localZhentipagerError.getRight_count());
					error.setError_count(localZhentipagerError.getError_count() + 1);
					localZhentipagerErrorDb.Update(this, error);

				} else {
					error.setError_count(1);
					error.setRight_count(0);
					localZhentipagerErrorDb.Save(this, error);
				}
			}
		}
	}

	private void initView() {

		Bundle bundle = getIntent().getExtras();
		int pager_id = bundle.getInt("pager_id");
		// Shown as the label and passed unchanged to the reopened activity on redo.
		final int pos = bundle.getInt("pos");
		ZhentiPager pager = zhentiPagerDb.getZhentiPager(this, pager_id);

		textView_pos = (TextView) findViewById(R.id.textview_pos);
		textView_pos.setText(String.valueOf(pos));
		textView_title = (TextView) findViewById(R.id.textview_title);
		textview_pager_img = (TextView) findViewById(R.id.textview_pager_img);
		btn_pager_img = (Button) findViewById(R.id.btn_pager_img);
		btn_pager_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (textview_pager_img.getVisibility() == View.VISIBLE) {
					textview_pager_img.setVisibility(View.GONE);
				} else {
					textview_pager_img.setVisibility(View.VISIBLE);
				}
			}
		});
		textView_title.setText(pager.getTitle());

		headView = (HeadView) findViewById(R.id.titlebar);

		redo = (Button) findViewById(R.id.btn_redo);
		redo.setOnClickListener(new View.OnClickListener()

		{

			@Override
			public void onClick(final View v) {

				// Writes null under a key built from AppApplication.Pre, pagerFrom and Pager_ID.
				ObjectWR.write(v.getContext(), null, AppApplication.Pre + "_" + pagerFrom + "_" + String.valueOf(Pager_ID));
				final WaitDialog waitDialog = Common.getWaitCustomDialog(v.getContext());
				// The reopen happens on a new thread, which resets the saved position to 0 so the
				// new screen starts at the top; finish() below runs at once on the UI thread
				// without waiting for it.
				new Thread(new Runnable()

				{
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						bundle.putInt("pager_id", Pager_ID);
						bundle.putInt("pos", pos);
						hisSharedPre.Write(AppApplication.Pre + AppConfig.ZhentiPagerTag + String.valueOf(Pager_ID), AppConfig.ZhentiPagerTag + String.valueOf(Pager_ID),
								0);
						ActivitySwitch.openActivity(ZhentiPagerDetail2Activity.class, bundle, v.getContext());
						waitDialog.dismiss();
					}
				}).start();

				finish();

			}
		});
	}

	private void initTitleBar(Context context) {
		headView.setGobackVisible();
		headView.setGoback2InVisible();
		Bundle bundle = getIntent().getExtras();
		int pager_id = bundle.getInt("pager_id");
		int pos = bundle.getInt("pos");

		// Joins the app name, the current app name from Common and the past-papers string with
		// dots.
		String title = getString(R.string.app_name) + "." + Common.getCurrentAppname(this) + "." + getString(R.string.wangnian_zhenti);
		headView.setTitle(title);
	}

	private void initPagerImg() {
		int pager_id = getIntent().getExtras().getInt("pager_id");
		ZhentiPagerImg zhentiPagerImg = zhentiPagerImgDb.getModel(this, pager_id);
		// When an image exists it is loaded but kept hidden until the button toggles it; when none
		// exists, both the image view and its toggle button are hidden.
		if (zhentiPagerImg != null) {
			String img_url = zhentiPagerImg.getPager_img();
			TextViewImgString.displayPagerImg(this, textview_pager_img, img_url);
			textview_pager_img.setVisibility(View.GONE);
		} else {
			textview_pager_img.setVisibility(View.GONE);
			btn_pager_img.setVisibility(View.GONE);
		}
	}

	private void initListView() {

		listView = (ListView) findViewById(R.id.listview_pager_items);
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_next = (Button) findViewById(R.id.btn_next);
		// The box shows the first visible index plus one, so selecting the parsed number moves
		// down one: box 5 means index 4 is on top, and setSelection(5) shows question 6. Text that
		// does not parse is ignored.
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					int pos = Integer.parseInt(text_position.getText().toString().trim());
					listView.setSelection(pos);
				} catch (NumberFormatException e) {
				}
			}
		});

		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Minus 2 moves up one: box 5 means index 4 is on top, and setSelection(3)
					// shows question 4.
					int pos = Integer.parseInt(text_position.getText().toString().trim()) - 2;
					listView.setSelection(pos);
				} catch (NumberFormatException e) {
				}
			}
		});

		// Bound after the next and previous listeners, which is fine since they read it only when
		// clicked.
		text_position = (EditText) findViewById(R.id.text_position);
		text_position.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btn_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Converts the one-based number typed by the user to an index: 10 selects
					// index 9. Any exception, not only a parse failure, is swallowed.
					int position = Integer.parseInt(text_position.getText().toString()) - 1;
					listView.setSelection(position);
				} catch (Exception e) {
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row scrolls so that the row after it sits at the top.
				listView.setSelection(1 + position);
			}
		});
		// 每滑动一条条目便把item的position存在SharedPre中
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Every scroll callback saves the first visible index and refreshes the
						// box with its one-based number, which next, previous and go then read.
						hisSharedPre.Write(AppApplication.Pre + AppConfig.ZhentiPagerTag + String.valueOf(Pager_ID), AppConfig.ZhentiPagerTag + String.valueOf(Pager_ID), firstVisibleItem);
						text_position.setText(String.valueOf(firstVisibleItem + 1));
					}
				});

		int pager_id = getIntent().getExtras().getInt("pager_id");
		// Each stored item is copied field by field into a PagerItems for the adapter.
		final List<ZhentiPagerItems> zhentiPagerItemsList = zhentiPagerItemsDb.getList(this, pager_id);
		final List<PagerItems> list = new ArrayList<PagerItems>();
		for (ZhentiPagerItems model : zhentiPagerItemsList) {
			PagerItems pagerItems = new PagerItems();
			pagerItems.setId(model.getId());
			pagerItems.setBiaozhunxuanxiang(model.getBiaozhunxuanxiang());
			pagerItems.setPager_id(model.getPager_id());
			pagerItems.setT_num(model.getT_num());
			pagerItems.setTixing_tag(model.getTixing_tag());
			pagerItems.setEncoded(model.getEncoded());
			pagerItems.setT_content(model.getT_content());
			pagerItems.setT_jiexi(model.getT_jiexi());
			pagerItems.setIs_html(model.getIs_html());
			pagerItems.setN_xuanxiang(model.getN_xuanxiang());
			pagerItems.setTopic_id(model.getTopic_id());
			list.add(pagerItems);
		}
		// Publishes the list app-wide; the cast holds because list is created as an ArrayList.
		AppApplication.AllPagerItems = (ArrayList<PagerItems>) list;
		adapter = new PagerListViewAdapter((ArrayList<PagerItems>) list, pagerFrom, pager_id, this);
		listView.setAdapter(adapter);
		// Restores the position read by readHis, 0 when redo reset it.
		listView.setSelection(HIS);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The score uses integer division: 7 right out of 9 gives 700 / 9 = 77.
				int totalCount = list.size();
				int rightCount = 0;
				final HashMap<Integer, ArrayList<Integer>> pagerXuangxiangArr = AppApplication.PagerXuangxiangArr;
				// Map key i and list index i refer to the same question.
				for (int i = 0; i < pagerXuangxiangArr.size(); i++) {
					String str = Common.toString(pagerXuangxiangArr.get(i));
					String biaozhunxuanxiang = list.get(i).getBiaozhunxuanxiang();
					// A standard answer without a comma gets one appended before comparison, e.g.
					// "2" becomes "2,".
					if (!biaozhunxuanxiang.contains(","))
						biaozhunxuanxiang += ",";
					if (Common.isRight(biaozhunxuanxiang, str)) {
						rightCount++;
					}
				}
				String result = "你本次得分为：" + String.valueOf(rightCount * 100 / totalCount) + " 分(100分制)\r\n";
				// Builds one line per question with the user's choice and the standard answer as
				// letters from getABCDE, then a right or wrong mark.
				for (int i = 0; i < list.size(); i++) {
					String biaozhunxuanxiang = list.get(i).getBiaozhunxuanxiang();
					if (!biaozhunxuanxiang.contains(","))
						biaozhunxuanxiang += ",";
					result += "题号：" + String.valueOf(i + 1) + " ";
					result += "您的选择:" + Common.getABCDE(pagerXuangxiangArr.get(i)) + " ";
					result += " 标准答案:" + Common.getABCDE(biaozhunxuanxiang);
					if (Common.isRight(biaozhunxuanxiang, Common.toString(pagerXuangxiangArr.get(i)))) {
						result += "=>对√\r\n";
					} else {
						result += "=>错×\r\n";
					}
					result += "\n\r";
				}

				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(v.getContext());
				builder.setMessage(result);

				// The first button records the tallies from this same answer map on a background
				// thread after closing the dialog.
				builder.setPositiveButton("生成错题", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						new Thread(new Runnable()

						{
							@Override
							public void run() {
								setZhentierror(pagerXuangxiangArr);
							}
						}).start();

					}
				});
				builder.setNegativeButton("关闭", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});

	}

	private void test() {
	}

}
