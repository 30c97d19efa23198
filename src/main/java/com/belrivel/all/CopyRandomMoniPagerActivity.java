/*
 * Builds a practice paper from three question stores and shows it in a scrolling list, with jump,
 * next and previous controls and score and analysis buttons in the title bar. initView gathers
 * question ids from the zhenti, moni and tiku stores, in that order, into one list, tagging each
 * id with its source. It then counts this run in a stored history counter, and either blocks an
 * unregistered user who is past the limit or binds the list to the adapter. The title-bar buttons
 * read the shared AppApplication.RandomPagerItems and RandomPagerXuangxiangArr to grade answers
 * and to list the standard answers.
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

import com.belrivel.all.adapter.RandomPagerActivityListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CopyRandomMoniPagerActivity extends Base2Activity {

	/**
	 * The paper's rows in display order: zhenti ids first, then moni, then tiku. The adapter is
	 * given this same list instance.
	 */
	private final List<RandomPagerTimu> list = new ArrayList<RandomPagerTimu>();
	private HeadView headView;
	private CustomDialog customDialog;
	/**
	 * Static, so every instance of this activity shares it. It holds the stored run count as read
	 * before this run is added.
	 */
	private static int HIS = 0;
	private HisSharedPre hisSharedPre;
	private ListView listView1;
	private EditText text_position;
	private Button btn_go;
	private Button btn_next;
	private Button btn_pre;
	private Button btn_submit;
	
	private CustomScrollDialog dialog_jiexi;
	/**
	 * This screen's own, so a new paper builds its own dialog. Once the flag is true, the analysis
	 * button only re-shows the stored dialog and never rebuilds its text.
	 */
	private Boolean jiexi_start = false;

	/**
	 * How many tiku questions to draw. It starts at 0 and absorbs the quota of any source that is
	 * skipped: if the moni store has 100 or fewer ids, none of them are used and tiku_n becomes
	 * 100.
	 */
	private int tiku_n = 0;
	/**
	 * Moni ids are used only when the store holds strictly more than this many, and then exactly
	 * this many are requested.
	 */
	final private int moni_n = 100;
	/**
	 * Added to the tiku quota when the zhenti store is empty; being 0, it leaves tiku_n unchanged.
	 */
	final private int zhenti_n = 0;
	
	final private TikuDb tikuDb = new TikuDb();
	final private MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
	final private ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
	
	final String tiku_from_tag = AppConfig.TikuTag;
	final String moni_from_tag = AppConfig.MoniTag;
	final String zhenti_from_tag = AppConfig.ZhentiTag;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up views by id.
		this.setContentView(R.layout.activity_randompager);
		initView(this);
		// onCreate clears the shared choice map only after both init methods run. That is safe
		// because the title-bar listeners read the map only when they are tapped.
		initTitleBar(this);
		//设置随机选项为null
		AppApplication.RandomPagerXuangxiangArr = null;
	}

	private void initView(Context context) {
		this.headView = (HeadView) findViewById(R.id.titlebar);
		listView1 = (ListView) findViewById(R.id.listview1);
		text_position = (EditText) findViewById(R.id.text_position);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setVisibility(View.GONE);
		
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box holds the 1-based number of the top row, so subtract 1 to get the list
				// index. Empty or non-numeric text is ignored.
				String str_go = text_position.getText().toString().trim();
				int position;
				try {
					position = Integer.parseInt(str_go);
				} catch (NumberFormatException e) {
					return;
				}
				listView1.setSelection(position - 1);
			}
		});
		
		// Puts the row after the one named in the box at the top. With 5 shown (index 4 on top),
		// setSelection(5) shows row 6. Non-numeric text is ignored.
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_go = text_position.getText().toString().trim();
				int position;
				try {
					position = Integer.parseInt(str_go);
				} catch (NumberFormatException e) {
					return;
				}
				listView1.setSelection(position);
			}
		});
		
		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_go = text_position.getText().toString().trim();
				int position;
				try {
					// Subtracting 2 turns the 1-based top row into the index of the row before it:
					// a box showing 5 gives index 3, which is row 4.
					position = Integer.parseInt(str_go)-2;
				} catch (NumberFormatException e) {
					return;
				}
				listView1.setSelection(position);
			}
		});
		
		// Zhenti ids are passed through Common.RandomList with a count of 0, and every id it
		// returns is added. When the store is empty, its quota moves to tiku instead.
		List<Integer> zhentiID_arr = zhentiPagerItemsDb.getIDList(context);
		if(zhentiID_arr.size()>0){
			zhentiID_arr = Common.RandomList(zhentiID_arr, 0);
			for (int i = 0; i < zhentiID_arr.size(); i++) {
				RandomPagerTimu ti = new RandomPagerTimu();
				ti.setT_id(zhentiID_arr.get(i));
				ti.setT_from(zhenti_from_tag);
				list.add(ti);
			}
		}else{
			tiku_n = tiku_n + zhenti_n;
		}
		
		//把模拟的题目加入到要随机的列表
		List<Integer> moniID_arr = moniPagerItemsDb.getIDList(context);
		// The test is strictly greater: a moni store with exactly 100 ids contributes nothing, and
		// tiku takes the 100 slots.
		if(moniID_arr.size()>moni_n){
			moniID_arr = Common.RandomList(moniID_arr, moni_n);
			for (int i = 0; i < moniID_arr.size(); i++) {
				RandomPagerTimu ti = new RandomPagerTimu();
				ti.setT_id(moniID_arr.get(i));
				ti.setT_from(moni_from_tag);
				list.add(ti);
			}
		}else{
			tiku_n = tiku_n + moni_n;
		}
		
		//把题库的题目加入到要随机的列表
		List<Integer> tikuID_arr =  tikuDb.getIDList(context);
		// tiku_n is either 0 or 100 here, depending only on whether the moni branch above was
		// skipped.
		tikuID_arr = Common.RandomList(tikuID_arr, tiku_n);
		for (int i = 0; i < tikuID_arr.size(); i++) {
			RandomPagerTimu ti = new RandomPagerTimu();
			ti.setT_id(tikuID_arr.get(i));
			ti.setT_from(tiku_from_tag);
			list.add(ti);
		}
		
		this.hisSharedPre = new HisSharedPre(this);
		// Reads the run count and writes it back plus one before the limit check, so a run that
		// then gets blocked is still counted.
		HIS = this.hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.HisRandNTag, AppConfig.HisRandNTag);
		this.hisSharedPre.Write(AppApplication.Pre + AppConfig.HisRandNTag,
				AppConfig.HisRandNTag, HIS + 1);
		// An unregistered user whose earlier runs reach AppConfig.MaxRandN only sees this dialog.
		// No adapter is set, so the list stays empty and the go, next and previous buttons have no
		// rows to move to.
		if (!Common.AppIsReged(context,AppApplication.Pre) && (HIS >= AppConfig.MaxRandN)) {
			final CustomDialog.Builder builder = new CustomDialog.Builder(
					this);
			builder.setTitle(MyString.getStrUnregTitle());
			builder.setMessage(
					"亲，未注册版本有限制哦，如果请您联系客服支付注册，有更好体验哦！");
			builder.setPositiveButton(MyString.getStrQueDing(),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(MyString.getStrGuanBi(),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
						}
					});
			this.customDialog = builder.create();
			this.customDialog.show();
		} else {
			// The adapter is bound only on this path, so the click and scroll listeners exist only
			// when the paper is shown.
			RandomPagerActivityListViewAdapter adapter = new RandomPagerActivityListViewAdapter(list, context);
			listView1.setAdapter(adapter);
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
					// Tapping a row scrolls so that the following row comes to the top.
					listView1.setSelection(position+1);
				}
			});
			listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
												 int scrollState) {
				}
				@Override
				public void onScroll(AbsListView view,
									 int firstVisibleItem, int visibleItemCount,
									 int totalItemCount) {
					// Keeps the box equal to the 1-based number of the top row, which the go, next
					// and previous buttons read back.
					text_position.setText(String.valueOf(firstVisibleItem+1));
				}
			});
		}
	}

	/**
	 * The title joins the app name, the current app name from Common and the random-paper label
	 * with dots.
	 */
	private void initTitleBar(final Context context) {
		String appTitle = getString(R.string.app_name);
		appTitle = appTitle + "." + Common.getCurrentAppname(this) ;
		String title = appTitle + "." + getString(R.string.random_pager);

		this.headView.setTitle(title);
		this.headView.setRightResource();

		this.headView.setRightText("得分");
		// Scoring is gated on registration; an unregistered user gets a dialog and the method
		// returns before reading any shared data.
		this.headView.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Common.AppIsReged(context, AppApplication.Pre)) {
					final CustomDialog.Builder builder = new CustomDialog.Builder(
							context);
					builder.setTitle(MyString.getStrUnregTitle());
					builder.setMessage(MyString.getStrUnregNoFeature());
					builder.setPositiveButton(MyString.getStrQueDing(),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(MyString.getStrGuanBi(),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					return;
				}
				String MessageStr = "";
				/* 设置得分 */
				ArrayList<RandomPagerItem> RandomPagerItems = AppApplication.RandomPagerItems;
				HashMap<Integer, ArrayList<Integer>> RandomPagerXuanxiangArr = AppApplication.RandomPagerXuangxiangArr;
				// total is the item count and must be non-zero, because the score divides by it.
				// Integer division truncates: 7 right out of 9 gives 700/9 = 77.
				int total = RandomPagerItems.size();
				int right_count = 0;
				// Item i is paired with the choices stored under key i, so the items list and the
				// choice map must use the same 0-based order.
				for (int i = 0; i < RandomPagerItems.size(); i++) {
					RandomPagerItem item = RandomPagerItems.get(i);
					String biaozhun = item.getBiaozhunxuanxiang_str();
					ArrayList xuanxiang_list = RandomPagerXuanxiangArr.get(i);
					String xuanxiang = Common.toString(xuanxiang_list);
					Boolean isRight = Common.isRight2(biaozhun, xuanxiang);
					if (isRight) {
						right_count++;
					}
				}
				// The score line is placed first, and the per-question lines are appended after
				// it.
				MessageStr = MessageStr + "你本次得分为：" + String.valueOf(right_count*100/total) + " 分(100分制)\r\n";
				// A second pass over the same items builds one line per question: its number, the
				// chosen letters, the standard letters, and a right or wrong mark from the same
				// isRight2 test used for the count.
				for (int i = 0; i < RandomPagerItems.size(); i++) {
					RandomPagerItem item = RandomPagerItems.get(i);
					String line = "" , answer_str = "", choice_str = "";
					line += "题号：" + String.valueOf(i + 1) + " ";
					ArrayList xuanxiang_list = RandomPagerXuanxiangArr.get(i);
					choice_str += "您的选择:" + Common.getABCDE(xuanxiang_list) + " ";
					answer_str += "标准答案:" + Common.getABCDE(item.getBiaozhunxuanxiang_str());
					Boolean isRight = Common.isRight2(
									item.getBiaozhunxuanxiang_str(),
									Common.toString(xuanxiang_list));
					if (isRight) {
						answer_str += "=>对√\r\n";
					} else {
						answer_str += "=>错×\r\n";
					}
					// Each line already ends in \r\n from the right/wrong mark, and \n\r is
					// appended as well, so questions are separated by a blank line.
					line = line + choice_str + answer_str +"\n\r";
					MessageStr = MessageStr + line;
				}
				final CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(
						context);
				builder.setMessage(MessageStr);
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("关闭",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		this.headView.setRight2Resource();

		this.headView.setRight2Text("解析");
		// The analysis button has the same registration gate as the score button and returns
		// before building anything.
		this.headView.setRight2Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Common.AppIsReged(context, AppApplication.Pre)) {
					final CustomDialog.Builder builder = new CustomDialog.Builder(
							context);
					builder.setTitle(MyString.getStrUnregTitle());
					builder.setMessage(MyString.getStrUnregNoFeature());
					builder.setPositiveButton(MyString.getStrQueDing(),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(MyString.getStrGuanBi(),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					return;
				}
				// The text is built from AppApplication.RandomPagerItems as it is on the first
				// tap. Changes to those items after that do not show in the dialog.
				if (!jiexi_start) {
					String MessageStr = "";
					ArrayList<RandomPagerItem> RandomPagerItems = AppApplication.RandomPagerItems;
					for (int i = 0; i < RandomPagerItems.size(); i++) {
						RandomPagerItem item = RandomPagerItems.get(i);
						String str = "", str1 = "", str2 = "", str3 = "";
						// Each line holds only the 1-based question number and the standard answer
						// letters from Common.getABCDE.
						str += "题号：" + String.valueOf(i + 1) + " ";
						str2 += "标准答案:" + Common.getABCDE(item.getBiaozhunxuanxiang_str());
						str3 = MyStrDecode.getDecodedString(str3);
						str = str  + str2 + " " + str3 +"\n\r";
						MessageStr = MessageStr + str;
					}
					final CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(
							context);
					builder.setMessage(MessageStr);
					builder.setPositiveButton(MyString.getStrQueDing(),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(MyString.getStrGuanBi(),new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					// The dialog is stored before jiexi_start is set, because the else branch
					// shows dialog_jiexi and needs it to be non-null.
					dialog_jiexi = builder.create();
					dialog_jiexi.show();
					jiexi_start = true;
				}else {
					dialog_jiexi.show();
				}
			}
		});

	}


}
