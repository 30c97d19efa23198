/*
 * Builds a random exam paper from local question stores, shows it in a scrolling list, and offers
 * scoring and an answer list from the title bar. onCreate calls initView, which draws question
 * ids, tags each with its source store, applies an open counter for unregistered installs, and
 * then either reuses the paper kept in AppApplication or publishes the new one there and in the
 * static field paper. initTitleBar runs next and relies on headView, which initView sets before
 * any early return. Scoring and the answer list read standard answers from
 * AppApplication.RandomPagerItems and chosen options from AppApplication.RandomPagerXuangxiangArr,
 * both keyed by question index. The navigation buttons read the 1-based question number that the
 * scroll listener writes into text_position.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * 试卷类适用于，考试和模拟，需要使用随机数组和选择项
 */
public class RandomZhentiPagerActivity extends Base2Activity {
	private ListView listView1;
	private Button btn_go, btn_next, btn_pre, btn_redo, btn_submit;
	private CustomDialog customDialog;
	private HeadView headView;
	private EditText text_position;
	/**
	 * Questions in display order; each entry holds only an id and the tag of the store it came
	 * from.
	 */
	private List<RandomPagerTimu> list = new ArrayList<RandomPagerTimu>();//实际组卷的题目列表
	/**
	 * Number of general bank questions to draw; it starts at zero and grows only when the other
	 * stores cannot supply their share.
	 */
	private int tiku_n = 0;//题库n题
	/**
	 * With moni_n at zero, an empty mock store adds nothing to the bank quota, while a real-exam
	 * store of 100 or fewer ids adds 100.
	 */
	private final int moni_n=0, zhenti_n=100;//模拟n题,真题n题
	private final TikuDb tikuDb = new TikuDb();
	private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
	private final ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
	private final String tiku_from_tag = AppConfig.TikuTag;
	private final String moni_from_tag = AppConfig.MoniTag;
	private final String zhenti_from_tag = AppConfig.ZhentiTag;
	private CustomScrollDialog dialog_jiexi;
	/**
	 * False until the first analysis click builds dialog_jiexi; later clicks only show it again.
	 */
	private Boolean jiexi_start = false;
	/** The paper this screen cached last; the random mock and random screens share the cache. */
	private static List<RandomPagerTimu> paper;
	private HisSharedPre hisSharedPre;
	/**
	 * Count of earlier opens read from preferences; being static, it keeps its last value between
	 * instances.
	 */
	private static int HIS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_randompager);
		initView(this);
		initTitleBar(this);
	}
	private void initView(final Context context) {
		this.headView = (HeadView) findViewById(R.id.titlebar);
		this.listView1 = (ListView) findViewById(R.id.listview1);
		this.text_position = (EditText) findViewById(R.id.text_position);
		this.btn_submit = (Button) findViewById(R.id.btn_submit);
		// Hidden here, because scoring is reached through the title bar's right button instead.
		btn_submit.setVisibility(View.GONE);
		this.btn_redo = (Button) findViewById(R.id.btn_redo);
		btn_redo.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
				//清除内存中保存的组卷，重新组卷
				AppApplication.RandomPagerTimu_List = null;
				AppApplication.RandomPagerXuangxiangArr = null;
				// Finishing this instance and starting a fresh one reruns onCreate; it finds the
				// saved paper cleared and keeps the newly drawn list.
				RandomZhentiPagerActivity.this.finish();
				Intent intent = new Intent(RandomZhentiPagerActivity.this, RandomZhentiPagerActivity.class);
				startActivity(intent);
		    }
		});
		this.btn_go = (Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(new View.OnClickListener() {

		        @Override
		        public void onClick(View v) {
		    String text_str = text_position.getText().toString().trim();
		    int position;
		    try {
				// Input that is not a whole number is ignored without feedback.
				position = Integer.parseInt(text_str);
		    } catch (NumberFormatException e) {
				return;
		    }
				// text_position holds a 1-based question number, so entering 5 selects index 4,
				// which is question 5.
				listView1.setSelection(position - 1);
		    }
		});
		this.btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

		        @Override
		        public void onClick(View v) {
		   			String text_str = text_position.getText().toString().trim();
					int position;
					try {
						position = Integer.parseInt(text_str);
					} catch (NumberFormatException e) {
						return;
					}
		    		// The same 1-based number used as an index moves one question ahead: with 5
		    		// shown, index 5 is question 6.
		    		listView1.setSelection(position);
		    }
		});
		this.btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {

		        @Override
		        public void onClick(View v) {
		    		String text_str = text_position.getText().toString().trim();
					int position;
					try {
						position = Integer.parseInt(text_str);
					} catch (NumberFormatException e) {
						return;
					}
		    		// Subtracting 2 moves one question back: with 5 shown, index 3 is question 4.
		    		listView1.setSelection(position - 2);
		    }
		});
		//开始读取本地数据库
		//判断真题数量是否大于真题n题
		List<Integer> zhenti_ids = zhentiPagerItemsDb.getIDList(context);
		// Real-exam questions are used only when the store holds more than zhenti_n ids: with 250
		// ids, 100 are picked at random; with 80 ids, none are used and the bank is asked for 100
		// more instead.
		if(zhenti_ids.size()>zhenti_n) {
			zhenti_ids = Common.RandomList(zhenti_ids,zhenti_n);
			for(int i=0;i<zhenti_ids.size();i++) {
				RandomPagerTimu item = new RandomPagerTimu();
				item.setT_id(zhenti_ids.get(i));
				item.setT_from(zhenti_from_tag);
				list.add(item);
			}
		}
		else {
			tiku_n += zhenti_n;
		}
		//判断模拟 是否大于模拟
		List<Integer> moni_ids = moniPagerItemsDb.getIDList(context);
		// Every id that RandomList returns from the mock store is added with the mock tag.
		if(moni_ids.size()>0) {
			moni_ids = Common.RandomList(moni_ids,0);
			for(int i=0;i<moni_ids.size();i++) {
				RandomPagerTimu item = new RandomPagerTimu();
				item.setT_id(moni_ids.get(i));
				item.setT_from(moni_from_tag);
				list.add(item);
			}
		}
		else {
			tiku_n += moni_n;
		}
		//开始读取本地-不足的情况下填充题库
		List<Integer> tiku_ids = tikuDb.getIDList(context);
		// The general bank fills whatever quota the earlier branches left in tiku_n, which stays 0
		// when the real-exam store supplied its 100.
		tiku_ids = Common.RandomList(tiku_ids,tiku_n);
		for(int i=0;i<tiku_ids.size();i++) {
			RandomPagerTimu item = new RandomPagerTimu();
			item.setT_id(tiku_ids.get(i));
			item.setT_from(tiku_from_tag);
			list.add(item);
		}
		hisSharedPre = new HisSharedPre(this);
		HIS =hisSharedPre.ShowIndex(AppApplication.Pre+AppConfig.HisRandNTag, AppConfig.HisRandNTag);
		// The counter is written as HIS+1 before the limit is checked, so every open counts,
		// including ones that end up blocked.
		hisSharedPre.Write(AppApplication.Pre+AppConfig.HisRandNTag, AppConfig.HisRandNTag, HIS+1);
		// Registered installs skip the limit. For an unregistered one with a limit of 3, opens
		// with counts 0, 1 and 2 proceed and the fourth is blocked.
		if(!Common.AppIsReged(context,AppApplication.Pre) && HIS >= AppConfig.MaxRandN){
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(MyString.getStrUnregTitle());
			builder.setMessage("亲，未注册版本有限制哦，如果请您联系客服支付注册，有更好体验哦！");
			builder.setPositiveButton(MyString.getStrQueDing(),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

			builder.setNegativeButton(MyString.getStrGuanBi(),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			customDialog = builder.create();
			customDialog.show();
			// Returning here means no adapter is set, so the list stays empty and the saved paper
			// in AppApplication is left as it was.
			return;
		}
		//判断是否加载保存后的组卷
		List<RandomPagerTimu> saved_paper = AppApplication.RandomPagerTimu_List;//内存中保存的组卷
		// A null saved paper is treated like an empty one, so the newly drawn list is used.
		if(saved_paper==null) {
			saved_paper = new ArrayList<RandomPagerTimu>();
		}
		// A non-empty paper of this screen kept in memory wins over the one just drawn, so reopening
		// shows the same questions until btn_redo clears it. Another screen's paper and its answers
		// are dropped.
		if(saved_paper.size()>0 && saved_paper==paper) {
			this.list = saved_paper;
		}
		else {
			// Chosen options belong to the paper they were made for, so they are cleared whenever
			// a new paper replaces the saved one.
			AppApplication.RandomPagerXuangxiangArr = null;
		}
		RandomPagerActivityListViewAdapter adapter  = new RandomPagerActivityListViewAdapter(list,context);
		//保存RandomPagerTimu List内存
		AppApplication.RandomPagerTimu_List = list;
		paper = list;
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a question scrolls to the next one.
				listView1.setSelection(position+1);
			}
		});

		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The first visible row is 0-based, so the field shows it plus one; the navigation
				// buttons rely on this numbering.
				text_position.setText(String.valueOf(firstVisibleItem+1));
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		};
		listView1.setOnScrollListener(onScrollListener);
	}
	private void initTitleBar(final Context context) {

		String appName = getString(R.string.app_name);
		String random_pager_str = getString(R.string.random_zhenti_pager);
		// The title joins the app name, the current app name and this screen's label with dots.
		String title = appName+"."+Common.getCurrentAppname(this);
		title += ".";
		title += random_pager_str;
		headView.setTitle(title);
		headView.setRightResource();
		headView.setRightText("得分");
		headView.setRightListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Unregistered installs get a dialog and no score.
				if(!Common.AppIsReged(context,AppApplication.Pre)){
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle(MyString.getStrUnregTitle());
					builder.setMessage(MyString.getStrUnregNoFeature());
					builder.setPositiveButton(MyString.getStrQueDing(),
							new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

					builder.setNegativeButton(MyString.getStrGuanBi(),
							new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
												dialog.dismiss();
										}
							});
					builder.create().show();
					return;
				}
				//得分代码
				//判断选择项和标准对比，计算得分
				int right_count = 0;
				// Scoring walks RandomPagerItems rather than this screen's list, pairing item i
				// with the options saved under key i.
				ArrayList<RandomPagerItem> items =AppApplication.RandomPagerItems;
				HashMap<Integer, ArrayList<Integer>> xuanxiangarr = AppApplication.RandomPagerXuangxiangArr;
				int num_total = items.size();
				for(int i=0;i<items.size();i++) {
					Boolean ret = Common.isRight2(items.get(i).getBiaozhunxuanxiang_str(),Common.toString(xuanxiangarr.get(i)));
					if(ret) {
						right_count++;
					}
				}
				String msg = "";
				// Integer division truncates: 2 right out of 3 gives 66, and 37 out of 100 gives
				// 37.
				msg +="你本次得分为："+String.valueOf(right_count*100/num_total)+" 分(100分制)\r\n";
				for(int i=0;i<items.size();i++) {
					msg+="题号："+String.valueOf(i+1)+" ";
					msg+="您的选择:"+Common.getABCDE(xuanxiangarr.get(i))+" ";
					msg+="标准答案:"+Common.getABCDE(items.get(i).getBiaozhunxuanxiang_str());
					// The comparison is made again per question so each line can be marked right
					// or wrong.
					if(Common.isRight2(items.get(i).getBiaozhunxuanxiang_str(),Common.toString(xuanxiangarr.get(i)))) {
						msg += "=>对√\r\n";
					}
					else {
						msg += "=>错×\r\n";
					}
					// Each question's line is followed by an extra blank line.
					msg+="\n\r";
				}
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(context);
				builder.setMessage(msg);
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("关闭",
						new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
											dialog.dismiss();
									}
						});
				builder.create().show();
			}

		});
		//设置解析按钮
		headView.setRight2Resource();
		headView.setRight2Text("解析");
		headView.setRight2Listener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The analysis button applies the same registration check as scoring.
				if(!Common.AppIsReged(context,AppApplication.Pre)){
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle(MyString.getStrUnregTitle());
					builder.setMessage(MyString.getStrUnregNoFeature());
					builder.setPositiveButton(MyString.getStrQueDing(),
							new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

					builder.setNegativeButton(MyString.getStrGuanBi(),
							new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
										int which) {
											dialog.dismiss();
												}
											});
					builder.create().show();
					return;
				}
				//解析代码

				if(!jiexi_start) {
					ArrayList<RandomPagerItem> items = AppApplication.RandomPagerItems;
					String msg = "";
					for(int i=0;i<items.size();i++) {
						msg+="题号："+String.valueOf(i+1)+" ";
						msg+="标准答案:"+Common.getABCDE(items.get(i).getBiaozhunxuanxiang_str());
						msg+=" "+MyStrDecode.getDecodedString("");
						msg+="\n\r";
					}
					CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(context);
					builder.setMessage(msg);
					builder.setPositiveButton(MyString.getStrQueDing(),
							new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

					builder.setNegativeButton(MyString.getStrGuanBi(),
							new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
												dialog.dismiss();
										}
							});
					dialog_jiexi = builder.create();
					dialog_jiexi.show();
					jiexi_start = true;
				}
				else {
					dialog_jiexi.show();
				}
			}
		});
	}
}
