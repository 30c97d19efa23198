/*
 * Backs a ListView of search-result questions, where the user answers each with single-choice
 * radio buttons or multi-choice checkboxes (up to fifteen options) and is told whether the choice
 * matches the stored answer. Per-row answer state lives in three maps keyed by list position: the
 * chosen option numbers, the right/wrong message, and the answer-plus-explanation text. getView
 * puts the row's view holder in the shared widgets field, then runs setData, saveStatus and
 * bindButtons in that order; those helpers read widgets, so they only work right after it is set.
 * Each choice updates the maps and calls notifyDataSetChanged so the rows redraw with the new
 * messages. Row buttons copy text, show the explanation, save a note, tag the question or open
 * comments, depending on the item's source tag.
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
import com.belrivel.all.entities.SearchItem;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.TextViewImgString;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.EditTextTopicDialog;
import com.belrivel.all.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater layoutInflater;
	/**
	 * Read by position throughout; the constructor keeps the caller's list reference rather than a
	 * copy, and the three maps below cover only the positions it held at construction.
	 */
	private final List<SearchItem> datas;
	/**
	 * Position to chosen option numbers, counted from 1 (1 is the first option). A checkbox row
	 * holds any number of them; a radio choice replaces the entry with a one-element list. This
	 * same map object is published to AppApplication.SearchXuangxiangArr on every getView.
	 */
	private final HashMap<Integer, ArrayList<Integer>> cmap;
	/**
	 * Position to the right/wrong message shown in text_check_info; the constructor starts every
	 * position empty, and the two click-show methods overwrite it.
	 */
	private final HashMap<Integer, String> cmap_check_info;
	/**
	 * Position to the standard answer letters, "=>", and the item's explanation as stored; the
	 * whole string goes through MyStrDecode only when saveStatus displays it.
	 */
	private final HashMap<Integer, String> cmap_jiexi_info;
	/**
	 * Holds the most recent explanation dialog; each btn_jiexi click builds a new one and replaces
	 * it.
	 */
	private CustomDialog dialog;
	/**
	 * Recreated each time a new row view is inflated, so the copy buttons of every row show their
	 * text through whichever instance was made last.
	 */
	private CustomToast customToast;
	/**
	 * Database helpers shared by all rows: one tag table each for the "moni" and "zhenti" sources,
	 * and the note table.
	 */
	private final LocalMonipagerTagDb localMonipagerTagDb = new LocalMonipagerTagDb();
	private final LocalZhentipagerTagDb localZhentipagerTagDb = new LocalZhentipagerTagDb();
	private final LocalMynoteDb localMynoteDb = new LocalMynoteDb();

	/**
	 * Sets up an answer slot for every question so that later lookups by position find a list and
	 * two strings instead of null.
	 */
	public SearchListViewAdapter(final List<SearchItem> datas,
			final Context context) {
		super();
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		cmap = new HashMap<Integer, ArrayList<Integer>>();
		cmap_check_info = new HashMap<Integer, String>();
		cmap_jiexi_info = new HashMap<Integer, String>();
		
		final HashMap<Integer, ArrayList<Integer>> _map = new HashMap<Integer, ArrayList<Integer>>();
		if (_map.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				cmap.put(i, _map.get(i));
				cmap_check_info.put(i, "");
				cmap_jiexi_info.put(i, "");
			}
		}else{
			// Each position gets its own empty ArrayList, not a shared one, because checkbox
			// listeners add and remove numbers in place; a shared list would leak one question's
			// answers into every other question.
			for (int i = 0; i < datas.size(); i++) {
				cmap.put(i, new ArrayList<Integer>());
				cmap_check_info.put(i, "");
				cmap_jiexi_info.put(i, "");
			}
		}
	}
	
	/**
	 * Shows the first num checkboxes and hides the rest of the fifteen. It works on whichever row
	 * widgets currently points at, so it must be called after getView sets that field. num must be
	 * within 0 to 15: above 15 the first loop, and below 0 the second loop, index past the list
	 * and throw.
	 */
	private void displayCheckBox(final int num) {
		final ArrayList<CheckBox> check_arr = new ArrayList<CheckBox>();
		check_arr.add(widgets.check1);
		check_arr.add(widgets.check2);
		check_arr.add(widgets.check3);
		check_arr.add(widgets.check4);
		check_arr.add(widgets.check5);
		check_arr.add(widgets.check6);
		check_arr.add(widgets.check7);
		check_arr.add(widgets.check8);
		check_arr.add(widgets.check9);
		check_arr.add(widgets.check10);
		check_arr.add(widgets.check11);
		check_arr.add(widgets.check12);
		check_arr.add(widgets.check13);
		check_arr.add(widgets.check14);
		check_arr.add(widgets.check15);

		// Example: num = 4 makes check1 to check4 visible, and the next loop hides check5 to
		// check15.
		for (int i = 0; i < num; i++) {
			check_arr.get(i).setVisibility(View.VISIBLE);
		}

		// Hiding is explicit because a recycled row may still show the options of a question that
		// had more of them.
		for (int i = num; i < xuanxiang_max; i++) {
			check_arr.get(i).setVisibility(View.GONE);
		}
	}

	/**
	 * Number of option widgets in the row layout (check1..check15, radio1..radio15); it bounds the
	 * hiding loops and therefore the usable range of n_xuanxiang.
	 */
	private final int xuanxiang_max = 15;

	/**
	 * Radio counterpart of displayCheckBox with the same 0 to 15 range for num. setData calls both
	 * for every item, so the hidden layout also has its buttons sized to the item.
	 */
	private void displayRadioButton(final int num) {
		final ArrayList<RadioButton> radio_arr = new ArrayList<RadioButton>();
		radio_arr.add(widgets.radio1);
		radio_arr.add(widgets.radio2);
		radio_arr.add(widgets.radio3);
		radio_arr.add(widgets.radio4);
		radio_arr.add(widgets.radio5);
		radio_arr.add(widgets.radio6);
		radio_arr.add(widgets.radio7);
		radio_arr.add(widgets.radio8);
		radio_arr.add(widgets.radio9);
		radio_arr.add(widgets.radio10);
		radio_arr.add(widgets.radio11);
		radio_arr.add(widgets.radio12);
		radio_arr.add(widgets.radio13);
		radio_arr.add(widgets.radio14);
		radio_arr.add(widgets.radio15);

		for (int i = 0; i < num; i++) {
			radio_arr.get(i).setVisibility(RadioButton.VISIBLE);
		}

		for (int i = num; i < xuanxiang_max; i++) {
			radio_arr.get(i).setVisibility(RadioButton.GONE);
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(final int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The row id is simply the position, matching the keys used in the three maps.
		return position;
	}

	/**
	 * Binds one question row: it reuses the recycled view's holder or inflates and fills a new
	 * one, then fills texts and option visibility, restores the saved answer with its listeners,
	 * and wires the buttons. Every step reads the widgets field, which this method sets first.
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			// A fresh holder is created only for a new view; recycled views bring their holder
			// back through the tag below.
			widgets = new Widgets();

			convertView = layoutInflater.inflate(
					R.layout.search_items_listview_item, null);
			widgets.textview_t_from = (TextView) convertView
					.findViewById(R.id.textview_t_from);
			widgets.textview_pos = (TextView) convertView
					.findViewById(R.id.textview_pos);
			widgets.textview_timu = (TextView) convertView
					.findViewById(R.id.textview_timu);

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

			widgets.radioGroup1 = (FlowRadioGroup) convertView
					.findViewById(R.id.radioGroup1);
			widgets.radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
			widgets.radio2 = (RadioButton) convertView.findViewById(R.id.radio2);
			widgets.radio3 = (RadioButton) convertView.findViewById(R.id.radio3);
			widgets.radio4 = (RadioButton) convertView.findViewById(R.id.radio4);
			widgets.radio5 = (RadioButton) convertView.findViewById(R.id.radio5);
			widgets.radio6 = (RadioButton) convertView.findViewById(R.id.radio6);
			widgets.radio7 = (RadioButton) convertView.findViewById(R.id.radio7);
			widgets.radio8 = (RadioButton) convertView.findViewById(R.id.radio8);
			widgets.radio9 = (RadioButton) convertView.findViewById(R.id.radio9);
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
			widgets.btn_mynote = (Button) convertView.findViewById(R.id.btn_mynote);
			widgets.btn_copy = (Button) convertView.findViewById(R.id.btn_copy);
			widgets.btn_copy_a = (Button) convertView
					.findViewById(R.id.btn_copy_a);
			widgets.btn_comment = (Button) convertView.findViewById(R.id.btn_comment);

			customToast = new CustomToast(context);
			// Storing the holder as the view's tag lets the else branch skip the
			// fifteen-plus-fifteen findViewById lookups when the row is reused.
			convertView.setTag(widgets);
		} else {
			widgets = (Widgets) convertView.getTag();
		}

		// setData runs before saveStatus so that the correct option layout and button count are in
		// place before the checked states are restored.
		setData(position);

		// Plain reference assignment: the application field and this adapter share one map, so any
		// later selection change is visible there without another assignment.
		AppApplication.SearchXuangxiangArr = cmap;

		// Must run on every bind, recycled or not, since the view's checked states and listeners
		// still belong to the position it showed before.
		saveStatus(position);

		bindButtons(position);

		return convertView;
	}

	/**
	 * The holder of the row currently being bound; it is shared by all helper methods and is
	 * overwritten on every getView call.
	 */
	Widgets widgets = null;

	/**
	 * View holder with one field per widget of search_items_listview_item, stored as the row
	 * view's tag.
	 */
	public class Widgets {
		public TextView textview_t_from;
		public TextView textview_pos;
		public TextView textview_timu;
		public TextView text_check_info;
		public TextView text_jiexi_info;
		public LinearLayout layout_radio;
		public LinearLayout layout_info;
		public LinearLayout layout_check;
		public Button btn_jiexi;
		public Button btn_mynote;
		public Button btn_tag;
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
	 * Makes the row's option widgets mirror cmap for this position, then installs listeners that
	 * write user changes back into cmap and the message maps. Restoring before attaching the
	 * listeners is what keeps the restore itself from being recorded as a user click.
	 */
	private void saveStatus(final int position) {
		// Listeners are cleared first because the setChecked calls below would otherwise trigger
		// listeners from this view's previous position and change that position's list.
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

		// The list is captured by every checkbox listener below and changed in place; the
		// constructor ensures it is not null for any original position.
		final ArrayList<Integer> xuanxiang_Arr = cmap.get(position);
		
		// Box n is checked exactly when number n is in the list; for example the list [2, 4]
		// checks check2 and check4 and unchecks the other thirteen.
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

		// Each checkbox listener follows one pattern with its own option number: add on check,
		// remove on uncheck, then rebuild the messages.
		widgets.check1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						// Declared as Integer so that remove below calls remove(Object) and
						// deletes the value 1; an int would call remove(int index) and delete
						// whatever sits at index 1, or throw.
						Integer num = 1;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							// Putting the list back is a no-op for the map's contents, because the
							// same list object was already stored under this position.
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						// Recomputes and shows the right/wrong message after every change, so a
						// multi-choice answer is judged again each time a box is ticked or
						// cleared.
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 2;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 3;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 4;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 5;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check6
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 6;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check7
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 7;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check8
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 8;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check9
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 9;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check10
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 10;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check11
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 11;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check12
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 12;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check13
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 13;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}

						checkboxClickShow(position, xuanxiang_Arr);
					}
				});
		widgets.check14
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 14;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);
						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});

		widgets.check15
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						Integer num = 15;
						if (isChecked == true) {
							xuanxiang_Arr.add(num);
							cmap.put(position, xuanxiang_Arr);

						} else {
							xuanxiang_Arr.remove(num);
							cmap.put(position, xuanxiang_Arr);
						}
						checkboxClickShow(position, xuanxiang_Arr);
					}
				});

		widgets.radioGroup1.setOnCheckedChangeListener(null);
		// Radio rows read only the first number in the list; an empty list passes 0, the same
		// value toRadioID returns for numbers outside 1 to 15.
		if (xuanxiang_Arr.size() > 0) {
			widgets.radioGroup1.check(toRadioID(xuanxiang_Arr.get(0)));
		} else {
			widgets.radioGroup1.check(0);
		}

		widgets.radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Copies position into the listener; it holds the same value as the captured
					// parameter used for radiogroupClickShow below.
					private final int pos = position;

					@Override
					public void onCheckedChanged(final RadioGroup group, final int checkedId) {

						// Every call builds fifteen one-element lists even though only one of them
						// ends up in the map.
						final ArrayList<Integer> choice1 = new ArrayList<Integer>();
						choice1.add(1);

						final ArrayList<Integer> choice2 = new ArrayList<Integer>();
						choice2.add(2);

						final ArrayList<Integer> choice3 = new ArrayList<Integer>();
						choice3.add(3);

						final ArrayList<Integer> choice4 = new ArrayList<Integer>();
						choice4.add(4);

						final ArrayList<Integer> choice5 = new ArrayList<Integer>();
						choice5.add(5);

						final ArrayList<Integer> choice6 = new ArrayList<Integer>();
						choice6.add(6);

						final ArrayList<Integer> choice7 = new ArrayList<Integer>();
						choice7.add(7);

						final ArrayList<Integer> choice8 = new ArrayList<Integer>();
						choice8.add(8);

						final ArrayList<Integer> choice9 = new ArrayList<Integer>();
						choice9.add(9);

						final ArrayList<Integer> choice10 = new ArrayList<Integer>();
						choice10.add(10);

						final ArrayList<Integer> choice11 = new ArrayList<Integer>();
						choice11.add(11);

						final ArrayList<Integer> choice12 = new ArrayList<Integer>();
						choice12.add(12);

						final ArrayList<Integer> choice13 = new ArrayList<Integer>();
						choice13.add(13);

						final ArrayList<Integer> choice14 = new ArrayList<Integer>();
						choice14.add(14);

						final ArrayList<Integer> choice15 = new ArrayList<Integer>();
						choice15.add(15);

						// Example: choosing radio3 stores [3] for this position, replacing the
						// list object that the checkbox listeners captured. An id outside the
						// fifteen leaves cmap unchanged, but radiogroupClickShow still runs.
						switch (checkedId) {
						case R.id.radio1:
							cmap.put(pos, choice1);
							break;
						case R.id.radio2:
							cmap.put(pos, choice2);
							break;
						case R.id.radio3:
							cmap.put(pos, choice3);
							break;
						case R.id.radio4:
							cmap.put(pos, choice4);
							break;
						case R.id.radio5:
							cmap.put(pos, choice5);
							break;
						case R.id.radio6:
							cmap.put(pos, choice6);
							break;
						case R.id.radio7:
							cmap.put(pos, choice7);
							break;
						case R.id.radio8:
							cmap.put(pos, choice8);
							break;
						case R.id.radio9:
							cmap.put(pos, choice9);
							break;
						case R.id.radio10:
							cmap.put(pos, choice10);
							break;
						case R.id.radio11:
							cmap.put(pos, choice11);
							break;
						case R.id.radio12:
							cmap.put(pos, choice12);
							break;
						case R.id.radio13:
							cmap.put(pos, choice13);
							break;
						case R.id.radio14:
							cmap.put(pos, choice14);
							break;
						case R.id.radio15:
							cmap.put(pos, choice15);
							break;
						}

						radiogroupClickShow(position, checkedId);
					}
				});
		// The messages are set last, from the maps, so a rebind after notifyDataSetChanged shows
		// whatever the click-show methods just stored.
		widgets.text_check_info.setText(cmap_check_info.get(position));
		widgets.text_jiexi_info.setText(MyStrDecode.getDecodedString(cmap_jiexi_info.get(position)));
	}

	/**
	 * Judges a multi-choice answer: the chosen numbers are turned into a string with
	 * Common.toString and compared by Common.isRight against the trimmed standard answer string.
	 * The message shows the chosen letters with a check or cross, and the explanation slot gets
	 * the standard letters plus the explanation.
	 */
	private void checkboxClickShow(final int position, final ArrayList<Integer> xuanxiang_Arr) {
		final SearchItem item = datas.get(position);
		final String biaozhunxuanxiang = item.getBiaozhun_xuanxiang_str().trim();
		final String choose=Common.toString(xuanxiang_Arr);
		final String abcde = Common.getABCDE(choose);
		if (Common.isRight(biaozhunxuanxiang,choose)) {
			// The stored text reads "you chose the correct answer:" followed by the letters and a
			// check mark; the else branch uses "wrong" and a cross.
			cmap_check_info.put(position, "您选择了正确的答案：" + abcde + "√");
		} else {
			cmap_check_info.put(position, "您选择了错误的答案：" + abcde + "×");
		}

		final String biaozhunxuanxiang_abcde = Common.getABCDE(biaozhunxuanxiang);
		// The explanation is stored as read from the item; saveStatus decodes the combined string
		// when it displays it.
		cmap_jiexi_info.put(position, biaozhunxuanxiang_abcde + "=>" + item.getJiexi());

		// The maps are filled before this call so that the rows it redraws read the new messages.
		notifyDataSetChanged();
	}

	/**
	 * Judges a single-choice answer by comparing numbers instead of strings, then fills the same
	 * two maps as checkboxClickShow.
	 */
	private void radiogroupClickShow(final int position, final int checkedId) {
		final SearchItem item = datas.get(position);
		final String biaozhunxuanxiang = item.getBiaozhun_xuanxiang_str().trim();
		// Throws NumberFormatException unless the trimmed standard answer is a whole number, so
		// single-choice items must store their answer as one option number.
		final int biaozhunxuanxiang_int = Integer.parseInt(biaozhunxuanxiang);
		// Example: a stored answer "3" and a click on radio3 give 3 == 3 and the correct message;
		// a click on radio2 gives 2 and the wrong one. An unknown id gives -1, which never
		// matches.
		final int choose_int = getRadioNum(checkedId);
		if (biaozhunxuanxiang_int == choose_int) {
			cmap_check_info.put(position, "您选择了正确的答案：" + Common.getABCDE(choose_int) + "√");
		} else {
			cmap_check_info.put(position, "您选择了错误的答案：" + Common.getABCDE(choose_int) + "×");
		}

		final String biaozhunxuanxiang_abcde = Common.getABCDE(biaozhunxuanxiang);
		cmap_jiexi_info.put(position, biaozhunxuanxiang_abcde + "=>" + item.getJiexi());

		// Triggers the rebind that copies these messages into the visible TextViews.
		notifyDataSetChanged();
	}

	/**
	 * Fills the static parts of a row: option counts, font sizes, source, number and question
	 * text, and whether radios or checkboxes are shown.
	 */
	private void setData(final int position) {

		final SearchItem item = datas.get(position);

		final int n_xuanxiang = item.getN_xuanxiang();
		// Both sets are sized to n_xuanxiang, so n_xuanxiang must lie within 0 to 15.
		displayRadioButton(n_xuanxiang);
		displayCheckBox(n_xuanxiang);

		final String tixing_tag = item.getTixing_tag();

		// Font sizes are set on every bind, in sp, so a recycled row follows the current
		// AppConfig.Font_SIZE.
		widgets.textview_t_from.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
		widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
		widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
		widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
		widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
		
		widgets.textview_t_from.setText(item.getT_from());
		// The label counts from 1: position 0 shows "1、".
		widgets.textview_pos.setText(String.valueOf(position + 1) + "、");
		// The question text is decoded by MyStrDecode before TextViewImgString puts it into
		// textview_timu.
		TextViewImgString.display(context, widgets.textview_timu, MyStrDecode.getDecodedString(item.getTimu()));

		// Only the DuoXuangTag question type gets checkboxes; every other tag, unknown ones
		// included, gets radio buttons. getTixing_tag must not return null here.
		if (tixing_tag.equals(AppConfig.DuoXuangTag)) 
		{
			widgets.layout_radio.setVisibility(LinearLayout.GONE);
			widgets.layout_check.setVisibility(LinearLayout.VISIBLE);
		} else {
			widgets.layout_radio.setVisibility(LinearLayout.VISIBLE);
			widgets.layout_check.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Wires the row buttons for this item. The copy and explanation buttons are set for every
	 * item; note, tag and comment get listeners only for the sources checked below.
	 */
	private void bindButtons(final int position) {
		final SearchItem item = datas.get(position);
		final String t_from = item.getT_from();

		widgets.btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final String title = v.getResources().getString(R.string.app_name)+"\n\r";
				final String subtitle = title+t_from+"\n\r";
				// <br/> is turned into a newline before decoding; the pieces are joined with
				// "\n\r".
				final String timu = subtitle+MyStrDecode.getDecodedString( replaceBR(item.getTimu()))+"\n\r";
				Utils.copy(v.getContext(), timu);
				// Shows the copied text through the shared customToast field.
				customToast.showToast(timu);
			}
		});

		widgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Copies the standard answer letters, ":", and the decoded explanation.
				final String biaozhunxuanxiang_abcde=Common.getABCDE(item.getBiaozhun_xuanxiang_str());
				final String copy_jiexi = biaozhunxuanxiang_abcde+":"+MyStrDecode.getDecodedString(item.getJiexi())+"\n\r";
				Utils.copy(v.getContext(), copy_jiexi);
				customToast.showToast(copy_jiexi);
			}
		});
		
		// Shows the same answer letters and explanation in a dialog titled as the question's
		// analysis; both buttons just dismiss it.
		widgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final String jiexi = MyStrDecode.getDecodedString(item.getJiexi());
				final String biaozhunxuanxiang_abcde = Common.getABCDE(item.getBiaozhun_xuanxiang_str());
				final CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("题目解析")
						.setMessage(biaozhunxuanxiang_abcde+":"+jiexi)
						.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										dialog.dismiss();
									}
								});

				dialog = builder.create();
				dialog.show();

			}
		});

		// A recycled row keeps none of these listeners from the question it showed before; a
		// button that this item's source gives no listener below does nothing.
		widgets.btn_mynote.setOnClickListener(null);
		widgets.btn_tag.setOnClickListener(null);
		widgets.btn_comment.setOnClickListener(null);
		// getT_from_tag must not be null here. A "tiku" item gets only the note button; the tag
		// and comment buttons stay without listeners.
		if (item.getT_from_tag().equals("tiku")) {

			widgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
				// editTextdialog and topic live in the listener, so they carry over between clicks
				// on the same row; customDialog is never assigned.
				private EditTextTopicDialog editTextdialog = null;
				private CustomDialog customDialog = null;
				private int topic=-1;
				
				@Override
				public void onClick(final View view) {
					// The builder's callback records the topic id the user switches to; it stays
					// -1 if the user never switches.
					final EditTextTopicDialog.Builder builder = new EditTextTopicDialog.Builder(context,new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener() {
						@Override
						public void onSwichTopic(String content, int topic_id) {
							topic=topic_id;
						}
					});
					builder.setTitle("写个笔记是个好习惯!");
					builder.setMessage("").setNegativeButton("关闭",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
								}
							});

					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							// editTextdialog is read when the user confirms, by which point
							// onClick has already assigned it below.
							final String editcontent=editTextdialog.getMessage();
							// Text that is blank after trimming is refused with a toast and the
							// dialog stays open; otherwise the untrimmed text is saved.
							if(!editcontent.trim().isEmpty()){
								// The note is written on a new background thread, and the dialog
								// is dismissed without waiting for the save to finish.
								new Thread(new Runnable() {
									@Override
									public void run() {
									final LocalMynote mynote = new LocalMynote();

									mynote.setContent(editcontent);
									mynote.setTopic_id(topic);

									localMynoteDb.Save(context, mynote);
									}
								}).start();
								dialog.dismiss();
							}else{
								new CustomToast(context).showToast("您总要写点东西才叫笔记啦");
							}
						}
					});
					
					editTextdialog = builder.create();
					// The note starts out as the trimmed, decoded question text, which the user
					// can edit before confirming.
					editTextdialog.setMessage(MyStrDecode.getDecodedString(item.getTimu().trim()));
					editTextdialog.show();
				}
			});
		
		}
		
		// "moni" and "zhenti" items get the note button plus tag and comment buttons.
		if (item.getT_from_tag().equals("moni") || item.getT_from_tag().equals("zhenti")) {

			widgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
				private EditTextTopicDialog editTextdialog = null;
				private CustomDialog customDialog = null;
				private int topic=-1;
				
				@Override
				public void onClick(final View view) {
					final EditTextTopicDialog.Builder builder = new EditTextTopicDialog.Builder(context,new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener() {
						@Override
						public void onSwichTopic(String content, int topic_id) {
							topic=topic_id;
						}
					});
					builder.setTitle("写个笔记是个好习惯!");
					builder.setMessage("").setNegativeButton("关闭",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
								}
							});

					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							final String editcontent=editTextdialog.getMessage();
							if(!editcontent.trim().isEmpty()){
								new Thread(new Runnable() {
									@Override
									public void run() {
									final LocalMynote mynote = new LocalMynote();

									mynote.setContent(editcontent);
									mynote.setTopic_id(topic);

									localMynoteDb.Save(context, mynote);
									}
								}).start();
								dialog.dismiss();
							}else{
								new CustomToast(context).showToast("您总要写点东西才叫笔记啦");
							}
						}
					});
					
					editTextdialog = builder.create();
					// Unlike the tiku branch, the starting text here has <br/> replaced by
					// newlines and is not passed through MyStrDecode.
					editTextdialog.setMessage(replaceBR(item.getTimu()).trim());
					editTextdialog.show();
				}
			});
		
			// Tags the question into the tag table that matches its source, at most once per
			// question id.
			widgets.btn_tag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Checks the source again when clicked; the listener is only installed for
					// these two sources.
					if (!(item.getT_from_tag().equals("moni") || item.getT_from_tag().equals("zhenti"))) {
						return;
					}

					final int id = item.getT_id();
					if (item.getT_from_tag().equals("moni")) {
						// getID is taken to return a positive id when the question is already
						// tagged, so a positive result only shows a message pointing to the
						// existing moni tags.
						int tag_id = localMonipagerTagDb.getID(context, id);

						if (tag_id > 0) {
							CustomToast.makeText(context,"已经做过标记了！您到模拟标记中找找！", Toast.LENGTH_LONG).show();
						} else {
							final LocalMonipagerTag monipagerTag = new LocalMonipagerTag();
							monipagerTag.setMonipageritem_id(id);
							// The save runs synchronously in the click handler, unlike the note
							// save.
							localMonipagerTagDb.Save(context, monipagerTag);
							CustomToast.makeText(context,"做个标记好！小鹿也喜欢做标记", Toast.LENGTH_LONG).show();
						}

					}
					// Same check-then-save flow, using the zhenti table and its own item-id field.
					if (item.getT_from_tag().equals("zhenti")) {

						int tag_id = localZhentipagerTagDb.getID(context, id);

						if (tag_id > 0) {
							CustomToast.makeText(context,"已经做过标记了！您到真题标记中找找！", Toast.LENGTH_LONG).show();
						} else {
							final LocalZhentipagerTag zhentipagerTag = new LocalZhentipagerTag();
							zhentipagerTag.setZhentipageritems_id(id);
							localZhentipagerTagDb.Save(context, zhentipagerTag);
							CustomToast.makeText(context,"做个标记好！小鹿也喜欢做标记", Toast.LENGTH_LONG).show();
						}

					}
				}
			});
			
			widgets.btn_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Passes position + 1, the same 1-based number the row shows in textview_pos.
					Common.openComment(v.getContext(), AppApplication.Pre, 
							item.getT_from_tag(), item.getT_id(),position+1);
				}
			});
		}
	}
	
	/**
	 * Replaces only the exact "<br/>" text: "a<br/>b" becomes "a\nb", while "<br>" and "<br />"
	 * are left as they are.
	 */
	private String replaceBR(String s){
		return s.replace("<br/>", "\n");
	}
	
	/**
	 * Maps a radio id to its option number, radio1 to 1 up to radio15 to 15, and any other id to
	 * -1.
	 */
	private int getRadioNum(int id){
		int num=-1;
		if(id==R.id.radio1){
			num=1;
		}
		else if(id==R.id.radio2){
			num=2;
		}
		else if(id==R.id.radio3){
			num=3;
		}
		else if(id==R.id.radio4){
			num=4;
		}
		else if(id==R.id.radio5){
			num=5;
		}
		else if(id==R.id.radio6){
			num=6;
		}
		else if(id==R.id.radio7){
			num=7;
		}
		else if(id==R.id.radio8){
			num=8;
		}
		else if(id==R.id.radio9){
			num=9;
		}
		else if(id==R.id.radio10){
			num=10;
		}
		else if(id==R.id.radio11){
			num=11;
		}
		else if(id==R.id.radio12){
			num=12;
		}
		else if(id==R.id.radio13){
			num=13;
		}
		else if(id==R.id.radio14){
			num=14;
		}
		else if(id==R.id.radio15){
			num=15;
		}
		return num;
	}
	
	/**
	 * Inverse of getRadioNum: 1 to 15 give radio1 to radio15 and anything else gives 0, so
	 * toRadioID(getRadioNum(R.id.radio7)) is R.id.radio7.
	 */
	private int toRadioID(final int n){
		int id=0;
		if(n==1){
			id=R.id.radio1;
		}
		else if(n==2){
			id=R.id.radio2;
		}
		else if(n==3){
			id=R.id.radio3;
		}
		else if(n==4){
			id=R.id.radio4;
		}
		else if(n==5){
			id=R.id.radio5;
		}
		else if(n==6){
			id=R.id.radio6;
		}
		else if(n==7){
			id=R.id.radio7;
		}
		else if(n==8){
			id=R.id.radio8;
		}
		else if(n==9){
			id=R.id.radio9;
		}
		else if(n==10){
			id=R.id.radio10;
		}
		else if(n==11){
			id=R.id.radio11;
		}
		else if(n==12){
			id=R.id.radio12;
		}
		else if(n==13){
			id=R.id.radio13;
		}
		else if(n==14){
			id=R.id.radio14;
		}
		else if(n==15){
			id=R.id.radio15;
		}
		return id;
	}
}
