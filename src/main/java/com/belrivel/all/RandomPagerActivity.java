/*
 * Builds a randomized practice paper from three question sources, shows it in a list with
 * jump-to-position navigation, and offers score and answer dialogs from the title bar. `initView`
 * collects ids from `ZhentiPagerItemsDb`, `MoniPagerItemsDb` and `TikuDb`, tags each with its
 * source and hands the list to `RandomPagerActivityListViewAdapter`. It also counts launches and,
 * for unregistered installs past `AppConfig.MaxRandN`, shows a dialog and stops before attaching
 * the list. The paper is shared through the static `paper` field and
 * `AppApplication.RandomPagerTimu_List`, while the chosen answers live in
 * `AppApplication.RandomPagerXuangxiangArr`. `initTitleBar` reads these, plus
 * `AppApplication.RandomPagerItems`, for scoring.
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

public class RandomPagerActivity extends Base2Activity {
	private ListView listView1;
	private Button btn_go;
	private Button btn_pre;
	private Button btn_next;
	private Button btn_redo;
	private Button btn_submit;
	
	/**
	 * Shows the 1-based position of the first visible row, kept current by the scroll listener;
	 * the go, previous and next buttons all compute their target from this text.
	 */
	private EditText text_position;
	private HisSharedPre hisSharedPre;
	private List<RandomPagerTimu> list = new ArrayList<RandomPagerTimu>();
	
	private CustomDialog customDialog;
	private HeadView headView;
	/**
	 * Count handed to `Common.RandomList` for the `TikuDb` draw; it is raised by `zhenti_n` or
	 * `moni_n` when that source has no ids.
	 */
	private int tiku_n = 100;
	private final int moni_n = 0;
	private final int zhenti_n =0;
	
	private final TikuDb tikuDb;
	private final MoniPagerItemsDb moniPagerItemsDb;
	private final ZhentiPagerItemsDb zhentiPagerItemsDb;
	
	private final String tiku_from_tag;
	private final String moni_from_tag;
	private final String zhenti_from_tag;
	private CustomScrollDialog dialog_jiexi;
	private Boolean jiexi_start = false;
	/**
	 * Launch count as stored before this launch incremented it; the registration limit is checked
	 * against this pre-increment value.
	 */
	private static int HIS = 0;
	/**
	 * Static, so it outlives this instance; a later instance compares it by reference with
	 * `AppApplication.RandomPagerTimu_List` to decide whether to reuse the stored paper.
	 */
	private static List<RandomPagerTimu> paper;
	public RandomPagerActivity() {
		this.tikuDb = new TikuDb();
		this.moniPagerItemsDb = new MoniPagerItemsDb();
		this.zhentiPagerItemsDb = new ZhentiPagerItemsDb();
		
		this.tiku_from_tag = AppConfig.TikuTag;
		this.moni_from_tag = AppConfig.MoniTag;
		this.zhenti_from_tag = AppConfig.ZhentiTag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_randompager);
		// `initView` must run first because it assigns `headView`, which `initTitleBar`
		// dereferences.
		initView(RandomPagerActivity.this);
		initTitleBar(RandomPagerActivity.this);
	}
	
	private void initView(final Context context) {
		headView = (HeadView) this.findViewById(R.id.titlebar);
		listView1 = (ListView) this.findViewById(R.id.listview1);
		
		text_position = (EditText)this.findViewById(R.id.text_position);
		
		btn_submit = (Button)this.findViewById(R.id.btn_submit);
		btn_submit.setVisibility(View.GONE);
		
		btn_redo = (Button)this.findViewById(R.id.btn_redo);
		btn_redo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clearing both stored lists makes the new instance see an empty saved paper, so
				// it keeps its fresh draw and discards earlier answers.
				AppApplication.RandomPagerTimu_List = null;
				AppApplication.RandomPagerXuangxiangArr = null;
				RandomPagerActivity.this.finish();
				Intent intent = new Intent(RandomPagerActivity.this,RandomPagerActivity.class);
				RandomPagerActivity.this.startActivity(intent);
			}
		});
		
		btn_go = (Button)this.findViewById(R.id.btn_go);
		btn_go.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int pos;
				try {
					pos = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				// The field is 1-based and `setSelection` is 0-based: typing 5 selects row index
				// 4, the fifth question. Text that is not an integer makes the click do nothing.
				listView1.setSelection(pos-1);
			}
		});
		
		
		btn_next = (Button)this.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int pos;
				try {
					pos = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				// Typing 5 selects index 5, the sixth question; the scroll listener then rewrites
				// the field to 6.
				listView1.setSelection(pos);
			}
		});
		
		btn_pre = (Button)this.findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int pos;
				try {
					pos = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				// Typing 5 selects index 3, the fourth question, one before the one shown.
				listView1.setSelection(pos - 2);
			}
		});
		
		
		// Sources are appended in a fixed order (all zhenti ids, then moni, then tiku), each
		// shuffled only within itself by `Common.RandomList`.
		List<Integer> ids = zhentiPagerItemsDb.getIDList(context);
		if (ids.size() > 0) {
			ids = Common.RandomList(ids, 0);
			for (int i=0;i < ids.size();i++) {
				RandomPagerTimu _randomPagerTimu = new RandomPagerTimu();
				_randomPagerTimu.setT_id(ids.get(i));
				_randomPagerTimu.setT_from(zhenti_from_tag);
				list.add(_randomPagerTimu);
			}
		} else {
			// With `zhenti_n` at 0 this leaves `tiku_n` at its current value, for example 100.
			tiku_n = tiku_n + zhenti_n;
		}
		
		ids = moniPagerItemsDb.getIDList(context);
		if (ids.size() > 0) {
			ids = Common.RandomList(ids, 0);
			for (int i=0;i < ids.size();i++) {
				RandomPagerTimu _randomPagerTimu = new RandomPagerTimu();
				_randomPagerTimu.setT_id(ids.get(i));
				_randomPagerTimu.setT_from(moni_from_tag);
				list.add(_randomPagerTimu);
			}
		} else {
			tiku_n = tiku_n + moni_n;
		}
		
		
		ids = tikuDb.getIDList(context);
		
		// The bank draw always runs, even when both earlier sources were empty, so the paper can
		// consist only of `tiku_from_tag` items.
		ids = Common.RandomList(ids,tiku_n);

		for (int i=0;i < ids.size();i++) {
			RandomPagerTimu _randomPagerTimu = new RandomPagerTimu();
			_randomPagerTimu.setT_id(ids.get(i));
			_randomPagerTimu.setT_from(tiku_from_tag);
			list.add(_randomPagerTimu);
		}
		
		
		
		
		// Count uses; unregistered copies stop after AppConfig.MaxRandN
		hisSharedPre = new HisSharedPre(RandomPagerActivity.this);
		// The count is written back as `HIS+1` before the limit check, so blocked launches also
		// increase the stored count.
		HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.HisRandNTag, AppConfig.HisRandNTag);
		hisSharedPre.Write(AppApplication.Pre + AppConfig.HisRandNTag,AppConfig.HisRandNTag, (HIS+1));
		if (Common.AppIsReged(context,AppApplication.Pre) == false) {
			if (HIS >= AppConfig.MaxRandN) {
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
				// Returning here leaves no adapter or listeners attached and leaves the shared
				// `AppApplication` paper and answers untouched.
				return;
			}
		}
		
		// A stored paper of this screen wins over the one just drawn, and the fresh draw above is
		// discarded. An empty stored list is treated like null; another screen's paper and its
		// answers are dropped.
		List<RandomPagerTimu> saved_paper = AppApplication.RandomPagerTimu_List;
		if (saved_paper == null) {
			saved_paper = new ArrayList<RandomPagerTimu>();
		}
		
		
		
		// Both conditions are needed: a non-empty list that is also the very object this class
		// last published. A list from another screen fails the reference test even if it is equal
		// in content.
		if (saved_paper.size() > 0 && saved_paper == paper) {
			list = saved_paper;
		} else {
			AppApplication.RandomPagerXuangxiangArr = null;
		}
	
		RandomPagerActivityListViewAdapter adapter = new RandomPagerActivityListViewAdapter(list,context);
		// Publishing the same object to both places is what lets the reference comparison above
		// succeed on the next launch of this screen.
		AppApplication.RandomPagerTimu_List = paper = list;
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row scrolls to the next one: tapping index 3 puts index 4 at the top.
				listView1.setSelection(position + 1);
			}
		});
		
		listView1.setOnScrollListener(new AbsListView.OnScrollListener() {  
		
			 @Override  
		    public void onScrollStateChanged(AbsListView view, int scrollState) {  
		    }  
		    @Override  
		    public void onScroll(AbsListView view, int firstVisibleItem,  
		              int visibleItemCount, int totalItemCount) {   
		        // `firstVisibleItem` is 0-based, so the top row at index 0 displays as 1.
		        text_position.setText(String.valueOf(firstVisibleItem+1));	
		    }  
		});  

	}
	
	/**
	 * Builds a three-part, dot-joined title from the app name, the current app name from `Common`
	 * and the random-paper label. It then wires two right-side buttons, score and answers, that
	 * both refuse to work on unregistered installs.
	 */
	private void initTitleBar(final Context context) {
		String title = RandomPagerActivity.this.getString(R.string.app_name);
		title = title + "." + Common.getCurrentAppname(RandomPagerActivity.this);
		title = title + "."+ getString(R.string.random_pager);
		headView.setTitle(title);
		
		headView.setRightResource();
		headView.setRightText("得分");
		// The score uses `AppApplication.RandomPagerItems` as the question order and looks up each
		// chosen answer in `RandomPagerXuangxiangArr` by the same index `i`, so both must be
		// aligned by list position.
		headView.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Common.AppIsReged(context,AppApplication.Pre) == false) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							context);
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
				
				ArrayList<RandomPagerItem> listItem = AppApplication.RandomPagerItems;
				HashMap<Integer,ArrayList<Integer>> xuangxiang = AppApplication.RandomPagerXuangxiangArr;
				int total = listItem.size();
				int right_count = 0;
				for (int i=0;i < listItem.size();i++) {
					// `Common.isRight2` compares the item's standard-answer string with the chosen
					// option list converted by `Common.toString`.
					Boolean isRightBoolean = Common.isRight2(listItem.get(i).getBiaozhunxuanxiang_str(),Common.toString(xuangxiang.get(i)));
					if (isRightBoolean == true) {
						right_count++;
					}
				}
				// Integer arithmetic truncates: 7 right out of 9 gives 700/9 = 77 points.
				String contentString = "你本次得分为：" + String.valueOf(right_count*100/total) + " 分(100分制)" + "\r\n";
				for (int i=0;i<listItem.size();i++) {
					contentString = contentString + "题号：" + String.valueOf(i+1) + " ";
					// Each line shows the user's choice and the standard answer, both rendered
					// through `Common.getABCDE`, followed by a right or wrong mark.
					contentString = contentString + "您的选择:" + Common.getABCDE(xuangxiang.get(i)) + " ";
					contentString = contentString + "标准答案:" + Common.getABCDE(listItem.get(i).getBiaozhunxuanxiang_str());
					
					Boolean isRightBoolean = Common.isRight2(listItem.get(i).getBiaozhunxuanxiang_str(),Common.toString(xuangxiang.get(i)));
					if (isRightBoolean == true) {
						contentString = contentString + "=>对√" + "\r\n";
					} else {
						contentString = contentString + "=>错×" + "\r\n";
					}
					// Each question's entry ends with "\r\n" from the mark and then "\n\r", which
					// separates entries in the scroll dialog.
					contentString = contentString + "\n\r";
				}
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(
						context);
				builder.setMessage(contentString);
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
		
		headView.setRight2Resource();
		headView.setRight2Text("解析");
		headView.setRight2Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Common.AppIsReged(context,AppApplication.Pre) == false) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							context);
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
				
				// Build the answer dialog once, then reuse it
				if (jiexi_start == false) {
					ArrayList<RandomPagerItem> listItem = AppApplication.RandomPagerItems;
					String contentString = "";
					for (int i=0;i < listItem.size();i++) {
						contentString = contentString + "题号：" + String.valueOf(i+1) + " ";
						// Lists only the standard answer for each question number, not the user's
						// choice.
						contentString = contentString + "标准答案:" + Common.getABCDE(listItem.get(i).getBiaozhunxuanxiang_str());
						contentString = contentString + " " + MyStrDecode.getDecodedString("");
						contentString = contentString + "\n\r";
					}
					
					CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(
							context);
					builder.setMessage(contentString);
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
				} else {
					dialog_jiexi.show();
				}	
			}
		});
	}
}
