/*
 * Backs a list of practice questions from one category, where each row shows a numbered stem, up
 * to fifteen options and a strip of buttons for copying, the explanation, a note, a tag and
 * comments. The constructor may cut the list short for unregistered users, then restores each
 * row's saved choices into cmap by row position. getView inflates a row or reuses one, and setData
 * fills it. setData hands off to saveStatus, which restores the option widgets and attaches their
 * listeners, and to bindButtons, which wires the buttons. Picking an option updates cmap, writes a
 * verdict and an explanation into two parallel maps, and calls notifyDataSetChanged so that rows
 * redraw from those maps. Every getView also hands a snapshot of cmap to a background thread that
 * writes it under a key built from AppApplication.Pre and the category id.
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
import com.belrivel.all.db.LocalMynoteDb;
import com.belrivel.all.db.LocalTikuTagDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.entities.LocalMynote;
import com.belrivel.all.entities.LocalTikuTag;
import com.belrivel.all.entities.Tiku;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.utils.TextViewImgString;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.EditTextTopicDialog;
import com.belrivel.all.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row positions 0..dataList.size()-1 are the keys of all three per-row maps. Those maps are filled
 * once, in the constructor, for the rows present at that moment.
 */
public class TreeTikuDetailActivityListViewAdapter extends BaseAdapter {

	/**
	 * Chosen options for each row: the key is the row position and the value lists 1-based option
	 * numbers, with 1 for the first option and 15 for the last. A multi-choice row gains and loses
	 * numbers as boxes are ticked, and a radio pick replaces the row's list with a new one-element
	 * list.
	 */
	private final HashMap<Integer, ArrayList<Integer>> cmap;
	/**
	 * Verdict text shown under each row's options; it is the empty string until the user answers
	 * that row.
	 */
	private final HashMap<Integer, String> cmap_check_info;
	/**
	 * Answer text, "=>" and the raw explanation for each row, built when the row is answered and
	 * passed through MyStrDecode only when it is shown.
	 */
	private final HashMap<Integer, String> cmap_jiexi_info;
	/**
	 * Public handle on the same map object as cmap, not a copy, assigned in setData. It stays null
	 * until the first row has been bound, after which outside readers see the live choices.
	 */
	public HashMap<Integer, ArrayList<Integer>> XuanXiangHashMap;

	List<Tiku> dataList = null;
	/**
	 * dataFactory_size keeps the row limit chosen in the constructor. cate_id selects the storage
	 * key for saved choices and is passed to the comment screen.
	 */
	int dataFactory_size = 0, cate_id = 0;
	Context context;
	LayoutInflater layoutInflater = null;
	private final TikuDb tikuDb = new TikuDb();
	private final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
	private final LocalTikuTagDb localTikuTagDb = new LocalTikuTagDb();
	/**
	 * Number of option widgets in a row. displayRadioButton and displayCheckBox loop up to it,
	 * matching the fifteen radio and fifteen checkbox fields in Widgets.
	 */
	private final int xuanxiang_max = 15;
	/**
	 * A row whose type tag equals this value shows checkboxes; any other tag shows the radio
	 * group.
	 */
	private final String duoxuan_tag = AppConfig.DuoXuangTag;
	private final String pagerFrom = "tiku";
	/**
	 * Holds the most recent explanation dialog; each click of the explanation button replaces it.
	 */
	private CustomDialog dialog;
	private CustomToast customToast;

	/**
	 * Unregistered users get at most UnRegCount rows when cacheRawCount exceeds it.
	 */
	public TreeTikuDetailActivityListViewAdapter(final Context context, int cat_id, List<Tiku> dataList, int cacheRawCount,
			int pager_Index) {

		// Worked example for an unregistered user with UnRegCount 20. cacheRawCount 50 with 30
		// rows passed in keeps the first 20 rows and a limit of 20. cacheRawCount 50 with 12 rows
		// passed in keeps all 12 rows but still sets a limit of 20. cacheRawCount 15 keeps every
		// row and a limit of 15. Registered users keep the list and the count exactly as passed.
		this.context = context;
		this.cate_id = cat_id;

		// 是否为注册用户
		if (Common.AppIsReged(context, AppApplication.Pre)) {
			// 是，则不作任何操作
			this.dataList = dataList;
			this.dataFactory_size = cacheRawCount;
		} else {
			// 否，则判断该类中的题目记录数是否达到未注册用户最大章节数：UnRegCount
			if (AppApplication.UnRegCount < cacheRawCount) {
				if (AppApplication.UnRegCount < dataList.size()) {
					// subList returns a view backed by the caller's list rather than a new list,
					// so the adapter and the caller share the same storage.
					this.dataList = dataList.subList(0, AppApplication.UnRegCount);
				} else {
					// 传入的题目数不超过UnRegCount，则返回全部
					this.dataList = dataList;
				}

				// 记录数限制为UnRegCount
				this.dataFactory_size = AppApplication.UnRegCount;
			} else {
				// 该类总记录数未超过UnRegCount，返回全部
				this.dataList = dataList;
				this.dataFactory_size = cacheRawCount;
			}
		}

		// 获取布局加载器
		layoutInflater = LayoutInflater.from(context);

		// 得到选项-选中请况集合
		cmap = new HashMap<Integer, ArrayList<Integer>>();
		// 判断结果-存储集合
		cmap_check_info = new HashMap<Integer, String>();
		// 解析
		cmap_jiexi_info = new HashMap<Integer, String>();

		// 恢复用户保存的选项
		HashMap<Integer, ArrayList<Integer>> savedChoices = (HashMap<Integer, ArrayList<Integer>>) ObjectWR.read(context,
				AppApplication.Pre + "_treetiku_"+ cate_id);
		// A null result from the read, as on a first visit to this category, is treated like an
		// empty saved map.
		if (savedChoices == null) {
			savedChoices = new HashMap<Integer, ArrayList<Integer>>();
		}

		// 遍历本页的题目，初始化选择状态集合和判断结果集合
		if (savedChoices.size() > 0) {
			// Saved lists are matched to rows by position, not by question id, and only positions
			// 0..size-1 of the current list are restored. Saved entries for higher positions are
			// ignored.
			for (int i = 0; i < dataList.size(); i++) {
				// A position the saved choices lack (a list grown since) starts with an empty list.
				cmap.put(i, savedChoices.get(i) != null ? savedChoices.get(i) : new ArrayList<Integer>());// 对应的题有没有被选(恢复保存的用户选择结果)
				cmap_check_info.put(i, "");
				cmap_jiexi_info.put(i, "");
			}
		} else {
			// With nothing saved, every row starts with no choice. In both branches each row gets
			// an empty verdict and an empty explanation, because those texts are not part of what
			// is saved.
			for (int i = 0; i < dataList.size(); i++) {
				cmap.put(i, new ArrayList<Integer>());
				cmap_check_info.put(i, "");
				cmap_jiexi_info.put(i, "");
			}
		}
	}

	/**
	 * 初始化ListView的单个数据项的各个组件
	 */
	Widgets widgets = null;

	/**
	 * View holder stored as the row view's tag, so a reused row skips the findViewById lookups.
	 * The widgets field points at the holder of the row currently being bound, and every helper
	 * below reads it, so those helpers must run inside getView after it has been set.
	 */
	public class Widgets {
		public TextView textview_pos, textview_timu; // 题编号，题目
		public TextView text_check_info, text_jiexi_info; // 判断结果信息，解析
		public LinearLayout layout_radio,layout_check,layout_info; // 父布局
		public FlowRadioGroup radioGroup1;
		public RadioButton radio1, radio2, radio3, radio4, radio5, radio6,
				radio7, radio8, radio9, radio10, radio11, radio12, radio13,
				radio14, radio15;
		public CheckBox check1, check2, check3, check4, check5, check6, check7,
				check8, check9, check10, check11, check12, check13, check14,
				check15;
		public Button btn_jiexi, btn_mynote, btn_copy, btn_tag, btn_copy_a, btn_comment;
	}

	/**
	 * 根据选项数显示或隐藏CheckBox
	 * 
	 * @param count
	 */
	private void displayCheckBox(int count) {

		// The list order fixes which box stands for option n: index 0 is check1 for option 1.
		// count is expected in 0..15; a larger or negative count makes get run past the ends of
		// the list and throw.
		ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
		checkBoxes.add(widgets.check1);
		checkBoxes.add(widgets.check2);
		checkBoxes.add(widgets.check3);
		checkBoxes.add(widgets.check4);
		checkBoxes.add(widgets.check5);
		checkBoxes.add(widgets.check6);
		checkBoxes.add(widgets.check7);
		checkBoxes.add(widgets.check8);
		checkBoxes.add(widgets.check9);
		checkBoxes.add(widgets.check10);
		checkBoxes.add(widgets.check11);
		checkBoxes.add(widgets.check12);
		checkBoxes.add(widgets.check13);
		checkBoxes.add(widgets.check14);
		checkBoxes.add(widgets.check15);

		for (int i = 0; i < count; i++) {
			checkBoxes.get(i).setVisibility(View.VISIBLE);
		}

		// Hiding the remaining boxes matters because a reused row may still show boxes left from a
		// question with more options. For example, count 4 shows check1 to check4 and hides check5
		// to check15.
		for (int i = count; i < xuanxiang_max; i++) {
			checkBoxes.get(i).setVisibility(View.GONE);
		}
	}

	/**
	 * 根据选项数显示或隐藏RadioButton
	 * 
	 * @param count
	 */
	private void displayRadioButton(int count) {

		// Same scheme as displayCheckBox, applied to the radio buttons, with the same 0..15 range
		// for count.
		ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();

		radioButtons.add(widgets.radio1);
		radioButtons.add(widgets.radio2);
		radioButtons.add(widgets.radio3);
		radioButtons.add(widgets.radio4);
		radioButtons.add(widgets.radio5);
		radioButtons.add(widgets.radio6);
		radioButtons.add(widgets.radio7);
		radioButtons.add(widgets.radio8);
		radioButtons.add(widgets.radio9);
		radioButtons.add(widgets.radio10);
		radioButtons.add(widgets.radio11);
		radioButtons.add(widgets.radio12);
		radioButtons.add(widgets.radio13);
		radioButtons.add(widgets.radio14);
		radioButtons.add(widgets.radio15);

		for (int i = 0; i < count; i++) {
			radioButtons.get(i).setVisibility(View.VISIBLE);
		}

		for (int i = count; i < xuanxiang_max; i++) {
			radioButtons.get(i).setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		// The row count comes from the list as it stands after the constructor, not from
		// dataFactory_size.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, matching the position keys of the per-row maps.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A null view means no row is available for reuse, so a new one is inflated and its holder
		// built. Otherwise the holder stored as the view's tag is taken back.
		if (view == null) {
			widgets = new Widgets();
			view = layoutInflater.inflate(R.layout.activity_treetiku_detail_listview_item, null);

			widgets.textview_pos = (TextView) view.findViewById(R.id.textview_pos);
			widgets.textview_timu = (TextView) view.findViewById(R.id.textview_timu);

			// 初始化显示 哪一些解析及相关数据
			widgets.text_check_info = (TextView) view.findViewById(R.id.text_check_info);
			widgets.text_jiexi_info = (TextView) view.findViewById(R.id.text_jiexi_info);
			widgets.layout_radio = (LinearLayout) view.findViewById(R.id.layout_radio);// 父布局
			widgets.layout_check = (LinearLayout) view.findViewById(R.id.layout_check);// 父布局
			widgets.layout_info = (LinearLayout) view.findViewById(R.id.layout_info);// 扩展区

			// 题目选项，单选
			widgets.radioGroup1 = (FlowRadioGroup) view.findViewById(R.id.radioGroup1);
			widgets.radio1 = (RadioButton) view.findViewById(R.id.radio1);
			widgets.radio2 = (RadioButton) view.findViewById(R.id.radio2);
			widgets.radio3 = (RadioButton) view.findViewById(R.id.radio3);
			widgets.radio4 = (RadioButton) view.findViewById(R.id.radio4);
			widgets.radio5 = (RadioButton) view.findViewById(R.id.radio5);
			widgets.radio6 = (RadioButton) view.findViewById(R.id.radio6);
			widgets.radio7 = (RadioButton) view.findViewById(R.id.radio7);
			widgets.radio8 = (RadioButton) view.findViewById(R.id.radio8);
			widgets.radio9 = (RadioButton) view.findViewById(R.id.radio9);
			widgets.radio10 = (RadioButton) view.findViewById(R.id.radio10);
			widgets.radio11 = (RadioButton) view.findViewById(R.id.radio11);
			widgets.radio12 = (RadioButton) view.findViewById(R.id.radio12);
			widgets.radio13 = (RadioButton) view.findViewById(R.id.radio13);
			widgets.radio14 = (RadioButton) view.findViewById(R.id.radio14);
			widgets.radio15 = (RadioButton) view.findViewById(R.id.radio15);

			// 题目选项，多选
			widgets.check1 = (CheckBox) view.findViewById(R.id.check1);
			widgets.check2 = (CheckBox) view.findViewById(R.id.check2);
			widgets.check3 = (CheckBox) view.findViewById(R.id.check3);
			widgets.check4 = (CheckBox) view.findViewById(R.id.check4);
			widgets.check5 = (CheckBox) view.findViewById(R.id.check5);
			widgets.check6 = (CheckBox) view.findViewById(R.id.check6);
			widgets.check7 = (CheckBox) view.findViewById(R.id.check7);
			widgets.check8 = (CheckBox) view.findViewById(R.id.check8);
			widgets.check9 = (CheckBox) view.findViewById(R.id.check9);
			widgets.check10 = (CheckBox) view.findViewById(R.id.check10);
			widgets.check11 = (CheckBox) view.findViewById(R.id.check11);
			widgets.check12 = (CheckBox) view.findViewById(R.id.check12);
			widgets.check13 = (CheckBox) view.findViewById(R.id.check13);
			widgets.check14 = (CheckBox) view.findViewById(R.id.check14);
			widgets.check15 = (CheckBox) view.findViewById(R.id.check15);

			// 底部功能按钮区
			widgets.btn_jiexi = (Button) view.findViewById(R.id.btn_jiexi);
			widgets.btn_tag = (Button) view.findViewById(R.id.btn_tag);
			widgets.btn_mynote = (Button) view.findViewById(R.id.btn_mynote);
			widgets.btn_copy = (Button) view.findViewById(R.id.btn_copy);
			widgets.btn_copy_a = (Button) view.findViewById(R.id.btn_copy_a);
			widgets.btn_comment = (Button) view.findViewById(R.id.btn_comment);
			// A new toast helper is made for each inflated row and kept in a single field, so the
			// copy buttons show their toast through whichever helper was made last.
			customToast = new CustomToast(context);

			// 保存View的组件
			view.setTag(widgets);
		} else {
			widgets = (Widgets) view.getTag();

		}
		// setData runs for new and reused rows alike. Every widget state it touches must therefore
		// be set on both branches of each condition, or a reused row would keep values from its
		// previous question.
		setData(position, view, parent);

		// Each getView starts a thread that writes the whole of cmap under the key the constructor
		// reads, so choices reappear the next time this category opens. The key must stay
		// identical in both places. The thread writes a copy taken here, since the UI thread goes
		// on changing cmap and its lists, and one write of the answers waits for another.
		final View itemView = view;
		final HashMap<Integer, ArrayList<Integer>> saved = Common.copyXuanxiang(cmap);
		// 单独开个线程把选择结果保存到本地，下次进入界面时恢复现场
		new Thread(new Runnable() {
			public void run() {
				synchronized (ObjectWR.class) {
					ObjectWR.write(itemView.getContext(), saved, AppApplication.Pre + "_treetiku_"+ cate_id);
				}
			}
		}).start();

		return view;
	}

	/**
	 * 1:初始化显示题，待选答案 2:初始化显示状态，结果解析 3:所有选项面板自动选中
	 * 
	 * @param position
	 * @param view
	 * @param parent
	 */
	private void setData(final int position, View view, ViewGroup parent) {
		// 题干
		Tiku tiku = dataList.get(position);
		// The option count decides how many option widgets appear, and it has to lie within 0..15
		// for the display helpers.
		int xuanxiang_num = tiku.getN_xuanxiang(); // 选项总个数

		// 一、根据该题的选项数，动态显示或隐藏选项组件
		displayRadioButton(xuanxiang_num);
		displayCheckBox(xuanxiang_num);

		// 二、根据题干标签，动态显示题面布局
		String tixing_tag = tiku.getTixing_tag();

		// 设置字体大小
		widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		// Text sizes are reapplied in sp from AppConfig.Font_SIZE on every bind, so a changed
		// setting shows up on rows as they redraw.
		widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

		// 显示题号
		// Rows are numbered from 1: position 0 is labelled "1、".
		widgets.textview_pos.setText(String.valueOf(position + 1) + "、");
		
		// 显示题目
		try{
			// If showing the stem with images throws, the same decoded, trimmed stem is set as
			// plain text instead.
			TextViewImgString.displayTikuImg(context, widgets.textview_timu, MyStrDecode.getDecodedString(tiku.getTimu()).trim());
		} catch (Exception e) {
			widgets.textview_timu.setText(MyStrDecode.getDecodedString(tiku.getTimu()).trim());
		}

		// equals is called on the tag, so the tag must not be null. Only an exact match with the
		// multi-choice tag shows the checkbox panel.
		if (tixing_tag.equals(duoxuan_tag)) {
			widgets.layout_radio.setVisibility(View.GONE);
			widgets.layout_check.setVisibility(View.VISIBLE);
		} else {
			widgets.layout_radio.setVisibility(View.VISIBLE);
			widgets.layout_check.setVisibility(View.GONE);
		}

		// 三、设定选项UI默认状态
		saveStatus(position);

		// 四、得到底部按钮功能区事件绑定
		bindButtons(position);

		// Each bind reassigns the public handle to cmap itself.
		XuanXiangHashMap = cmap;
	}

	/**
	 * 恢复用户之前选择的选项结果和判断结果
	 * 
	 * @param position
	 */
	private void saveStatus(final int position) {
		// 设置选项面板状态
		widgets.check1.setOnCheckedChangeListener(null);
		// Listeners are removed before the setChecked calls below because a reused box still
		// carries the listener of its previous row. Without this, restoring the ticks would add or
		// remove numbers in that other row's list and rewrite its verdict.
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
		// The row's list is captured by the checkbox listeners below, which change it in place.
		// Putting it back into cmap stores the same object again.
		final ArrayList<Integer> xuanxiangArr = cmap.get(position);
		// 默认勾选符合要求
		if (Common.isIn(xuanxiangArr, 1)) {
			// Each box is ticked exactly when its option number is in the row's list. For example,
			// [2, 4] ticks check2 and check4 and clears the other thirteen boxes.
			widgets.check1.setChecked(true);
		} else {
			widgets.check1.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 2)) {
			widgets.check2.setChecked(true);
		} else {
			widgets.check2.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 3)) {
			widgets.check3.setChecked(true);
		} else {
			widgets.check3.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 4)) {
			widgets.check4.setChecked(true);
		} else {
			widgets.check4.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 5)) {
			widgets.check5.setChecked(true);
		} else {
			widgets.check5.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 6)) {
			widgets.check6.setChecked(true);
		} else {
			widgets.check6.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 7)) {
			widgets.check7.setChecked(true);
		} else {
			widgets.check7.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 8)) {
			widgets.check8.setChecked(true);
		} else {
			widgets.check8.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 9)) {
			widgets.check9.setChecked(true);
		} else {
			widgets.check9.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 10)) {
			widgets.check10.setChecked(true);
		} else {
			widgets.check10.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 11)) {
			widgets.check11.setChecked(true);
		} else {
			widgets.check11.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 12)) {
			widgets.check12.setChecked(true);
		} else {
			widgets.check12.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 13)) {
			widgets.check13.setChecked(true);
		} else {
			widgets.check13.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 14)) {
			widgets.check14.setChecked(true);
		} else {
			widgets.check14.setChecked(false);
		}

		if (Common.isIn(xuanxiangArr, 15)) {
			widgets.check15.setChecked(true);
		} else {
			widgets.check15.setChecked(false);
		}

		// 倾听事件
		widgets.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Adds or removes option 1 and then recomputes the verdict from the whole list.
				// The other fourteen listeners below do the same for their own option numbers.
				if (isChecked) {
					xuanxiangArr.add(1);
					cmap.put(position, xuanxiangArr);
				} else {
					// The Integer cast selects remove(Object), which removes the value 1. Without
					// it, remove(int) would drop whatever element sits at index 1.
					xuanxiangArr.remove((Integer) 1);
					cmap.put(position, xuanxiangArr);
				}
				
				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(2);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 2);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(3);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 3);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(4);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 4);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(5);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 5);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(6);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 6);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(7);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 7);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(8);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 8);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(9);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 9);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(10);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 10);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(11);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 11);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(12);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 12);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(13);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 13);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(14);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 14);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		widgets.check15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xuanxiangArr.add(15);
					cmap.put(position, xuanxiangArr);
				} else {
					xuanxiangArr.remove((Integer) 15);
					cmap.put(position, xuanxiangArr);
				}

				checkboxClickShow(position, xuanxiangArr);
			}
		});

		// 单选面板
		widgets.radioGroup1.setOnCheckedChangeListener(null);
		// With the group's listener detached, the group is set from the first saved number, so [3]
		// checks radio3. An empty list passes 0, which is also what toRadioID returns for a number
		// outside 1..15.
		if (xuanxiangArr.size() > 0) {
			widgets.radioGroup1.check(toRadioID(xuanxiangArr.get(0)));
		} else {
			widgets.radioGroup1.check(0);
		}

		widgets.radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// pos copies position so that the handler writes to the row this group was
					// bound for.
					int pos = position;

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {

						// Fifteen one-element lists are built on every change, and the matching
						// one replaces the row's list. After a pick, the row's list therefore
						// holds just that number.
						ArrayList<Integer> option1 = new ArrayList<Integer>();
						ArrayList<Integer> option2 = new ArrayList<Integer>();
						ArrayList<Integer> option3 = new ArrayList<Integer>();
						ArrayList<Integer> option4 = new ArrayList<Integer>();
						ArrayList<Integer> option5 = new ArrayList<Integer>();
						ArrayList<Integer> option6 = new ArrayList<Integer>();
						ArrayList<Integer> option7 = new ArrayList<Integer>();
						ArrayList<Integer> option8 = new ArrayList<Integer>();
						ArrayList<Integer> option9 = new ArrayList<Integer>();
						ArrayList<Integer> option10 = new ArrayList<Integer>();
						ArrayList<Integer> option11 = new ArrayList<Integer>();
						ArrayList<Integer> option12 = new ArrayList<Integer>();
						ArrayList<Integer> option13 = new ArrayList<Integer>();
						ArrayList<Integer> option14 = new ArrayList<Integer>();
						ArrayList<Integer> option15 = new ArrayList<Integer>();

						option1.add(1);
						option2.add(2);
						option3.add(3);
						option4.add(4);
						option5.add(5);
						option6.add(6);
						option7.add(7);
						option8.add(8);
						option9.add(9);
						option10.add(10);
						option11.add(11);
						option12.add(12);
						option13.add(13);
						option14.add(14);
						option15.add(15);

						// An id outside radio1..radio15 leaves cmap unchanged but still goes on to
						// radiogroupClickShow.
						switch (checkedId) {
						case R.id.radio1:
							cmap.put(pos, option1);
							break;
						case R.id.radio2:
							cmap.put(pos, option2);
							break;
						case R.id.radio3:
							cmap.put(pos, option3);
							break;
						case R.id.radio4:
							cmap.put(pos, option4);
							break;
						case R.id.radio5:
							cmap.put(pos, option5);
							break;
						case R.id.radio6:
							cmap.put(pos, option6);
							break;
						case R.id.radio7:
							cmap.put(pos, option7);
							break;
						case R.id.radio8:
							cmap.put(pos, option8);
							break;
						case R.id.radio9:
							cmap.put(pos, option9);
							break;
						case R.id.radio10:
							cmap.put(pos, option10);
							break;
						case R.id.radio11:
							cmap.put(pos, option11);
							break;
						case R.id.radio12:
							cmap.put(pos, option12);
							break;
						case R.id.radio13:
							cmap.put(pos, option13);
							break;
						case R.id.radio14:
							cmap.put(pos, option14);
							break;
						case R.id.radio15:
							cmap.put(pos, option15);
							break;
						}

						radiogroupClickShow(position, checkedId);
					}
				});

		/**
		 * 根据用户对每道题的选择结果 恢复上次对该题的判断结果
		 */
		widgets.text_check_info.setText(cmap_check_info.get(position));
		// Verdict and explanation come from the per-row maps, so a row redrawn after
		// notifyDataSetChanged shows the text its click handler stored. A row that has not been
		// answered gets its empty verdict.
		widgets.text_jiexi_info.setText(MyStrDecode.getDecodedString(
				cmap_jiexi_info.get(position)));
	}

	/**
	 * 多选后的显示
	 * 
	 * @param position
	 * @param arrayList
	 */
	private void checkboxClickShow(int position, ArrayList<Integer> arrayList) {

		String userSelectXuanxiangStr = "";
		boolean isRight = false;
		Tiku tiku = dataList.get(position);
		String biaozhunxuanxiang = tiku.getBiaozhunxuanxiang(); // 正确选项
		// 用户一题多选的情况
		userSelectXuanxiangStr = Common.toString(arrayList);
		// The standard answer string is compared with the user's list converted by
		// Common.toString. The list is in tick order: ticking option 3 and then option 1 gives [3,
		// 1].
		isRight = Common.isRight(biaozhunxuanxiang, userSelectXuanxiangStr);
		// The text Common.getABCDE returns for the user's choices is what the verdict line shows.
		String userInfo = Common.getABCDE(userSelectXuanxiangStr);
		String info = "";
		if (isRight) {
			info = "您选择了正确的答案：" + userInfo + "√";
		} else {
			info = "您选择了错误的答案：" + userInfo + "×";
		}

		// Both maps are written before notifyDataSetChanged redraws the visible rows. saveStatus
		// then reads the new text, and each redraw also passes through getView, which saves the
		// choices again.
		cmap_check_info.put(position, info);
		// The explanation entry combines getABCDE of the standard answer, "=>" and the raw
		// explanation.
		cmap_jiexi_info.put(position, Common.getABCDE(biaozhunxuanxiang)
				+ "=>" + dataList.get(position).getJiexi());
		this.notifyDataSetChanged();
	}

	/**
	 * 单选后的显示
	 * 
	 * @param position
	 * @param checkid
	 */
	private void radiogroupClickShow(int position, int checkid) {

		boolean isRight = false;
		Tiku tiku = dataList.get(position);
		String biaozhunxuanxiang = tiku.getBiaozhunxuanxiang(); // 正确选项
		// After trimming, the standard answer must be a single whole number, so " 3 " becomes 3.
		// parseInt throws NumberFormatException for anything else, such as an answer listing
		// several options.
		biaozhunxuanxiang = biaozhunxuanxiang.trim();
		int biaozhunxuanxiang_num = Integer.parseInt(biaozhunxuanxiang);
		// Maps the checked id back to a number in 1..15, or to -1 for an unknown id, which matches
		// no answer in that range.
		int userSelect_num = getRadioNum(checkid);
		isRight = (biaozhunxuanxiang_num == userSelect_num);
		String userInfo = Common.getABCDE(userSelect_num);
		String info = "";
		if (isRight) {
			info = "您选择了正确的答案：" + userInfo + "√";
		} else {
			info = "您选择了错误的答案：" + userInfo + "×";
		}

		// The same two maps as in checkboxClickShow are filled here, so radio and checkbox rows
		// redraw through the same path in saveStatus.
		cmap_check_info.put(position, info);
		cmap_jiexi_info.put(
				position,
				Common.getABCDE(biaozhunxuanxiang) + "=>"
						+ dataList.get(position).getJiexi());
		
		this.notifyDataSetChanged();
	}

	/**
	 * 绑定底部功能按钮事件
	 * 
	 * @param position
	 */
	private void bindButtons(final int position) {
		// 一、复制题目
		widgets.btn_copy.setOnClickListener(new Button.OnClickListener() {
			// The copied text joins the app name, the question label string and the decoded stem,
			// each followed by "\n\r". The toast repeats the same text.
			public void onClick(View v) {
				String strName = context.getResources().getString(
						R.string.tiku);
				String strResult = v.getResources()
						.getString(R.string.app_name) + "\n\r";
				strResult += strName + "\n\r";
				strResult += MyStrDecode.getDecodedString(dataList.get(position).getTimu()) + "\n\r";
				Utils.copy(v.getContext(), strResult);
				customToast.showToast(strResult);
			}
		});

		// 二、复制答案和解析
		widgets.btn_copy_a.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Copies getABCDE of the standard answer, a colon and the decoded explanation; the
				// toast shows the same content.
				String content = Common.getABCDE(dataList.get(position).getBiaozhunxuanxiang())
						+ ":"
						+ MyStrDecode.getDecodedString(dataList.get(position).getJiexi()) + "\n\r";
				Utils.copy(v.getContext(), content);
				customToast.showToast(content);
			}
		});

		// 三、解析
		widgets.btn_jiexi.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String jiexi = MyStrDecode.getDecodedString(dataList.get(position).getJiexi());
				String biaozhunxuanxiang = Common.getABCDE(dataList.get(position).getBiaozhunxuanxiang());
				// The dialog shows the answer text and the decoded explanation, and both of its
				// buttons only dismiss it.
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("题目解析").setMessage(biaozhunxuanxiang + ":" + jiexi)
						.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				dialog = builder.create();
				dialog.show();
			}
		});

		// 四、写笔记
		widgets.btn_mynote.setOnClickListener(new Button.OnClickListener() {
			// These fields belong to this button's listener, which is rebuilt each time the row is
			// bound. topic therefore starts at -1 for each bind, changes only when the user picks
			// a topic in the note dialog, and keeps the last pick across clicks until the next
			// bind.
			EditTextTopicDialog editTextdialog = null;
			CustomDialog customDialog = null;
			int topic = -1;

			public void onClick(View v) {
				EditTextTopicDialog.Builder builder = new EditTextTopicDialog.Builder(
						context,
					new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener(){
						@Override
						public void onSwichTopic(String editcontent, int select_topicId) {
							topic = select_topicId;
						}
					});

				builder.setTitle("写个笔记是个好习惯!");
				builder.setMessage("");
				builder.setNegativeButton("关闭",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// editTextdialog is assigned right after builder.create() and
								// before show(), so it is set by the time this button can be
								// pressed.
								final String editcontent = editTextdialog
										.getMessage();
								
								// Blank or whitespace-only text shows a toast and leaves the
								// dialog open. Otherwise the note is saved on a new thread, and
								// the dialog closes without waiting for the save.
								if (editcontent.trim().isEmpty()) {
									new CustomToast(context)
											.showToast("您总要写点东西才叫笔记啦");
								} else {
									new Thread(new Runnable() {
										@Override
										public void run() {
									            LocalMynote note = new LocalMynote();
									            note.setContent(editcontent);
									            note.setTopic_id(topic);
												localMynoteDb.Save(context,note);
										}
									}).start();

									dialog.dismiss();
								}
							}
						});

				editTextdialog = builder.create();
				// The note editor opens prefilled with the decoded, trimmed question stem.
				editTextdialog.setMessage((MyStrDecode.getDecodedString(dataList
						.get(position).getTimu())).trim());
				editTextdialog.show();
			}
		});

		// 五、标记:收藏
		widgets.btn_tag.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				int t_id = dataList.get(position).getId();
				// An id above 0 means this question id is already tagged, so at most one tag is
				// saved per question.
				int tagId = localTikuTagDb.getID(context,t_id);
				if (tagId > 0) {
					CustomToast.makeText(context, "已经做过标记了！您到分类标记中找找！", Toast.LENGTH_LONG).show();
				} else {
					LocalTikuTag tag = new LocalTikuTag();
					tag.setT_id(t_id);
					// The new tag record gets only the question id before it is saved, and the
					// save runs on the calling thread.
					localTikuTagDb.Save(context,tag);
					
					CustomToast.makeText(context, "做个标记好！笨神也喜欢做标记", Toast.LENGTH_LONG).show();
				}
			}
		});

		// 六、评论
		widgets.btn_comment.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Passes position+1 so that the comment screen receives the same 1-based number
				// the row label shows.
				Common.openTreeComment(v.getContext(), AppApplication.Pre, cate_id, dataList.get(position).getId(), position+1);
			}
		});
	}

	/**
	 * Inverse of toRadioID: the id of radio3 gives 3, and any id outside the fifteen radio ids
	 * gives -1.
	 */
	private int getRadioNum(int checkid) {
		// 题目选项(单选)
		if (checkid == R.id.radio1) {
			return 1;
		} else if (checkid == R.id.radio2) {
			return 2;
		} else if (checkid == R.id.radio3) {
			return 3;
		} else if (checkid == R.id.radio4) {
			return 4;
		} else if (checkid == R.id.radio5) {
			return 5;
		} else if (checkid == R.id.radio6) {
			return 6;
		} else if (checkid == R.id.radio7) {
			return 7;
		} else if (checkid == R.id.radio8) {
			return 8;
		} else if (checkid == R.id.radio9) {
			return 9;
		} else if (checkid == R.id.radio10) {
			return 10;
		} else if (checkid == R.id.radio11) {
			return 11;
		} else if (checkid == R.id.radio12) {
			return 12;
		} else if (checkid == R.id.radio13) {
			return 13;
		} else if (checkid == R.id.radio14) {
			return 14;
		} else if (checkid == R.id.radio15) {
			return 15;
		} else {
			return -1;
		}
	}

	/**
	 * Turns an option number in 1..15 into its radio id, so 3 gives R.id.radio3. Any other number
	 * gives 0, which saveStatus then passes to check().
	 */
	private int toRadioID(int pos) {
		if (pos == 1) {
			return R.id.radio1;
		} else if (pos == 2) {
			return R.id.radio2;
		} else if (pos == 3) {
			return R.id.radio3;
		} else if (pos == 4) {
			return R.id.radio4;
		} else if (pos == 5) {
			return R.id.radio5;
		} else if (pos == 6) {
			return R.id.radio6;
		} else if (pos == 7) {
			return R.id.radio7;
		} else if (pos == 8) {
			return R.id.radio8;
		} else if (pos == 9) {
			return R.id.radio9;
		} else if (pos == 10) {
			return R.id.radio10;
		} else if (pos == 11) {
			return R.id.radio11;
		} else if (pos == 12) {
			return R.id.radio12;
		} else if (pos == 13) {
			return R.id.radio13;
		} else if (pos == 14) {
			return R.id.radio14;
		} else if (pos == 15) {
			return R.id.radio15;
		} else {
			return 0;
		}
	}
}
