/*
 * Backs a list view in which each row shows one stored question record: the question text,
 * single-choice radio buttons or multi-choice checkboxes, right and error statistics, and a set of
 * action buttons. getView inflates a row or reuses one, then setData loads the question by its
 * item id and calls saveStatus, bindButtons and setTextZhentiError, which all work on the row
 * holder kept in the shared widgets field. A user's pick is stored per row position in cmap, and
 * the click handlers write a verdict and the answer explanation into two more position-keyed maps
 * before calling notifyDataSetChanged. The redraw that follows runs setData again, which restores
 * the picks and shows the stored texts, so row state lives in these maps and not in the recycled
 * views. Deleting a row removes its database record, its list entry and its map entries together.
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

import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMynoteDb;
import com.belrivel.all.db.LocalZhentipagerErrorDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.LocalMynote;
import com.belrivel.all.entities.LocalZhentipagerError;
import com.belrivel.all.entities.ZhentiPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.EditTextTopicDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhentiErrorListViewAdapter extends BaseAdapter {
    /**
     * Public alias of cmap, reassigned at the end of every setData; after a delete replaces cmap
     * with a new map, this still points at the previous map until the next row is bound.
     */
    public HashMap<Integer, ArrayList<Integer>> XuanXiangHashMap;
    /**
     * Holder of the row currently being bound; getView sets it and every helper below reads it, so
     * the helpers must run right after getView assigns it and before another row is bound.
     */
    Widgets widgets = null;
    private List<LocalZhentipagerError> datas;
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
    private final LocalZhentipagerErrorDb localZhentipagerErrorDb = new LocalZhentipagerErrorDb();
    private final ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
    /**
     * Selections keyed by row position; each value holds option numbers 1 to 15, in click order
     * for checkboxes and as a single number for a radio choice.
     */
    private HashMap<Integer, ArrayList<Integer>> cmap;
    /**
     * Verdict text per position, written by the click handlers and shown by saveStatus only while
     * that row has a selection.
     */
    private HashMap<Integer, String> cmap_check_info;
    /**
     * Standard answer in letter form plus the raw explanation per position; the text is decoded
     * with MyStrDecode only when it is shown.
     */
    private HashMap<Integer, String> cmap_jiexi_info;
    /**
     * Created each time a row is inflated and used by every row's copy buttons, so the instance
     * from the most recently inflated row is the one that shows toasts.
     */
    private CustomToast customToast;
    private final String t_from = "zhenti";
    /**
     * Number of option widgets in each row, and the upper bound of the hide loops in
     * displayRadioButton and displayCheckBox.
     */
    private final int xuanxiang_max = 15;
    /**
     * Holds the most recent explanation dialog opened by btn_jiexi.
     */
    private CustomDialog dialog;

    /**
     * Seeds each map with an empty list or an empty string for every index, so setData finds an
     * entry for each position before any click; with null datas the maps stay empty.
     */
    public ZhentiErrorListViewAdapter(List<LocalZhentipagerError> datas, Context context) {
        this.datas = datas;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        cmap = new HashMap<Integer, ArrayList<Integer>>();
        cmap_check_info = new HashMap<>();
        cmap_jiexi_info = new HashMap<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                cmap.put(i, new ArrayList<Integer>());
                cmap_check_info.put(i, "");
                cmap_jiexi_info.put(i, "");
            }
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is the position itself, so ids shift down by one for every row after a deleted
        // one.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Views are inflated and looked up only for a new row; a recycled row carries its Widgets
        // holder in its tag, which avoids repeating the findViewById calls.
        if (view == null) {
            widgets = new Widgets();
            view = this.layoutInflater.inflate(R.layout.pager_error_listview_item, null);
            widgets.textview_pos = (TextView) view.findViewById(R.id.textview_pos);
            widgets.textview_timu = (TextView) view.findViewById(R.id.textview_timu);
            widgets.text_check_info = (TextView) view.findViewById(R.id.text_check_info);
            widgets.text_jiexi_info = (TextView) view.findViewById(R.id.text_jiexi_info);
            widgets.layout_radio = (LinearLayout) view.findViewById(R.id.layout_radio);
            widgets.layout_check = (LinearLayout) view.findViewById(R.id.layout_check);
            widgets.layout_info = (LinearLayout) view.findViewById(R.id.layout_info);
            widgets.radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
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
            widgets.btn_jiexi = (Button) view.findViewById(R.id.btn_jiexi);
            widgets.btn_del = (Button) view.findViewById(R.id.btn_del);
            widgets.btn_mynote = (Button) view.findViewById(R.id.btn_mynote);
            widgets.btn_copy = (Button) view.findViewById(R.id.btn_copy);
            widgets.btn_copy_a = (Button) view.findViewById(R.id.btn_copy_a);
            widgets.btn_comment = (Button) view.findViewById(R.id.btn_comment);
            customToast = new CustomToast(context);
            widgets.textview_myerror = (TextView) view.findViewById(R.id.textview_myerror);
            // The tag ties the holder to this view so the else branch can recover it when the list
            // hands the view back for reuse.
            view.setTag(widgets);
        } else {
            widgets = (Widgets) view.getTag();
        }
        // Binding runs for new and recycled rows alike, so every visible state is rewritten from
        // the maps and the database on each call.
        this.setData(position, view);
        return view;
    }

    /**
     * Fills the current holder for one position; the question is fetched from ZhentiPagerItemsDb
     * by the record's item id on every bind, not cached.
     */
    private void setData(final int position, View view) {
        int zhentipageritem_id = datas.get(position).getZhentipageritem_id();
        final ZhentiPagerItems pagerItems = zhentiPagerItemsDb.getModel(context, zhentipageritem_id);
        String tixing_tag = pagerItems.getTixing_tag();

        // Font size is reapplied on every bind so a change to AppConfig.Font_SIZE shows on the
        // next redraw.
        widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.textview_myerror.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

        // Display number is one-based: position 0 shows as 1 followed by the list separator
        // character.
        widgets.textview_pos.setText((position + 1) + "、");
        widgets.textview_timu.setText(MyStrDecode.getDecodedString(pagerItems.getT_content()).trim());
        // Only the multi-choice tag shows checkboxes; every other tag falls through to the radio
        // layout.
        if (tixing_tag.equals(AppConfig.DuoXuangTag)) {
            widgets.layout_radio.setVisibility(View.GONE);
            widgets.layout_check.setVisibility(View.VISIBLE);
        } else {
            widgets.layout_radio.setVisibility(View.VISIBLE);
            widgets.layout_check.setVisibility(View.GONE);
        }
        // Order matters: saveStatus restores picks and texts, bindButtons then sets option
        // visibility and button handlers on the same holder, and the statistics line is written
        // last.
        saveStatus(position);
        this.bindButtons(position);
        this.setTextZhentiError(position);
        XuanXiangHashMap = cmap;
    }

    /**
     * Builds the statistics line from the record: right count, error count and accuracy percentage
     * labels.
     */
    private void setTextZhentiError(int position) {
        LocalZhentipagerError error = this.datas.get(position);
        String text = "正确次数：" + error.getRight_count();
        text += "  错误次数：" + error.getError_count();
        int n_count = error.getError_count() + error.getRight_count();
        int percent;
        // Zero attempts gives 0 percent instead of dividing by zero.
        if (n_count == 0) {
            percent = 0;
        } else {
            // Integer division truncates: 2 right and 1 error gives 200 / 3 = 66 percent.
            percent = error.getRight_count() * 100 / n_count;
        }
        text += "  正确率：" + percent + "%";
        widgets.textview_myerror.setText(text);
    }


    /**
     * Restores the row's selections into the checkboxes and radio group from cmap, attaches
     * listeners that update cmap, and then shows the stored verdict and explanation texts.
     */
    private void saveStatus(final int position) {
        // Listeners are cleared first because the setChecked calls below would otherwise fire the
        // handlers of the previous binding, changing another row's list and triggering
        // notifyDataSetChanged again.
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

        // A missing entry falls back to a fresh list that reaches cmap only when a checkbox is
        // changed.
        ArrayList<Integer> list = cmap.get(position);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Checkbox n is checked exactly when the number n is in the list; for example, [2, 5]
        // checks check2 and check5 and unchecks all the others.
        if (Common.isIn(list, 1)) {
            widgets.check1.setChecked(true);
        } else {
            widgets.check1.setChecked(false);
        }
        if (Common.isIn(list, 2)) {
            widgets.check2.setChecked(true);
        } else {
            widgets.check2.setChecked(false);
        }
        if (Common.isIn(list, 3)) {
            widgets.check3.setChecked(true);
        } else {
            widgets.check3.setChecked(false);
        }

        if (Common.isIn(list, 4)) {
            widgets.check4.setChecked(true);
        } else {
            widgets.check4.setChecked(false);
        }
        if (Common.isIn(list, 5)) {
            widgets.check5.setChecked(true);
        } else {
            widgets.check5.setChecked(false);
        }
        if (Common.isIn(list, 6)) {
            widgets.check6.setChecked(true);
        } else {
            widgets.check6.setChecked(false);
        }


        if (Common.isIn(list, 7)) {
            widgets.check7.setChecked(true);
        } else {
            widgets.check7.setChecked(false);
        }
        if (Common.isIn(list, 8)) {
            widgets.check8.setChecked(true);
        } else {
            widgets.check8.setChecked(false);
        }
        if (Common.isIn(list, 9)) {
            widgets.check9.setChecked(true);
        } else {
            widgets.check9.setChecked(false);
        }


        if (Common.isIn(list, 10)) {
            widgets.check10.setChecked(true);
        } else {
            widgets.check10.setChecked(false);
        }
        if (Common.isIn(list, 11)) {
            widgets.check11.setChecked(true);
        } else {
            widgets.check11.setChecked(false);
        }
        if (Common.isIn(list, 12)) {
            widgets.check12.setChecked(true);
        } else {
            widgets.check12.setChecked(false);
        }


        if (Common.isIn(list, 13)) {
            widgets.check13.setChecked(true);
        } else {
            widgets.check13.setChecked(false);
        }

        if (Common.isIn(list, 14)) {
            widgets.check14.setChecked(true);
        } else {
            widgets.check14.setChecked(false);
        }

        if (Common.isIn(list, 15)) {
            widgets.check15.setChecked(true);
        } else {
            widgets.check15.setChecked(false);
        }

        // All fifteen checkbox handlers share this one list, so every edit changes the same object
        // that is stored in cmap for this position.
        final ArrayList<Integer> xuanxiang_Arr = list;
        widgets.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A boxed Integer makes remove pick remove(Object), which deletes the value 1
                // rather than the element at index 1.
                Integer num = 1;
                if (b) {
                    // Checking appends, so the order follows the clicks: ticking 3 then 1 gives
                    // [3, 1].
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                // checkboxClickShow ends in notifyDataSetChanged, so the row is rebound and
                // saveStatus displays the new verdict.
                checkboxClickShow(position, xuanxiang_Arr);// 显示用户结果 正确或错误
            }
        });
        // Same pattern as check1 with option number 2; the handlers below differ only in the
        // number they add or remove.
        widgets.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 2;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 3;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 4;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 5;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 6;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 7;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 8;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 9;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 10;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 11;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 12;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 13;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 14;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer num = 15;
                if (b) {
                    xuanxiang_Arr.add(num);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(num);
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });

        // 恢复选中状态前先移除监听，避免触发回调
        widgets.radioGroup1.setOnCheckedChangeListener(null);
        // Single-choice restore uses the first stored number, so [3] checks radio3; an empty list
        // passes 0 to check.
        if (list.size() > 0) {
            widgets.radioGroup1.check(toRadioID(list.get(0)));
        } else {
            widgets.radioGroup1.check(0);
        }
        // pos and position hold the same value; pos keys the map and position is passed on for the
        // verdict.
        widgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            final int pos = position;

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A fresh one-element list for each option replaces the row's entry, so a radio
                // pick never keeps earlier numbers and never shares the checkbox list.
                ArrayList<Integer> list = new ArrayList<>();
                list.add(1);
                ArrayList<Integer> list2 = new ArrayList<>();
                list2.add(2);
                ArrayList<Integer> list3 = new ArrayList<>();
                list3.add(3);
                ArrayList<Integer> list4 = new ArrayList<>();
                list4.add(4);
                ArrayList<Integer> list5 = new ArrayList<>();
                list5.add(5);
                ArrayList<Integer> list6 = new ArrayList<>();
                list6.add(6);
                ArrayList<Integer> list7 = new ArrayList<>();
                list7.add(7);
                ArrayList<Integer> list8 = new ArrayList<>();
                list8.add(8);
                ArrayList<Integer> list9 = new ArrayList<>();
                list9.add(9);
                ArrayList<Integer> list10 = new ArrayList<>();
                list10.add(10);
                ArrayList<Integer> list11 = new ArrayList<>();
                list11.add(11);
                ArrayList<Integer> list12 = new ArrayList<>();
                list12.add(12);
                ArrayList<Integer> list13 = new ArrayList<>();
                list13.add(13);
                ArrayList<Integer> list14 = new ArrayList<>();
                list14.add(14);
                ArrayList<Integer> list15 = new ArrayList<>();
                list15.add(15);
                // An id outside the fifteen buttons leaves cmap unchanged but still reaches
                // radiogroupClickShow, where getRadioNum maps it to -1.
                switch (checkedId) {
                    case R.id.radio1:
                        cmap.put(pos, list);
                        break;
                    case R.id.radio2:
                        cmap.put(pos, list2);
                        break;
                    case R.id.radio3:
                        cmap.put(pos, list3);
                        break;
                    case R.id.radio4:
                        cmap.put(pos, list4);
                        break;
                    case R.id.radio5:
                        cmap.put(pos, list5);
                        break;
                    case R.id.radio6:
                        cmap.put(pos, list6);
                        break;
                    case R.id.radio7:
                        cmap.put(pos, list7);
                        break;
                    case R.id.radio8:
                        cmap.put(pos, list8);
                        break;
                    case R.id.radio9:
                        cmap.put(pos, list9);
                        break;
                    case R.id.radio10:
                        cmap.put(pos, list10);
                        break;
                    case R.id.radio11:
                        cmap.put(pos, list11);
                        break;
                    case R.id.radio12:
                        cmap.put(pos, list12);
                        break;
                    case R.id.radio13:
                        cmap.put(pos, list13);
                        break;
                    case R.id.radio14:
                        cmap.put(pos, list14);
                        break;
                    case R.id.radio15:
                        cmap.put(pos, list15);
                        break;
                }
                radiogroupClickShow(position, checkedId);
            }
        });

        // Texts show only while the row has a selection; with an empty list both texts are blanked
        // even if a verdict is stored.
        ArrayList<Integer> list_again = cmap.get(position);
        if (cmap_check_info.get(position) != null) {
            if (list_again.size() > 0) {
                widgets.text_check_info.setText(cmap_check_info.get(position));
            } else {
                widgets.text_check_info.setText("");
            }
        }
        if (cmap_jiexi_info.get(position) != null) {
            if (list_again.size() > 0) {
                // The stored explanation is decoded here, at display time, rather than when it is
                // saved.
                widgets.text_jiexi_info.setText(MyStrDecode.getDecodedString(cmap_jiexi_info.get(position)));
            } else {
                widgets.text_jiexi_info.setText("");
            }
        }
    }


    /**
     * Compares the current multi-choice picks with the question's standard answer and stores the
     * verdict and explanation texts for this position.
     */
    private void checkboxClickShow(int position, ArrayList<Integer> xuanxiang_Arr) {
        LocalZhentipagerError error = this.datas.get(position);
        int zhentipageritem_id = error.getZhentipageritem_id();
        ZhentiPagerItems pagerItems = zhentiPagerItemsDb.getModel(context, zhentipageritem_id);
        String biaozhunxuanxiang = pagerItems.getBiaozhunxuanxiang();
        // The list becomes a string through Common.toString, and that string feeds both the
        // comparison and the letter form shown to the user.
        String choose = Common.toString(xuanxiang_Arr);
        String choose_abcde = Common.getABCDE(choose);
        String info = "";
        // Common.isRight decides correctness from the standard answer string and the chosen
        // string; the list order is whatever order the boxes were clicked in.
        if (Common.isRight(biaozhunxuanxiang, choose)) {
            info = "您选择了正确的答案：" + choose_abcde + "√";
        } else {
            info = "您选择了错误的答案：" + choose_abcde + "×";
        }
        cmap_check_info.put(position, info);
        // The explanation is stored undecoded; saveStatus decodes it when it shows the text.
        cmap_jiexi_info.put(position, Common.getABCDE(biaozhunxuanxiang) + "=>" + pagerItems.getT_jiexi());
        // The verdict is not written to the view here; the redraw started by this call runs
        // saveStatus, which reads it from the maps.
        notifyDataSetChanged();
    }

    /**
     * Single-choice counterpart of checkboxClickShow: the standard answer is trimmed, parsed as
     * one integer and compared with the option number of the checked button.
     */
    private void radiogroupClickShow(int position, int checkedId) {
        LocalZhentipagerError pagerError = this.datas.get(position);
        int zhentipageritem_id = pagerError.getZhentipageritem_id();
        ZhentiPagerItems pagerItems = zhentiPagerItemsDb.getModel(context, zhentipageritem_id);
        String biaozhunxuanxiang = pagerItems.getBiaozhunxuanxiang().trim();
        String info = "";
        int choose_int = getRadioNum(checkedId);
        // Example: standard answer "3" with radio3 checked gives 3 == 3 and a correct verdict; a
        // standard answer that is not a plain integer makes parseInt throw NumberFormatException.
        if (Integer.parseInt(biaozhunxuanxiang) == choose_int) {
            info = "您选择了正确的答案：" + Common.getABCDE(choose_int) + "√";
        } else {
            info = "您选择了错误的答案：" + Common.getABCDE(choose_int) + "×";
        }
        cmap_check_info.put(position, info);
        // Uses the trimmed answer for the letter form, whereas checkboxClickShow passes the answer
        // untrimmed.
        cmap_jiexi_info.put(position, Common.getABCDE(biaozhunxuanxiang) + "=>" + pagerItems.getT_jiexi());
        notifyDataSetChanged();

    }

    /**
     * Shows as many option widgets as the question has options and wires every action button; each
     * handler captures this bind's position and question record.
     */
    private void bindButtons(final int position) {
        int zhentipageritem_id = this.datas.get(position).getZhentipageritem_id();
        final ZhentiPagerItems pagerItems = this.zhentiPagerItemsDb.getModel(context, zhentipageritem_id);
        int n_xuanxiang = pagerItems.getN_xuanxiang();
        // Both option groups are sized, although setData leaves only one of the two layouts
        // visible.
        displayRadioButton(n_xuanxiang);
        displayCheckBox(n_xuanxiang);
        widgets.btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clipboard text is the app name, a fixed heading and the decoded question, each
                // followed by \n\r.
                String wangnian = context.getResources().getString(R.string.wangnian_zhenti);
                String app_name = view.getResources().getString(R.string.app_name) + "\n\r";
                String title = app_name + wangnian + "\n\r";
                String result = title + MyStrDecode.getDecodedString(pagerItems.getT_content()) + "\n\r";
                Utils.copy(view.getContext(), result);
                // The copied text is echoed back in a toast.
                customToast.showToast(result);
            }
        });
        widgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the answer in letter form from Common.getABCDE, a colon and the decoded
                // explanation, then shows the same text in a toast.
                String result = Common.getABCDE(pagerItems.getBiaozhunxuanxiang()) + ":" + MyStrDecode.getDecodedString(pagerItems.getT_jiexi()) + "\n\r";
                Utils.copy(view.getContext(), result);
                customToast.showToast(result);
            }
        });
        // Shows the standard answer and the decoded explanation in a dialog whose two buttons both
        // only dismiss it.
        widgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_jiexi = MyStrDecode.getDecodedString(pagerItems.getT_jiexi());
                String biaozhunxuanxiang_abcde = Common.getABCDE(pagerItems.getBiaozhunxuanxiang());
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
                customBuilder
                        .setTitle("题目解析")
                        .setMessage(biaozhunxuanxiang_abcde + ":" + str_jiexi)
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // 创建自定义样式dialog
                dialog = customBuilder.create();
                dialog.show();// 显示对话框
            }
        });
        // Fields of this anonymous listener carry state between the click and the dialog
        // callbacks: the confirm button reads editTextdialog, and the topic switch listener sets
        // topic.
        widgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
            EditTextTopicDialog editTextdialog = null;
            CustomDialog customDialog = null;
            // -1 stays as the topic id when no topic switch is reported before the user confirms.
            int topic = -1;

            @Override
            public void onClick(View view) {
                EditTextTopicDialog.Builder customBuilder = new EditTextTopicDialog.Builder(context, new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener() {
                    @Override
                    public void onSwichTopic(String tag, int topic_id) {
                        topic = topic_id;
                    }
                });
                customBuilder.setTitle("写个笔记是个好习惯!");
                //1--实现setMessage方法
                customBuilder.setMessage("").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                //2--实现setPositiveButton
                customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // editTextdialog is assigned from create() before show, so it is already
                        // set by the time this button can be pressed.
                        final String editcontent = editTextdialog.getMessage();
                        // Whitespace-only text keeps the dialog open and shows a toast instead of
                        // saving.
                        if (!editcontent.trim().isEmpty()) {
                            // The note is saved on a new thread so the database write stays off
                            // the UI thread; the dialog closes without waiting for the save to
                            // finish.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LocalMynote mynote = new LocalMynote();
                                    mynote.setContent(editcontent);
                                    mynote.setTopic_id(topic);
                                    localMynoteDb.Save(context, mynote);
                                }
                            }).start();
                            dialog.dismiss();
                        } else {
                            new CustomToast(context).showToast("您总要写点东西才叫笔记啦");
                        }
                    }
                });
                editTextdialog = customBuilder.create();
                // Pre-fills the note with the decoded question text.
                editTextdialog.setMessage(MyStrDecode.getDecodedString(pagerItems.getT_content()).trim());
                editTextdialog.show();// 显示对话框
            }
        });
        // Deletes by first looking up the stored record id for the question's item id; an id of 0
        // or below means there is no record, and nothing changes.
        widgets.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int zhentipageritem_id = datas.get(position).getZhentipageritem_id();
                int id = localZhentipagerErrorDb.getID(context, zhentipageritem_id);
                LocalZhentipagerError error = new LocalZhentipagerError();
                if (id > 0) {
                    error.setId(id);
                    localZhentipagerErrorDb.Delete(view.getContext(), error);
                    // The list and all three maps are trimmed at the same position so their
                    // entries stay aligned by position.
                    datas.remove(position);
                    cmap.remove(position);
                    cmap_check_info.remove(position);
                    cmap_jiexi_info.remove(position);

                    // Each map is passed through a Common helper and the returned map replaces the
                    // field; XuanXiangHashMap still holds the old map until setData runs again.
                    cmap = Common.HashMapRemoveNullOfArrayList(cmap);
                    cmap_check_info = Common.HashMapRemoveNullOfString(cmap_check_info);
                    cmap_jiexi_info = Common.HashMapRemoveNullOfString(cmap_jiexi_info);
                    // Rebinds every row, so later rows get new positions and their handlers
                    // capture the new values.
                    notifyDataSetChanged();
                }
            }
        });
        widgets.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the question's item id as the comment id, along with the one-based row
                // number shown in textview_pos.
                int commentID = datas.get(position).getZhentipageritem_id();
                Common.openComment(view.getContext(), AppApplication.Pre, "zhenti", commentID, position + 1);
            }
        });
    }

    /**
     * Maps a radio button id to its option number 1 to 15; any other id, including the -1
     * RadioGroup reports when cleared, gives -1.
     */
    private int getRadioNum(int radio_id) {
        if (radio_id == R.id.radio1) return 1;
        if (radio_id == R.id.radio2) return 2;
        if (radio_id == R.id.radio3) return 3;
        if (radio_id == R.id.radio4) return 4;
        if (radio_id == R.id.radio5) return 5;
        if (radio_id == R.id.radio6) return 6;
        if (radio_id == R.id.radio7) return 7;
        if (radio_id == R.id.radio8) return 8;
        if (radio_id == R.id.radio9) return 9;
        if (radio_id == R.id.radio10) return 10;
        if (radio_id == R.id.radio11) return 11;
        if (radio_id == R.id.radio12) return 12;
        if (radio_id == R.id.radio13) return 13;
        if (radio_id == R.id.radio14) return 14;
        if (radio_id == R.id.radio15) return 15;
        return -1;
    }

    /**
     * Inverse of getRadioNum: option numbers 1 to 15 give the button id, and anything else gives
     * 0.
     */
    private int toRadioID(int num) {
        if (num == 1) return R.id.radio1;
        if (num == 2) return R.id.radio2;
        if (num == 3) return R.id.radio3;
        if (num == 4) return R.id.radio4;
        if (num == 5) return R.id.radio5;
        if (num == 6) return R.id.radio6;
        if (num == 7) return R.id.radio7;
        if (num == 8) return R.id.radio8;
        if (num == 9) return R.id.radio9;
        if (num == 10) return R.id.radio10;
        if (num == 11) return R.id.radio11;
        if (num == 12) return R.id.radio12;
        if (num == 13) return R.id.radio13;
        if (num == 14) return R.id.radio14;
        if (num == 15) return R.id.radio15;
        return 0;
    }

    /**
     * 选项的最大个数 显示对应数量的RadioButton
     */
    private void displayRadioButton(int max) {
        // List order matches option numbers, so index i is option i + 1; max must lie within 0 to
        // 15, the list size, and for example 4 shows radio1 to radio4 and hides radio5 to radio15.
        ArrayList<RadioButton> radioButtons = new ArrayList<>();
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

        for (int i = 0; i < max; i++) {
            radioButtons.get(i).setVisibility(View.VISIBLE);
        }
        for (int i = max; i < this.xuanxiang_max; i++) {
            radioButtons.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Checkbox counterpart of displayRadioButton with the same 0 to 15 range; for example, max 5
     * shows check1 to check5 and hides the rest.
     */
    private void displayCheckBox(int max) {
        ArrayList<CheckBox> checkBoxes = new ArrayList<>();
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

        for (int i = 0; i < max; i++) {
            checkBoxes.get(i).setVisibility(View.VISIBLE);
        }
        for (int i = max; i < this.xuanxiang_max; i++) {
            checkBoxes.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * View holder for one row, stored in the row's tag; its fields are filled once when the row is
     * inflated and reused each time the row is recycled.
     */
    public class Widgets {
        public CheckBox check1;
        public CheckBox check10;
        public CheckBox check11;
        public CheckBox check12;
        public CheckBox check13;
        public CheckBox check14;
        public CheckBox check15;
        public CheckBox check2;
        public CheckBox check3;
        public CheckBox check4;
        public CheckBox check5;
        public CheckBox check6;
        public CheckBox check7;
        public CheckBox check8;
        public CheckBox check9;

        public Button btn_jiexi;
        public Button btn_del;
        public Button btn_mynote;

        public LinearLayout layout_check;
        public LinearLayout layout_info;
        public LinearLayout layout_radio;
        public RadioButton radio1;
        public RadioButton radio10;
        public RadioButton radio11;
        public RadioButton radio12;
        public RadioButton radio13;
        public RadioButton radio14;
        public RadioButton radio15;
        public RadioButton radio2;
        public RadioButton radio3;
        public RadioButton radio4;
        public RadioButton radio5;
        public RadioButton radio6;
        public RadioButton radio7;
        public RadioButton radio8;
        public RadioButton radio9;
        public RadioGroup radioGroup1;
        public TextView text_check_info;
        public TextView text_jiexi_info;
        public TextView textview_pos;
        public TextView textview_timu;
        public Button btn_copy;//加入复制功能
        public Button btn_copy_a;
        public Button btn_comment; //评论
        public TextView textview_myerror;
    }
}
