/*
 * Shows a list of questions, each as a single-choice radio group or a multiple-choice checkbox set
 * of up to fifteen options, and keeps the chosen option numbers per list position in cmap. The
 * constructor restores saved choices from ObjectWR under a key built from AppApplication.Pre,
 * pagerFrom and pager_id. Each getView binds the row through setData, which sets visibility and
 * text, then saveStatus, which restores choices and attaches choice listeners, then bindButtons.
 * It then publishes cmap to AppApplication and writes a copy back under the same key. A choice
 * listener updates cmap, stores a right-or-wrong message and the explanation for that position,
 * and calls notifyDataSetChanged, so every row is redrawn from the stored state and saved again.
 * The helpers all read the shared widgets field, so they work only after getView has set it for
 * the row being bound.
 */
package com.belrivel.all.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMonipagerTagDb;
import com.belrivel.all.db.LocalMynoteDb;
import com.belrivel.all.db.LocalZhentipagerTagDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.entities.LocalMonipagerTag;
import com.belrivel.all.entities.LocalMynote;
import com.belrivel.all.entities.LocalZhentipagerTag;
import com.belrivel.all.entities.PagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.EditTextTopicDialog;
import com.belrivel.all.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views are recycled across positions, so all per-question state lives in maps keyed by list
 * position rather than in the views themselves.
 */
public class PagerListViewAdapter extends BaseAdapter {
	/**
	 * The per-position maps are filled once in the constructor from this list's size, so positions
	 * added to the list later have no entry in cmap or in the two text maps.
	 */
	private final List<PagerItems> datas;
	private final Context context;
	private final LayoutInflater layoutInflater;
	/**
	 * Together with pagerFrom and AppApplication.Pre it forms the storage key for saved choices,
	 * and it is the key under which getView puts cmap into the AppApplication answer maps.
	 */
	private final int pager_id;
	/**
	 * Maps each list position to the option numbers chosen for it, counted from 1, so option 1 is
	 * radio1 or check1. A checkbox item can hold several numbers, while a radio click replaces the
	 * entry with a list of exactly one number.
	 */
	private final HashMap<Integer, ArrayList<Integer>> cmap;
	/**
	 * Per-position right-or-wrong message shown in text_check_info. It starts as "" and is filled
	 * only after a choice is made while this adapter exists.
	 */
	private final HashMap<Integer, String> cmap_check_info;
	/**
	 * Per-position standard answer letters and explanation joined by "=>". It is stored as built
	 * and passed through MyStrDecode.getDecodedString only when a row is shown.
	 */
	private final HashMap<Integer, String> cmap_jiexi_info;
	/**
	 * Must equal the fifteen radio and check widgets in Widgets, because both display methods
	 * build lists of exactly those widgets and hide entries up to this bound.
	 */
	private final int xuanxiang_max = 15;// 最多选项个数
	/**
	 * Items whose tixing_tag equals this show the checkbox layout; any other tag shows the radio
	 * layout.
	 */
	private final String duoxuan_tag = AppConfig.DuoXuangTag;
	private final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
	/**
	 * Created each time a row view is inflated, so all rows share whichever instance was created
	 * last. The two copy buttons use it.
	 */
	private CustomToast customToast;
	/**
	 * Holds the explanation dialog created by the most recent btn_jiexi click.
	 */
	private CustomDialog dialog;
	/**
	 * The constructor always overwrites this default. getView treats exactly "moni" one way and
	 * any other value like "zhenti", while the copy and tag buttons act only on the two exact
	 * strings.
	 */
	private String pagerFrom = "moni";
	private final LocalMonipagerTagDb localMonipagerTagDb = new LocalMonipagerTagDb();
	private final LocalZhentipagerTagDb localZhentipagerTagDb = new LocalZhentipagerTagDb();
	/**
	 * Holder of the row currently being bound. getView sets it before calling setData, and
	 * setData, saveStatus, bindButtons and both display methods read it, so none of them may be
	 * called outside that sequence.
	 */
	Widgets widgets = null;

	/**
	 * View holder stored in each inflated row's tag, so the findViewById lookups run once per row
	 * view rather than on every bind.
	 */
	public class Widgets {
		public LinearLayout layout_radio;
		public LinearLayout layout_check;
		public LinearLayout layout_info;
		public TextView textview_pos;
		public TextView textview_timu;
		public TextView text_check_info;
		public TextView text_jiexi_info;
		public Button btn_jiexi;
		public Button btn_tag;
		public Button btn_mynote;
		public Button btn_copy;
		public Button btn_copy_a;
		public Button btn_comment;
		public FlowRadioGroup radioGroup1;
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;
		public RadioButton radio6;
		public RadioButton radio7;
		public RadioButton radio8;
		public RadioButton radio9;
		public RadioButton radio10;
		public RadioButton radio11;
		public RadioButton radio12;
		public RadioButton radio13;
		public RadioButton radio14;
		public RadioButton radio15;
		public CheckBox check1;
		public CheckBox check2;
		public CheckBox check3;
		public CheckBox check4;
		public CheckBox check5;
		public CheckBox check6;
		public CheckBox check7;
		public CheckBox check8;
		public CheckBox check9;
		public CheckBox check10;
		public CheckBox check11;
		public CheckBox check12;
		public CheckBox check13;
		public CheckBox check14;
		public CheckBox check15;
	}

	/**
	 * Builds the three per-position maps, one entry per item, before any row is shown. Saved
	 * choices are loaded only from the key that getView writes.
	 */
	public PagerListViewAdapter(List<PagerItems> datas, String pagerFrom,int pager_id, Context context) {
		this.datas = datas;
		this.context = context;
		this.pagerFrom = pagerFrom;
		this.pager_id=pager_id;
		layoutInflater = LayoutInflater.from(context);
		this.cmap = new HashMap<Integer, ArrayList<Integer>>();
		this.cmap_check_info = new HashMap<Integer, String>();
		this.cmap_jiexi_info = new HashMap<Integer, String>();
		// The key is Pre + "_" + pagerFrom + "_" + pager_id; for example, pagerFrom "moni" and
		// pager_id 7 give Pre followed by "_moni_7". The unchecked cast assumes the stored object
		// is this map type. A null result means nothing was saved and is replaced by an empty map.
		HashMap<Integer, ArrayList<Integer>> sourcecmap=null;
		sourcecmap = (HashMap<Integer, ArrayList<Integer>>) ObjectWR.read(
				context, AppApplication.Pre + "_" + pagerFrom+"_"+pager_id);
		if (sourcecmap == null) {
			sourcecmap = new HashMap<Integer, ArrayList<Integer>>();
		}
		// Saved answers are keyed by list position, so they only line up while datas keeps the
		// same order and length. A position with no saved entry starts with an empty list.
		if (sourcecmap.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				cmap.put(i, sourcecmap.get(i) != null ? sourcecmap.get(i) : new ArrayList<Integer>());
				// The message and explanation texts always start empty, so restored choices appear
				// without their right-or-wrong message until the user changes the choice again.
				cmap_check_info.put(i, "");
				cmap_jiexi_info.put(i, "");
			}
		} else {
			for (int i = 0; i < datas.size(); i++) {
				// With nothing saved, every position starts with an empty selection, so no radio
				// or checkbox is shown as chosen.
				cmap.put(i, new ArrayList<Integer>());
				cmap_check_info.put(i, "");
				cmap_jiexi_info.put(i, "");
			}

		}

	}

	@Override
	public int getCount() {
		return this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	/**
	 * The row id is the list position, not the question's own id from getId().
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView and its cached holder when one is given, and otherwise inflates a row and
	 * caches a new holder. It then binds the data and publishes and saves the answers. Because
	 * each click calls notifyDataSetChanged, this method also runs again after every choice, and
	 * that rerun is what shows the new message and saves the new answer.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			widgets = new Widgets();
			convertView = this.layoutInflater.inflate(
					R.layout.pager_items_listview_item, null);

			widgets.textview_pos = (TextView) convertView
					.findViewById(R.id.textview_pos);// 位置
			widgets.textview_timu = (TextView) convertView
					.findViewById(R.id.textview_timu);// 题目

			widgets.text_check_info = (TextView) convertView
					.findViewById(R.id.text_check_info);
			widgets.text_jiexi_info = (TextView) convertView
					.findViewById(R.id.text_jiexi_info);
			widgets.layout_radio = (LinearLayout) convertView
					.findViewById(R.id.layout_radio);
			widgets.layout_check = (LinearLayout) convertView
					.findViewById(R.id.layout_check);
			widgets.layout_info = (LinearLayout) convertView
					.findViewById(R.id.layout_info);

			// 单选
			widgets.radioGroup1 = (FlowRadioGroup) convertView.findViewById(R.id.radioGroup1);
			widgets.radio1 = (RadioButton) convertView
					.findViewById(R.id.radio1);
			widgets.radio2 = (RadioButton) convertView
					.findViewById(R.id.radio2);
			widgets.radio3 = (RadioButton) convertView
					.findViewById(R.id.radio3);
			widgets.radio4 = (RadioButton) convertView
					.findViewById(R.id.radio4);
			widgets.radio5 = (RadioButton) convertView
					.findViewById(R.id.radio5);
			widgets.radio6 = (RadioButton) convertView
					.findViewById(R.id.radio6);
			widgets.radio7 = (RadioButton) convertView
					.findViewById(R.id.radio7);
			widgets.radio8 = (RadioButton) convertView
					.findViewById(R.id.radio8);
			widgets.radio9 = (RadioButton) convertView
					.findViewById(R.id.radio9);
			widgets.radio10 = (RadioButton) convertView
					.findViewById(R.id.radio10);
			widgets.radio11 = (RadioButton) convertView
					.findViewById(R.id.radio11);
			widgets.radio12 = (RadioButton) convertView
					.findViewById(R.id.radio12);
			widgets.radio13 = (RadioButton) convertView
					.findViewById(R.id.radio13);
			widgets.radio14 = (RadioButton) convertView
					.findViewById(R.id.radio14);
			widgets.radio15 = (RadioButton) convertView
					.findViewById(R.id.radio15);

			// 多选
			widgets.check1 = (CheckBox) convertView.findViewById(R.id.check1);
			widgets.check2 = (CheckBox) convertView.findViewById(R.id.check2);
			widgets.check3 = (CheckBox) convertView.findViewById(R.id.check3);
			widgets.check4 = (CheckBox) convertView.findViewById(R.id.check4);
			widgets.check5 = (CheckBox) convertView.findViewById(R.id.check5);
			widgets.check6 = (CheckBox) convertView.findViewById(R.id.check6);
			widgets.check7 = (CheckBox) convertView.findViewById(R.id.check7);
			widgets.check8 = (CheckBox) convertView.findViewById(R.id.check8);
			widgets.check9 = (CheckBox) convertView.findViewById(R.id.check9);
			widgets.check10 = (CheckBox) convertView.findViewById(R.id.check10);
			widgets.check11 = (CheckBox) convertView.findViewById(R.id.check11);
			widgets.check12 = (CheckBox) convertView.findViewById(R.id.check12);
			widgets.check13 = (CheckBox) convertView.findViewById(R.id.check13);
			widgets.check14 = (CheckBox) convertView.findViewById(R.id.check14);
			widgets.check15 = (CheckBox) convertView.findViewById(R.id.check15);
			widgets.btn_jiexi = (Button) convertView
					.findViewById(R.id.btn_jiexi);
			widgets.btn_tag = (Button) convertView.findViewById(R.id.btn_tag);
			widgets.btn_mynote = (Button) convertView
					.findViewById(R.id.btn_mynote);
			widgets.btn_copy = (Button) convertView.findViewById(R.id.btn_copy);
			widgets.btn_copy_a = (Button) convertView
					.findViewById(R.id.btn_copy_a);
			// 评论按钮
			widgets.btn_comment = (Button) convertView
					.findViewById(R.id.btn_comment);
			// A new toast helper replaces the field on every inflation. Rows bound earlier reach
			// it through the field, so they use the newest instance.
			this.customToast = new CustomToast(this.context);

			// Stores the holder on the row so that a recycled convertView can find its widgets
			// without further lookups.
			convertView.setTag(widgets);
		} else {
			// On a recycled row, the widgets still carry the previous position's listeners and
			// checked states until saveStatus and bindButtons replace them.
			widgets = (Widgets) convertView.getTag();
		}
		// This must come after widgets is set, because setData and every helper it calls read that
		// field.
		this.setData(position, convertView);// 设置数据
		// The live map is shared, not a copy, so later clicks show up there without assigning it
		// again.
		AppApplication.PagerXuangxiangArr = this.cmap;
		final View itemView = convertView;
		// Every getView stores the whole answer map on a new thread, under the key the constructor
		// reads. This is what keeps answers after the pager is left and reopened. The thread writes
		// a copy taken here, since the UI thread goes on changing cmap and its lists, and one
		// write of the answers waits for another.
		final HashMap<Integer, ArrayList<Integer>> saved = Common.copyXuanxiang(cmap);
		new Thread(new Runnable() {
			public void run() {
				synchronized (ObjectWR.class) {
					ObjectWR.write(itemView.getContext(), saved,
							AppApplication.Pre + "_" + pagerFrom+"_"+pager_id);
				}
			}
		}).start();
		// Only the exact string "moni" goes into the moni map, and any other pagerFrom goes into
		// the zhenti map. Both maps hold the live cmap under pager_id, replacing any earlier entry
		// for that pager.
		if (pagerFrom.equals("moni")){
			AppApplication.MoniPagerXuanxiangArr.put(pager_id,cmap);
		}else{
			AppApplication.ZhentiPagerXuanxiangArr.put(pager_id,cmap);
		}
		return convertView;
	}

	/**
	 * 视图的设置
	 **/
	private void setData(int position, View convertView) {
		// The option count sets the visibility of both the radios and the checkboxes before the
		// question type decides which of the two layouts is visible.
		PagerItems item = this.datas.get(position);
		int n_xuanxiang = item.getN_xuanxiang();
		this.displayRadioButton(n_xuanxiang);
		this.displayCheckBox(n_xuanxiang);
		String tixing_tag = item.getTixing_tag();
		widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		// Numbering on screen starts at 1: position 0 shows "1、".
		widgets.textview_pos.setText((position + 1) + "、");
		widgets.textview_timu.setText(MyStrDecode.getDecodedString(
				item.getT_content()).trim());
		if (tixing_tag.equals(this.duoxuan_tag)) {
			widgets.layout_radio.setVisibility(View.GONE);
			widgets.layout_check.setVisibility(View.VISIBLE);
		} else {
			widgets.layout_radio.setVisibility(View.VISIBLE);
			widgets.layout_check.setVisibility(View.GONE);
		}
		// Restores this position's choices and choice listeners, then replaces the button
		// listeners so they act on this position's item.
		this.saveStatus(position);
		this.bindButtons(position);
	}

	/**
	 * Restores the stored choices into the widgets and attaches listeners that write new choices
	 * back into cmap. All listeners are removed before any setChecked call. Otherwise, restoring a
	 * recycled row would fire the previous position's listeners, changing that position's answers
	 * and calling notifyDataSetChanged in the middle of binding.
	 */
	private void saveStatus(final int position) {
		/** 先清空事件 **/
		widgets.check1.setOnCheckedChangeListener(null);
		widgets.check2.setOnCheckedChangeListener(null);
		widgets.check3.setOnCheckedChangeListener(null);
		widgets.check4.setOnCheckedChangeListener(null);
		widgets.check5.setOnCheckedChangeListener(null);
		widgets.check6.setOnCheckedChangeListener(null);
		widgets.check7.setOnCheckedChangeListener(null);
		widgets.check8.setOnCheckedChangeListener(null);
		widgets.check9.setOnCheckedChangeListener(null);
		widgets.check10.setOnCheckedChangeListener(null);
		widgets.check11.setOnCheckedChangeListener(null);
		widgets.check12.setOnCheckedChangeListener(null);
		widgets.check13.setOnCheckedChangeListener(null);
		widgets.check14.setOnCheckedChangeListener(null);
		widgets.check15.setOnCheckedChangeListener(null);
		// 读取数据状态
		final ArrayList<Integer> xuanxiang_Arr = this.cmap.get(position);
		// xuanxiang_Arr is the list object held in cmap, and the checkbox listeners below capture
		// it and change it in place. Each box is set explicitly, checked or not, because a
		// recycled row may still show another position's ticks; for example, a stored [2, 4]
		// checks check2 and check4 and clears the other thirteen.
		if (Common.isIn(xuanxiang_Arr, 1)) {
			widgets.check1.setChecked(true);
		} else {
			widgets.check1.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 2)) {
			widgets.check2.setChecked(true);
		} else {
			widgets.check2.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 3)) {
			widgets.check3.setChecked(true);
		} else {
			widgets.check3.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 4)) {
			widgets.check4.setChecked(true);
		} else {
			widgets.check4.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 5)) {
			widgets.check5.setChecked(true);
		} else {
			widgets.check5.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 6)) {
			widgets.check6.setChecked(true);
		} else {
			widgets.check6.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 7)) {
			widgets.check7.setChecked(true);
		} else {
			widgets.check7.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 8)) {
			widgets.check8.setChecked(true);
		} else {
			widgets.check8.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 9)) {
			widgets.check9.setChecked(true);
		} else {
			widgets.check9.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 10)) {
			widgets.check10.setChecked(true);
		} else {
			widgets.check10.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 11)) {
			widgets.check11.setChecked(true);
		} else {
			widgets.check11.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 12)) {
			widgets.check12.setChecked(true);
		} else {
			widgets.check12.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 13)) {
			widgets.check13.setChecked(true);
		} else {
			widgets.check13.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 14)) {
			widgets.check14.setChecked(true);
		} else {
			widgets.check14.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 15)) {
			widgets.check15.setChecked(true);
		} else {
			widgets.check15.setChecked(false);
		}
		/** 绑定事件 多选 **/
		widgets.check1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// option is an Integer, so remove(option) removes by value rather than by
						// index. For example, on the list [1, 3], unticking 3 removes the value 3
						// and leaves [1], whereas remove with an int 3 would try index 3 and go
						// out of range.
						Integer option = 1;
						if (isChecked) {
							// add appends in click order, so ticking 3 and then 1 gives [3, 1],
							// and checkboxClickShow receives the numbers in that order. No
							// duplicates are added, because this listener runs only when the box's
							// state actually changes.
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						// Rebuilds this position's message from the updated list and redraws the
						// rows, which also saves the change.
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 2;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 3;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 4;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 5;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check6
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 6;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check7
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 7;

						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check8
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 8;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check9
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 9;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check10
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 10;

						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check11
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 11;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check12
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 12;

						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check13
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 13;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check14
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 14;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check15
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer option = 15;
						if (isChecked) {
							xuanxiang_Arr.add(option);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(option);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		/** 绑定事件单选 **/
		widgets.radioGroup1.setOnCheckedChangeListener(null);
		// The group's listener was removed just before, so restoring the stored choice here does
		// not run the old listener or overwrite a message. The first stored number picks the
		// radio; for example, [3] checks radio3. An empty list passes 0, which is also what
		// toRadioID returns for any number outside 1 to 15.
		if (xuanxiang_Arr.size() > 0) {
			widgets.radioGroup1.check(this.toRadioID(xuanxiang_Arr.get(0)));
		} else {
			widgets.radioGroup1.check(0);
		}
		widgets.radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// pos holds the same value as position: the row that was bound when this
					// listener was created.
					int pos = position;
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each click replaces the position's entry with a new one-element list, so
						// a radio item never holds more than one number. A checkedId outside
						// radio1 to radio15 leaves cmap unchanged but still goes to
						// radiogroupClickShow.
						ArrayList<Integer> xuanxiang1 = new ArrayList<Integer>();
						xuanxiang1.add(1);
						ArrayList<Integer> xuanxiang2 = new ArrayList<Integer>();
						xuanxiang2.add(2);
						ArrayList<Integer> xuanxiang3 = new ArrayList<Integer>();
						xuanxiang3.add(3);
						ArrayList<Integer> xuanxiang4 = new ArrayList<Integer>();
						xuanxiang4.add(4);
						ArrayList<Integer> xuanxiang5 = new ArrayList<Integer>();
						xuanxiang5.add(5);
						ArrayList<Integer> xuanxiang6 = new ArrayList<Integer>();
						xuanxiang6.add(6);
						ArrayList<Integer> xuanxiang7 = new ArrayList<Integer>();
						xuanxiang7.add(7);
						ArrayList<Integer> xuanxiang8 = new ArrayList<Integer>();
						xuanxiang8.add(8);
						ArrayList<Integer> xuanxiang9 = new ArrayList<Integer>();
						xuanxiang9.add(9);
						ArrayList<Integer> xuanxiang10 = new ArrayList<Integer>();
						xuanxiang10.add(10);
						ArrayList<Integer> xuanxiang11 = new ArrayList<Integer>();
						xuanxiang11.add(11);
						ArrayList<Integer> xuanxiang12 = new ArrayList<Integer>();
						xuanxiang12.add(12);
						ArrayList<Integer> xuanxiang13 = new ArrayList<Integer>();
						xuanxiang13.add(13);
						ArrayList<Integer> xuanxiang14 = new ArrayList<Integer>();
						xuanxiang14.add(14);
						ArrayList<Integer> xuanxiang15 = new ArrayList<Integer>();
						xuanxiang15.add(15);
						switch (checkedId) {
						case R.id.radio1:
							cmap.put(pos, xuanxiang1);
							break;
						case R.id.radio2:
							cmap.put(pos, xuanxiang2);
							break;

						case R.id.radio3:
							cmap.put(pos, xuanxiang3);
							break;

						case R.id.radio4:
							cmap.put(pos, xuanxiang4);
							break;
						case R.id.radio5:
							cmap.put(pos, xuanxiang5);
							break;

						case R.id.radio6:
							cmap.put(pos, xuanxiang6);
							break;

						case R.id.radio7:
							cmap.put(pos, xuanxiang7);
							break;

						case R.id.radio8:
							cmap.put(pos, xuanxiang8);
							break;
						case R.id.radio9:
							cmap.put(pos, xuanxiang9);
							break;
						case R.id.radio10:
							cmap.put(pos, xuanxiang10);
							break;
						case R.id.radio11:
							cmap.put(pos, xuanxiang11);
							break;
						case R.id.radio12:
							cmap.put(pos, xuanxiang12);
							break;
						case R.id.radio13:
							cmap.put(pos, xuanxiang13);
							break;
						case R.id.radio14:
							cmap.put(pos, xuanxiang14);
							break;
						case R.id.radio15:
							cmap.put(pos, xuanxiang15);
							break;
						}
						radiogroupClickShow(position, checkedId);

					}
				});

		// Both texts come from the per-position maps, so a recycled row shows only its own
		// message, and an empty one before any choice is made.
		widgets.text_check_info.setText(cmap_check_info.get(position));
		widgets.text_jiexi_info.setText(MyStrDecode
				.getDecodedString(cmap_jiexi_info.get(position)));
	}

	/**
	 * Joins the chosen numbers with Common.toString and turns them into letters with
	 * Common.getABCDE for display. It then asks Common.isRight whether they match the stored
	 * standard answer. It stores the message and the explanation for this position, and
	 * notifyDataSetChanged reruns getView, which shows both and saves cmap.
	 */
	private void checkboxClickShow(int position, ArrayList<Integer> xuanxiang) {
		PagerItems items = this.datas.get(position);
		String biaozhunxuanxiang = items.getBiaozhunxuanxiang();
		String choose = Common.toString(xuanxiang);
		String choose_t = Common.getABCDE(choose);
		String show = "";
		if (Common.isRight(biaozhunxuanxiang, choose).booleanValue()) {
			show = "您选择了正确的答案：" + choose_t + "√";
		} else {
			show = "您选择了错误的答案：" + choose_t + "×";
		}
		this.cmap_check_info.put(position, show);
		// Stored undecoded here; saveStatus decodes it when it is shown.
		this.cmap_jiexi_info.put(position,
				Common.getABCDE(biaozhunxuanxiang) + "=>" + items.getT_jiexi());
		this.notifyDataSetChanged();

	}

	/**
	 * The standard answer must parse as a single integer after trimming, such as "3", or parseInt
	 * throws NumberFormatException. For example, clicking radio2 gives choice 2; against an answer
	 * of "3" that builds the wrong-answer message with getABCDE(2). getRadioNum returns -1 for an
	 * id it does not know, which counts as wrong.
	 */
	private void radiogroupClickShow(int position, int checkedId) {
		PagerItems items = this.datas.get(position);
		String biaozhunxuanxiang = items.getBiaozhunxuanxiang().trim();
		int biaozhunxuanxiang_int = Integer.parseInt(biaozhunxuanxiang);
		int choose_int = this.getRadioNum(checkedId);
		String show = "";
		if (biaozhunxuanxiang_int == choose_int) {
			show = "您选择了正确的答案：" + Common.getABCDE(choose_int) + "√";
		} else {
			show = "您选择了错误的答案：" + Common.getABCDE(choose_int) + "×";
		}
		this.cmap_check_info.put(position, show);
		this.cmap_jiexi_info.put(position,
				Common.getABCDE(biaozhunxuanxiang) + "=>" + items.getT_jiexi());
		this.notifyDataSetChanged();

	}

	/**
	 * Replaces all five button listeners on every bind. Each listener captures this position and
	 * its item, so a recycled row acts on the question it now shows.
	 */
	private void bindButtons(final int position) {
		final PagerItems items = this.datas.get(position);
		widgets.btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The copied text is the app name, a label chosen by pagerFrom and the decoded
				// question, each followed by "\n\r". A pagerFrom other than "moni" or "zhenti"
				// leaves the label empty. The same text is shown in the toast.
				final String copy_ym = v.getResources().getString(
						R.string.app_name)
						+ "\n\r";
				String moni_or_zhen="";
				if (pagerFrom.equals("moni")){
					moni_or_zhen=context.getResources().getString(R.string.moni_zhenti);
				}
				if (pagerFrom.equals("zhenti")){
					moni_or_zhen=context.getResources().getString(R.string.wangnian_zhenti);
				}
				final String copy_moni = copy_ym+moni_or_zhen + "\n\r";
				final String copy_t_content = copy_moni
						+ MyStrDecode.getDecodedString(items.getT_content())
						+ "\n\r";

				Utils.copy(v.getContext(), copy_t_content);
				customToast.showToast(copy_t_content);
			}
		});
		widgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the standard answer letters and the decoded explanation, separated by
				// ":", and shows the same text in the toast.
				final String copy_t_jiexi = Common.getABCDE(items.getBiaozhunxuanxiang()) + ":"
						+ MyStrDecode.getDecodedString(items.getT_jiexi())
						+ "\n\r";

				Utils.copy(v.getContext(), copy_t_jiexi);
				customToast.showToast(copy_t_jiexi);
			}
		});

		widgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The explanation is decoded at click time. Both dialog buttons only dismiss the
				// dialog.
				String jiexi = MyStrDecode.getDecodedString(items.getT_jiexi());
				String biaozhunxuanxiang_abcde = Common
						.getABCDE(items.getBiaozhunxuanxiang());

				CustomDialog.Builder bu = new CustomDialog.Builder(
						PagerListViewAdapter.this.context);
				bu.setTitle("题目解析")
						.setMessage(biaozhunxuanxiang_abcde + ":" + jiexi)
						.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				// Replaces the dialog field with this new dialog. An earlier dialog is not closed
				// here.
				dialog = bu.create();
				dialog.show();
			}
		});

		widgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
			// These fields belong to this listener object, which bindButtons creates anew on every
			// bind. topic starts at -1 and changes only through the topic callback, so a note
			// saved without switching topics gets -1. The value carries over between clicks until
			// the row is rebound.
			EditTextTopicDialog editTextdialog = null;
			CustomDialog customDialog = null;
			int topic = -1;
			
			@Override
			public void onClick(View v) {
				EditTextTopicDialog.Builder bu = new EditTextTopicDialog.Builder(
						PagerListViewAdapter.this.context,
						new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener() {
									@Override
									public void onSwichTopic(String message,
											int topic_id) {
										// Records the topic the user last switched to; the saved
										// note uses that value.
										topic = topic_id;
									}
								});				
				bu.setTitle("写个笔记是个好习惯!");
				bu.setMessage("").setNegativeButton("关闭",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				bu.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
						// editTextdialog is assigned from bu.create() before show() is called, so
						// it is already set whenever this button can be pressed.
						final String editcontent =editTextdialog.getMessage();
						// Text made only of whitespace counts as empty: the dialog stays open, a
						// toast is shown, and nothing is saved.
						if (!editcontent.trim().isEmpty()) {
							// The note is saved on a new thread, and the dialog is dismissed right
							// away without waiting for the save to finish.
							new Thread(new Runnable() {
								public void run() {
									LocalMynote myNote = new LocalMynote();
									myNote.setContent(editcontent);
									myNote.setTopic_id(topic);
									localMynoteDb.Save(
											PagerListViewAdapter.this.context,
											myNote);
								}
							}).start();
							
							dialog.dismiss();
						} else {
							new CustomToast(PagerListViewAdapter.this.context)
									.showToast("您总要写点东西才叫笔记啦");
						}

					}
				});									
				editTextdialog = bu.create();
				
				// The editor is pre-filled with the trimmed, decoded question text.
				editTextdialog.setMessage(MyStrDecode
						.getDecodedString(items.getT_content()).trim());
				editTextdialog.show();
			}
		});

		widgets.btn_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tags use the question's own id, not the list position, so a tag refers to the
				// same question wherever it appears in a list.
				int pageritem_id = items.getId();
				if (pagerFrom.equals("moni")){				
					// A getID result above 0 is taken to mean the question is already tagged:
					// nothing is saved and a toast says so. Otherwise a new tag row is saved on
					// the UI thread and a confirmation toast is shown.
					if (localMonipagerTagDb.getID(
							PagerListViewAdapter.this.context, pageritem_id) > 0) {
						CustomToast.makeText(PagerListViewAdapter.this.context,
								"已经做过标记了！您到模拟标记中找找！",Toast.LENGTH_LONG)
								.show();
					} else {
						LocalMonipagerTag monipagerTag = new LocalMonipagerTag();
						monipagerTag.setMonipageritem_id(pageritem_id);
						localMonipagerTagDb
								.Save(PagerListViewAdapter.this.context,
										monipagerTag);
						CustomToast.makeText(PagerListViewAdapter.this.context,
								"做个标记好！小明也喜欢做标记",Toast.LENGTH_LONG)
								.show();
					}
				}
				// These are separate checks on the exact strings, so any other pagerFrom makes
				// this button do nothing.
				if (pagerFrom.equals("zhenti")){	
					if (localZhentipagerTagDb.getID(
							PagerListViewAdapter.this.context, pageritem_id) > 0) {
						CustomToast.makeText(PagerListViewAdapter.this.context,
								"已经做过标记了！您到真题标记中找找！",Toast.LENGTH_LONG)
								.show();
					} else {
						LocalZhentipagerTag zhentipagerTag = new LocalZhentipagerTag();
						zhentipagerTag.setZhentipageritems_id(pageritem_id);
						localZhentipagerTagDb
								.Save(PagerListViewAdapter.this.context,
										zhentipagerTag);
						CustomToast.makeText(PagerListViewAdapter.this.context,
								"做个标记好！小明也喜欢做标记",Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});

		widgets.btn_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the question's id and the number shown in the row, which starts at 1; for
				// example, position 4 gives 5.
				int tiid = items.getId();
				int pos = position+1;
				Common.openComment(v.getContext(), AppApplication.Pre,pagerFrom,tiid,pos);
			}
		});
	}

	/**
	 * @functionName:displayRadioButton
	 * @purpose:这个方法是根据题目的选项数量显示相应数量的单选按钮
	 */
	private void displayRadioButton(int n_xuanxiang) {
		// Shows the first n_xuanxiang radios and hides the rest; for example, 4 shows radio1 to
		// radio4 and hides radio5 to radio15. The list has exactly fifteen entries, so a count
		// above 15 throws IndexOutOfBoundsException, and a count of 0 or less hides them all.
		ArrayList<RadioButton> rbArr = new ArrayList<RadioButton>();
		rbArr.add(widgets.radio1);
		rbArr.add(widgets.radio2);
		rbArr.add(widgets.radio3);
		rbArr.add(widgets.radio4);
		rbArr.add(widgets.radio5);
		rbArr.add(widgets.radio6);
		rbArr.add(widgets.radio7);
		rbArr.add(widgets.radio8);
		rbArr.add(widgets.radio9);
		rbArr.add(widgets.radio10);
		rbArr.add(widgets.radio11);
		rbArr.add(widgets.radio12);
		rbArr.add(widgets.radio13);
		rbArr.add(widgets.radio14);
		rbArr.add(widgets.radio15);
		int i = 0;
		for (i = 0; i < n_xuanxiang; i++) {
			rbArr.get(i).setVisibility(View.VISIBLE);
		}
		// j starts where the first loop stopped, so every radio is either shown or hidden, and
		// none keeps the visibility it had for a recycled row's previous question.
		for (int j = i; j < this.xuanxiang_max; j++) {
			rbArr.get(j).setVisibility(View.GONE);
		}

	}

	/**
	 * Reverses toRadioID for radio1 to radio15; for example, R.id.radio7 gives 7.
	 */
	private int getRadioNum(int radioId) {
		if (radioId == R.id.radio1) {
			return 1;
		} else if (radioId == R.id.radio2) {
			return 2;
		} else if (radioId == R.id.radio3) {
			return 3;
		} else if (radioId == R.id.radio4) {
			return 4;
		} else if (radioId == R.id.radio5) {
			return 5;
		} else if (radioId == R.id.radio6) {
			return 6;
		} else if (radioId == R.id.radio7) {
			return 7;
		} else if (radioId == R.id.radio8) {
			return 8;
		} else if (radioId == R.id.radio9) {
			return 9;
		} else if (radioId == R.id.radio10) {
			return 10;
		} else if (radioId == R.id.radio11) {
			return 11;
		} else if (radioId == R.id.radio12) {
			return 12;
		} else if (radioId == R.id.radio13) {
			return 13;
		} else if (radioId == R.id.radio14) {
			return 14;
		} else if (radioId == R.id.radio15) {
			return 15;
		}
		// Any other id, including one that matches no radio, gives -1, which radiogroupClickShow
		// counts as a wrong choice.
		return -1;
	}

	/**
	 * Turns an option number from 1 to 15 into its radio id; any other number returns 0. It is
	 * called only when restoring the first stored choice of a row.
	 */
	private int toRadioID(int num) {
		if (num == 1) {
			return R.id.radio1;
		} else if (num == 2) {
			return R.id.radio2;
		} else if (num == 3) {
			return R.id.radio3;
		} else if (num == 4) {
			return R.id.radio4;
		} else if (num == 5) {
			return R.id.radio5;
		} else if (num == 6) {
			return R.id.radio6;
		} else if (num == 7) {
			return R.id.radio7;
		} else if (num == 8) {
			return R.id.radio8;
		} else if (num == 9) {
			return R.id.radio9;
		} else if (num == 10) {
			return R.id.radio10;
		} else if (num == 11) {
			return R.id.radio11;
		} else if (num == 12) {
			return R.id.radio12;
		} else if (num == 13) {
			return R.id.radio13;
		} else if (num == 14) {
			return R.id.radio14;
		} else if (num == 15) {
			return R.id.radio15;
		}
		return 0;
	}

	/**
	 * @functionName:displayCheckBox
	 * @purpose:这个方法是根据题目的选项数量显示相应数量的多选按钮
	 **/
	private void displayCheckBox(int n_xuanxiang) {
		// Applies the same rule as displayRadioButton to the checkboxes; for example, 6 shows
		// check1 to check6 and hides the rest. The same limits apply: a count above 15 throws, and
		// a count of 0 or less hides every box.
		ArrayList<CheckBox> checkArr = new ArrayList<CheckBox>();
		checkArr.add(widgets.check1);
		checkArr.add(widgets.check2);
		checkArr.add(widgets.check3);
		checkArr.add(widgets.check4);
		checkArr.add(widgets.check5);
		checkArr.add(widgets.check6);
		checkArr.add(widgets.check7);
		checkArr.add(widgets.check8);
		checkArr.add(widgets.check9);
		checkArr.add(widgets.check10);
		checkArr.add(widgets.check11);
		checkArr.add(widgets.check12);
		checkArr.add(widgets.check13);
		checkArr.add(widgets.check14);
		checkArr.add(widgets.check15);
		int i = 0;
		for (i = 0; i < n_xuanxiang; i++) {
			checkArr.get(i).setVisibility(View.VISIBLE);
		}
		for (int j = i; j < this.xuanxiang_max; j++) {
			checkArr.get(j).setVisibility(View.GONE);
		}
	}
}
