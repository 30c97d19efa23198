/*
 * Shows a scrollable list of the user's tagged exam questions, lets them pick answers, then scores
 * the answered ones against the standard answers and can record per-question right and wrong
 * tallies. The list comes from the tag table. The adapter collects the chosen options, keyed by
 * row index. On submit, each answered row's choice is compared with the standard answer from the
 * items table, and a dialog shows the score and a per-question breakdown. The first visible row is
 * saved to preferences on every scroll and read back on the next start, so the list reopens where
 * it was left.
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

import com.belrivel.all.adapter.ZhentiMarkListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalZhentipagerErrorDb;
import com.belrivel.all.db.LocalZhentipagerTagDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.LocalZhentipagerError;
import com.belrivel.all.entities.LocalZhentipagerTag;
import com.belrivel.all.entities.ZhentiPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhentiMarkActivity extends Base2Activity {

	private ListView listView;

	private TextView txt_empty_info;

	/**
	 * The tag table supplies the rows, the items table the standard answers, and the error table
	 * one right/error tally record per question item.
	 */
	private final LocalZhentipagerTagDb localZhentipagerTagDb = new LocalZhentipagerTagDb();
	private final ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
	private final LocalZhentipagerErrorDb localZhentipagerErrorDb = new LocalZhentipagerErrorDb();

	private HeadView headView;

	private ImageView image_btn_down;
	private ImageView image_btn_top;
	private ImageView image_last;

	private HisSharedPre hisSharedPre;

	private final String tagString = "zhentimark";
	/**
	 * Assigned only in readHis, so it keeps the first-visible index that was saved when the
	 * activity was created, even after later scrolling writes newer values.
	 */
	private static int HIS = 0;



	/**
	 * Must run before initListView, because the scroll listener writes through hisSharedPre and
	 * the list's initial selection uses HIS.
	 */
	private void readHis(){

		hisSharedPre = new HisSharedPre(this);

		HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.ZhentiMarkTag, AppConfig.ZhentiMarkTag);

	}

	/**
	 * For each tagged row that has a selection, looks up the question item by the tag's item id,
	 * then that item's tally record, and increments the right or the error count depending on
	 * Common.isRight. If no record exists yet, it saves a new one.
	 */
	private void saveZhentierror(List<LocalZhentipagerTag> localZhentipagerTags,HashMap<Integer, ArrayList<Integer>> pagerXuangxiangArr){

		if (localZhentipagerTags == null)
			return;

		if (localZhentipagerTags.size() <= 0)
			return;

		//for each

		for (int i = 0; i < localZhentipagerTags.size(); i++ ){

			// Rows with no chosen option are skipped, so unanswered questions leave their tallies
			// unchanged.
			if (pagerXuangxiangArr.get(i).size() > 0){

				int zti_id = localZhentipagerTags.get(i).getZhentipageritems_id();
				ZhentiPagerItems zhentiPagerItem = zhentiPagerItemsDb.getModel(this,zti_id);
				int zti_itemid = zhentiPagerItem.getId();
				// A null result means this item has no tally record yet, which selects the Save
				// branch below instead of Update.
				LocalZhentipagerError localZhentipagerError = localZhentipagerErrorDb.getModel(this,zti_itemid);

				if (Common.isRight(zhentiPagerItem.getBiaozhunxuanxiang(), Common.toString2(pagerXuangxiangArr.get(i)))){
					// isRight

					LocalZhentipagerError model = new LocalZhentipagerError();
					model.setZhentipageritem_id(zti_itemid);

					if (localZhentipagerError != null){
						//update

						model.setId(localZhentipagerError.getId());
						// Reusing the existing id makes Update overwrite that record; for example,
						// stored right 2 and error 1 become right 3 and error 1.
						model.setRight_count(localZhentipagerError.getRight_count() + 1);
						model.setError_count(localZhentipagerError.getError_count());
						localZhentipagerErrorDb.Update(this, model);
					}else{
						//add

						model.setError_count(0);
						model.setRight_count(1);
						localZhentipagerErrorDb.Save(this, model);
					}
				}else{

					LocalZhentipagerError model = new LocalZhentipagerError();
					model.setZhentipageritem_id(zti_itemid);

					if (localZhentipagerError != null){
						//update

						model.setId(localZhentipagerError.getId());
						model.setRight_count(localZhentipagerError.getRight_count() );
						// For example, stored right 2 and error 1 become right 2 and error 2 after
						// a wrong answer.
						model.setError_count(localZhentipagerError.getError_count()+1 );
						localZhentipagerErrorDb.Update(this, model);
					}else{

						model.setError_count(1);
						model.setRight_count(0);
						localZhentipagerErrorDb.Save(this, model);
					}

				}

			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zhentimark);

		// initView must come first, because the listeners set in initListView use views and the
		// preference helper that initView assigns.
		initView();

		initTitleBar();

		initListView();
	}

	private LinearLayout line_alldel;
	private Button btn_alldel;
	private void initView(){

		readHis();

		line_alldel = (LinearLayout)findViewById(R.id.line_alldel);

		btn_alldel = (Button) findViewById(R.id.btn_alldel);
		btn_alldel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes every tag from the table and detaches the adapter, emptying the list
				// without reloading it; the empty-info text is not shown here.
				localZhentipagerTagDb.Deleteall(v.getContext());
				listView.setAdapter(null);
			}
		});


		headView = (HeadView) findViewById(R.id.titlebar);
		text_position = (TextView) findViewById(R.id.text_position);
		txt_empty_info = (TextView) findViewById(R.id.txt_empty_info);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int position;
				try {
					// The field holds the 1-based number of the first visible row, so passing it
					// unchanged as a 0-based index moves one row forward: a shown 5 (index 4)
					// selects index 5.
					position = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				listView.setSelection(position);

			}
		});
		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int position;
				try {
					// Subtracting 2 converts to 0-based and steps back one row: a shown 5 selects
					// index 3.
					position = Integer.parseInt(text_position.getText().toString().trim())-2;
				} catch (NumberFormatException e) {
					return;
				}
				listView.setSelection(position);

			}
		});
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		image_last = (ImageView) findViewById(R.id.image_last);

		image_btn_down = (ImageView) findViewById(R.id.image_btn_down);
		image_btn_top = (ImageView) findViewById(R.id.image_btn_top);
		listView = (ListView) findViewById(R.id.listView);

		// Starts at 1 to match the first row before any scroll callback updates it.
		text_position.setText(String.valueOf(1));
		btn_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String topage = text_position.getText().toString();
				try {
					int i = Integer.parseInt(topage);
					// Converts the typed 1-based number to a 0-based index; text that does not
					// parse is ignored.
					listView.setSelection(i - 1);
				} catch (Exception e) {
					return;
				}

			}
		});
	}

	private Button btn_next;
	private Button btn_pre;
	private TextView text_position;
	private Button btn_go;
	private Button btn_submit;

	private void initTitleBar(){

		// Builds a title of the form app name, dot, current app name, dot, tag label.
		String strappname = getString(R.string.app_name)+ "." + Common.getCurrentAppname(this);
		strappname = strappname + ".";
		strappname = strappname + getString(R.string.zhenti_tag);
		headView.setTitle(strappname);

	}

	private void initListView() {

		final List<LocalZhentipagerTag> localZhentipagerTags = localZhentipagerTagDb.getList(ZhentiMarkActivity.this);

		// When there are no tags, this returns before any adapter or the submit, jump and
		// top/bottom listeners are set, so those buttons do nothing.
		if (localZhentipagerTags == null) {
			txt_empty_info.setVisibility(View.VISIBLE);
			return;
		}

		if (localZhentipagerTags.size() == 0) {
			txt_empty_info.setVisibility(View.VISIBLE);
			return;
		}

		final ZhentiMarkListViewAdapter zhentiMarkListViewAdapter = new ZhentiMarkListViewAdapter(localZhentipagerTags,
				ZhentiMarkActivity.this);

		listView.setAdapter(zhentiMarkListViewAdapter);
		// Restores the row that was first visible when the activity was last left.
		listView.setSelection(HIS);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			/**
			 * 长按显示或隐藏全部删除栏
			 */
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// A long press on any row toggles the delete-all bar between shown and gone.
				if (line_alldel.getVisibility() == View.VISIBLE  ){
					line_alldel.setVisibility(View.GONE);
				}else{
					line_alldel.setVisibility(View.VISIBLE);
				}

				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row scrolls so that the following row is at the top.
				listView.setSelection(position + 1);

			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Every scroll callback keeps the position field 1-based and persists the 0-based
				// index under the same keys that readHis reads.
				text_position.setText(String.valueOf(firstVisibleItem + 1));
				hisSharedPre.Write(AppApplication.Pre + AppConfig.ZhentiMarkTag,AppConfig.ZhentiMarkTag,firstVisibleItem);
			}
		});


		btn_submit.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View view) {

				int maxCount = localZhentipagerTags.size();

				// Chosen options per row, keyed by row index; the same map is later copied for
				// saving.
				HashMap<Integer, ArrayList<Integer>> pagerXuangxiangArr = zhentiMarkListViewAdapter.XuanXiangHashMap;
				int rightCount = 0;
				int errorCount = 0;

				for (int i = 0; i < pagerXuangxiangArr.size(); i++ ){
					// for pagerXuangxiangArr

					if (Common.toString(pagerXuangxiangArr.get(i)).equals("")){
						// Rows whose selection converts to an empty string are neither right nor
						// wrong, so they do not affect the score.
						continue;
					}

					String yonghudaan = Common.toString(pagerXuangxiangArr.get(i));

					int zhentipageritems_id = localZhentipagerTags.get(i)
							.getZhentipageritems_id();
					String biaozhundaan = zhentiPagerItemsDb.getModel(
							view.getContext(), zhentipageritems_id)
							.getBiaozhunxuanxiang();

					// When the standard answer has no comma, one is appended before it is
					// compared; the second loop below does the same.
					if (!biaozhundaan.contains(",")) {
						biaozhundaan += ",";
					}

					boolean isright = Common.isRight(biaozhundaan, yonghudaan);

					if (isright) {
						// 对
						rightCount++;
					} else {
						// 错
						errorCount++;
					}

				}

				String message = "";

				int alltestCount = rightCount + errorCount;
				if (alltestCount != 0) {
					// Integer division truncates the score: 2 right out of 3 answered gives 200 /
					// 3 = 66.
					int fen = rightCount * 100 / alltestCount;
					message = message + "你本次得分为：" + String.valueOf(fen) + " 分(100分制)"
							+ "\r\n";
				}

				// A second pass over the same rows builds one line per answered question, numbered
				// from 1 by row index.
				for (int i = 0; i < localZhentipagerTags.size(); i++) {

					if (Common.toString(pagerXuangxiangArr.get(i)).equals(""))
					{
						continue;
					}

					int zhentipageritems_id = localZhentipagerTags.get(i)
							.getZhentipageritems_id();
					String biaozhundaan = zhentiPagerItemsDb.getModel(
							view.getContext(), zhentipageritems_id)
							.getBiaozhunxuanxiang();

					if (!biaozhundaan.contains(",")){
						biaozhundaan += ",";
					 }

					message = message + "题号：" + String.valueOf(i + 1) + " ";
					message = message + "您的选择:"
							+ Common.getABCDE(pagerXuangxiangArr.get(i)) + " ";
					message = message + " 标准答案:" + Common.getABCDE(biaozhundaan);

					boolean isright = Common.isRight(biaozhundaan, Common
							.toString(pagerXuangxiangArr.get(i)));

					if (isright) {
						message = message + "=>对√\r\n";
					} else {
						message = message + "=>错×\r\n";
					}

					message = message + "\n\r"  ;
				}


				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(
						view.getContext());

				builder.setMessage(message);

				// The positive button records tallies for the answered questions; the negative
				// button only closes the dialog.
				builder.setPositiveButton("生成错题",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								dialog.dismiss();

								// Saving runs off the UI thread after the dialog is dismissed, on a
								// copy of the answers taken here, one save at a time.
								final HashMap<Integer, ArrayList<Integer>> xuanxiang = Common.copyXuanxiang(pagerXuangxiangArr);
								new Thread(new Runnable() {

									@Override
									public void run() {

										synchronized (LocalZhentipagerErrorDb.class) {
											saveZhentierror(localZhentipagerTags, xuanxiang);
										}

										}
								}).start();
							}
						});

				builder.setNegativeButton("关闭",
						new android.content.DialogInterface.OnClickListener() {


							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								return;
							}
						});

				builder.create().show();
			}
		});
		image_btn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Passes the item count, one past the last index, to move to the end of the list.
				listView.setSelection(zhentiMarkListViewAdapter.getCount());

			}
		});
		image_btn_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				listView.setSelection(0);

			}
		});

		image_last.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Because HIS is not updated by scrolling, this returns to the position that was
				// saved when the activity was created.
				listView.setSelection(HIS);
			}
		});
	}
}
