/*
 * Backs a list of questions from three sources, told apart by source tag, where each row is
 * answered with radio buttons or check boxes, up to 15 options. The constructor records each
 * question's standard answer; getView inflates or reuses a row, on fresh inflation reloads
 * selections from a map on AppApplication, then calls setData, which loads the question and calls
 * saveStatus to restore and rebind the options. A change updates cmap, writes a verdict and
 * explanation into two parallel maps and calls notifyDataSetChanged to redraw. Each getView
 * publishes the records and cmap to AppApplication, in separate fields under TikuTenActivity.
 */
package com.belrivel.all.adapter;

import android.content.Context;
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
import com.belrivel.all.TikuTenActivity;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.MoniPagerItems;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.entities.Tiku;
import com.belrivel.all.entities.ZhentiPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are keyed by list position throughout: datas, cmap, the two info maps and randomPagerItems
 * all use the same index, so datas must not be reordered or resized while this adapter is in use.
 */
public class RandomPagerActivityListViewAdapter extends BaseAdapter {
    private final List<RandomPagerTimu> datas;
    private final Context context;

    /**
     * Number of option widgets of each kind in the row layout; displayRadioButton and
     * displayCheckBox hide every widget from the question's option count up to this limit.
     */
    private final int xuanxiang_max = 15;
    private final LayoutInflater layoutInflater;
    /**
     * Holder of the row currently being bound; getView sets it before calling setData, and
     * setData, saveStatus and the display helpers all read it, so those helpers are only
     * meaningful while getView is running.
     */
    Widgets widgets = null;

    /**
     * Maps each position to its selected option numbers, each in 1..15; a single-choice row holds
     * at most one. This is the map published as AppApplication.RandomPagerXuangxiangArr
     * (RandomPagerXuangxiangArr10 under TikuTenActivity).
     */
    private final HashMap<Integer, ArrayList<Integer>> cmap;// 用来表示每个item的状态
    /**
     * Verdict text per position, written by checkboxClickShow or radiogroupClickShow and shown in
     * text_check_info each time the row is bound.
     */
    private final HashMap<Integer, String> cmap_check_info;// 用来表示每个item的状态
    /**
     * Standard answer plus explanation per position, stored as built and passed through
     * MyStrDecode only when shown in text_jiexi_info.
     */
    private final HashMap<Integer, String> cmap_jiexi_info;// 用来表示每个item的状态

    private CustomDialog customDialog;
    /**
     * The three database helpers are queried afresh on every lookup; nothing fetched from them is
     * cached in this adapter apart from the standard answers copied into randomPagerItems.
     */
    private final TikuDb tikuDb = new TikuDb();
    private final ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();

    /**
     * One entry per question, in the same order as datas, carrying its id, source and standard
     * answer. It is published as AppApplication.RandomPagerItems (RandomPagerItems10 under
     * TikuTenActivity).
     */
    private final ArrayList<RandomPagerItem> randomPagerItems = new ArrayList<RandomPagerItem>();

    /**
     * Recreated on every fresh inflation in getView; the copy-button listeners read this field at
     * click time, so they use whichever toast was created last.
     */
    private CustomToast customToast;

    /**
     * Builds, for each question in order, an empty selection in cmap and a RandomPagerItem holding
     * its id, source and standard answer read from the helper that matches its source tag. A
     * source matching none of the three tags leaves the standard answer unset. Each question's
     * t_from must be non-null, since equals is called on it, and every question is looked up once
     * here, before any row is shown.
     */
    public RandomPagerActivityListViewAdapter(List<RandomPagerTimu> datas, Context context) {
        this.datas = datas;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        cmap = new HashMap<Integer, ArrayList<Integer>>();
        cmap_check_info = new HashMap<Integer, String>();
        cmap_jiexi_info = new HashMap<Integer, String>();

        // This seeding is replaced on the first fresh inflation in getView, which reloads cmap
        // from the application-wide map.
        for (int i = 0; i < datas.size(); i++) {
            cmap.put(i, new ArrayList<Integer>());

            RandomPagerItem data = new RandomPagerItem();
            int t_id = datas.get(i).getT_id();
            data.setT_id(t_id);
            String t_from = datas.get(i).getT_from();
            data.setT_from(t_from);

            // The tag checks are independent ifs, so each one that matches runs its lookup and the
            // last match sets the standard answer.
            if (t_from.equals(AppConfig.TikuTag)) {
                Tiku tiku = tikuDb.getTiku(context, t_id);
                String biaozhunxuanxiang_str = tiku.getBiaozhunxuanxiang();
                data.setBiaozhunxuanxiang_str(biaozhunxuanxiang_str);
            }
            if (t_from.equals(AppConfig.MoniTag)) {
                MoniPagerItems model = moniPagerItemsDb.getModel(context, t_id);
                String biaozhunxuanxiang_str = model.getBiaozhunxuanxiang();
                data.setBiaozhunxuanxiang_str(biaozhunxuanxiang_str);
            }
            if (t_from.equals(AppConfig.ZhentiTag)) {
                ZhentiPagerItems model = zhentiPagerItemsDb.getModel(context, t_id);
                String biaozhunxuanxiang_str = model.getBiaozhunxuanxiang();
                data.setBiaozhunxuanxiang_str(biaozhunxuanxiang_str);
            }

            randomPagerItems.add(data);
        }

    }


    /**
     * The list order matches option numbers, so index i holds the box for option i + 1. For
     * n_xuangxiang = 4, check1 to check4 become VISIBLE and check5 to check15 GONE; the count must
     * lie in 0..15, as a larger value indexes past the fifteen boxes.
     */
    private void displayCheckBox(int n_xuangxiang) {
        ArrayList<CheckBox> checkBoxs = new ArrayList<CheckBox>();

        checkBoxs.add(widgets.check1);
        checkBoxs.add(widgets.check2);
        checkBoxs.add(widgets.check3);
        checkBoxs.add(widgets.check4);
        checkBoxs.add(widgets.check5);
        checkBoxs.add(widgets.check6);
        checkBoxs.add(widgets.check7);
        checkBoxs.add(widgets.check8);
        checkBoxs.add(widgets.check9);
        checkBoxs.add(widgets.check10);
        checkBoxs.add(widgets.check11);
        checkBoxs.add(widgets.check12);
        checkBoxs.add(widgets.check13);
        checkBoxs.add(widgets.check14);
        checkBoxs.add(widgets.check15);

        for (int i = 0; i < n_xuangxiang; i++) {
            checkBoxs.get(i).setVisibility(View.VISIBLE);
        }
        // GONE rather than INVISIBLE, so hidden options take no space, and resetting every box
        // matters because a recycled row may have shown more options for an earlier question.
        for (int i = n_xuangxiang; i < xuanxiang_max; i++) {
            checkBoxs.get(i).setVisibility(View.GONE);
        }
    }


    /**
     * Same as displayCheckBox but for the radio buttons: radio1 to radio<n> become VISIBLE and the
     * rest GONE, with n in 0..15.
     */
    private void displayRadioButton(int n_xuangxiang) {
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

        for (int i = 0; i < n_xuangxiang; i++) {
            radioButtons.get(i).setVisibility(View.VISIBLE);
        }
        for (int i = n_xuangxiang; i < xuanxiang_max; i++) {
            radioButtons.get(i).setVisibility(View.GONE);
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

    /**
     * The position itself serves as the id; no stable ids are derived from the question records.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the holder pattern: a null convertView is inflated once and its views are stored in a
     * Widgets tag, and a recycled view returns its tag instead. Either way setData binds the row
     * afterwards, and the records and cmap are then published to AppApplication, so the shared
     * fields are up to date after any row has been drawn.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            widgets = new Widgets();

            // Inflated with a null parent, so the item layout's own root layout parameters are not
            // applied from the list.
            convertView = layoutInflater.inflate(R.layout.activity_randompager_listview_item, null);

            widgets.textview_pos = (TextView) convertView.findViewById(R.id.textview_pos);
            widgets.textview_timu = (TextView) convertView.findViewById(R.id.textview_timu);

            widgets.text_check_info = (TextView) convertView.findViewById(R.id.text_check_info);
            widgets.text_jiexi_info = (TextView) convertView.findViewById(R.id.text_jiexi_info);

            widgets.layout_radio = (LinearLayout) convertView.findViewById(R.id.layout_radio);
            widgets.layout_check = (LinearLayout) convertView.findViewById(R.id.layout_check);
            widgets.layout_info = (LinearLayout) convertView.findViewById(R.id.layout_info);

            widgets.radioGroup1 = (FlowRadioGroup) convertView.findViewById(R.id.radioGroup1);
            widgets.radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
            widgets.radio2 = (RadioButton) convertView.findViewById(R.id.radio2);
            widgets.radio3 = (RadioButton) convertView.findViewById(R.id.radio3);
            widgets.radio4 = (RadioButton) convertView.findViewById(R.id.radio4);
            widgets.radio5 = (RadioButton) convertView.findViewById(R.id.radio5);
            widgets.radio6 = (RadioButton) convertView.findViewById(R.id.radio6);
            widgets.radio7 = (RadioButton) convertView.findViewById(R.id.radio7);
            widgets.radio8 = (RadioButton) convertView.findViewById(R.id.radio8);
            widgets.radio9 = (RadioButton) convertView.findViewById(R.id.radio9);
            widgets.radio10 = (RadioButton) convertView.findViewById(R.id.radio10);
            widgets.radio11 = (RadioButton) convertView.findViewById(R.id.radio11);
            widgets.radio12 = (RadioButton) convertView.findViewById(R.id.radio12);
            widgets.radio13 = (RadioButton) convertView.findViewById(R.id.radio13);
            widgets.radio14 = (RadioButton) convertView.findViewById(R.id.radio14);
            widgets.radio15 = (RadioButton) convertView.findViewById(R.id.radio15);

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

            widgets.btn_jiexi = (Button) convertView.findViewById(R.id.btn_jiexi);
            widgets.btn_tag = (Button) convertView.findViewById(R.id.btn_tag);
            widgets.btn_mynote = (Button) convertView.findViewById(R.id.btn_mynote);
            widgets.btn_copy = (Button) convertView.findViewById(R.id.btn_copy);
            widgets.btn_copy_a = (Button) convertView.findViewById(R.id.btn_copy_a);

            // Created here rather than in the constructor, so a new toast object is made for each
            // freshly inflated row.
            customToast = new CustomToast(context);


            // This block runs on every fresh inflation, not once per adapter. It reloads every
            // position's selection from the application-wide map and gives each position that has
            // none yet an empty verdict and explanation string. After the first getView the shared
            // map is cmap itself (assigned at the end of getView), so later inflations keep the
            // selections and the verdicts shown. If the shared map has no key i, that position
            // gets null in cmap.
            HashMap<Integer, ArrayList<Integer>> Xuanxiang_map = context instanceof TikuTenActivity ? AppApplication.RandomPagerXuangxiangArr10 : AppApplication.RandomPagerXuangxiangArr;
            if (Xuanxiang_map == null) {
                Xuanxiang_map = new HashMap<Integer, ArrayList<Integer>>();
            }
            if (Xuanxiang_map.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    cmap.put(i, Xuanxiang_map.get(i));
                    if (!cmap_check_info.containsKey(i)) {
                        cmap_check_info.put(i, "");
                        cmap_jiexi_info.put(i, "");
                    }
                }
            } else {
                // When the shared map is empty, every position is reset: no selection, and empty
                // verdict and explanation text, including any verdicts already stored.
                for (int i = 0; i < datas.size(); i++) {
                    cmap.put(i, new ArrayList<Integer>());
                    cmap_check_info.put(i, "");
                    cmap_jiexi_info.put(i, "");
                }
            }


            // Storing the holder as the tag is what lets the recycled-view branch skip every
            // findViewById call.
            convertView.setTag(widgets);
        } else {
            widgets = (Widgets) convertView.getTag();
        }
        setData(position, convertView);

        // The fields receive references to these live objects, not copies, so later changes made
        // by the listeners show through them without a new assignment.
        if (context instanceof TikuTenActivity) {
            AppApplication.RandomPagerItems10 = randomPagerItems;
            AppApplication.RandomPagerXuangxiangArr10 = cmap;
        } else {
        AppApplication.RandomPagerItems = randomPagerItems;
        AppApplication.RandomPagerXuangxiangArr = cmap;
        }

        return convertView;
    }

    /**
     * Loads the question for this position from the helper matching its source, applies the font
     * size, numbers the row, sizes both option sets, picks the radio or check layout by question
     * type, restores the selection through saveStatus, and binds the two copy buttons.
     */
    private void setData(final int position, View convertView) {

        RandomPagerTimu data = datas.get(position);
        int t_id = data.getT_id();
        String t_from = data.getT_from();

        // Sizes are applied on every bind, so a new AppConfig.Font_SIZE reaches recycled rows the
        // next time they are drawn.
        widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);


        // Positions are shown 1-based: position 0 displays as "1、 ".
        widgets.textview_pos.setText(String.valueOf(position + 1) + "、 ");

        // These defaults stand when t_from matches no tag: no options are shown and, since the
        // type is empty, the radio layout is chosen.
        String tixing_tag = "";
        int n_xuangxiang = 0;
        String timu = "";
        if (t_from.equals(AppConfig.TikuTag)) {
            Tiku tiku = tikuDb.getTiku(context, t_id);
            tixing_tag = tiku.getTixing_tag();
            timu = tiku.getTimu();
            n_xuangxiang = tiku.getN_xuanxiang();
        }
        if (t_from.equals(AppConfig.MoniTag)) {
            MoniPagerItems model = moniPagerItemsDb.getModel(context, t_id);
            tixing_tag = model.getTixing_tag();
            timu = model.getT_content();
            n_xuangxiang = model.getN_xuanxiang();
        }
        if (t_from.equals(AppConfig.ZhentiTag)) {
            ZhentiPagerItems model = zhentiPagerItemsDb.getModel(context, t_id);
            tixing_tag = model.getTixing_tag();
            timu = model.getT_content();
            n_xuangxiang = model.getN_xuanxiang();
        }


        // Both option sets are sized because the layout switch below decides which of the two is
        // seen.
        displayRadioButton(n_xuangxiang);
        displayCheckBox(n_xuangxiang);


        // 解码
        timu = MyStrDecode.getDecodedString(timu);
        // The stored text is decoded before display and trimmed of surrounding whitespace.
        widgets.textview_timu.setText(timu.trim());


        // 判断多选少选
        if (tixing_tag.equals(AppConfig.DuoXuangTag)) {
            // Only the multiple-choice tag shows check boxes; every other type tag, including the
            // empty default, shows the radio group.
            widgets.layout_radio.setVisibility(View.GONE);
            widgets.layout_check.setVisibility(View.VISIBLE);
        } else {
            widgets.layout_radio.setVisibility(View.VISIBLE);
            widgets.layout_check.setVisibility(View.GONE);
        }


        // 保存记录
        saveStatus(position);


        // 复制题目
        widgets.btn_copy.setOnClickListener(new View.OnClickListener() {

            // Looks the question up again at click time and prefixes a label naming its source,
            // then hands the text to Utils.copy and shows the same text in the toast. The stored
            // text is copied without the MyStrDecode step the row display applies; with no
            // matching source tag an empty string is copied.
            public void onClick(View v) {
                String timu = "";
                String t_from = datas.get(position).getT_from();
                Integer t_id = datas.get(position).getT_id();

                if (t_from.equals(AppConfig.TikuTag)) {
                    Tiku tiku = tikuDb.getTiku(context, t_id);
                    String tiku_timu = tiku.getTimu();
                    timu = "[分类题库]：\n\r" + tiku_timu;
                }
                if (t_from.equals(AppConfig.MoniTag)) {
                    MoniPagerItems items = moniPagerItemsDb.getModel(context, t_id);
                    String t_content = items.getT_content();
                    timu = "[模拟真题]:\n\r" + t_content;
                }
                if (t_from.equals(AppConfig.ZhentiTag)) {
                    ZhentiPagerItems items = zhentiPagerItemsDb.getModel(context, t_id);
                    String t_content = items.getT_content();
                    timu = "[往年真题]:\n\r" + t_content;
                }

                Utils.copy(v.getContext(), timu);

                customToast.showToast(timu);
            }
        });


        // 复制答案
        widgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {

            // Builds the copied text as the standard answer passed through Common.getABCDE, a
            // colon, the decoded explanation and a trailing "\n\r", read from whichever helper
            // matches the source tag.
            public void onClick(View v) {
                String jiexi = "";
                String t_from = datas.get(position).getT_from();
                Integer t_id = datas.get(position).getT_id();

                if (t_from.equals(AppConfig.TikuTag)) {
                    Tiku tiku = tikuDb.getTiku(context, t_id);
                    String biaozhunxuanxiang = Common.getABCDE(tiku.getBiaozhunxuanxiang());

                    jiexi = biaozhunxuanxiang + ":" + MyStrDecode.getDecodedString(tiku.getJiexi()) + "\n\r";
                }
                if (t_from.equals(AppConfig.MoniTag)) {
                    MoniPagerItems item = moniPagerItemsDb.getModel(context, t_id);
                    String biaozhunxuanxiang = Common.getABCDE(item.getBiaozhunxuanxiang());

                    jiexi = biaozhunxuanxiang + ":" + MyStrDecode.getDecodedString(item.getT_jiexi()) + "\n\r";
                }
                if (t_from.equals(AppConfig.ZhentiTag)) {
                    ZhentiPagerItems item = zhentiPagerItemsDb.getModel(context, t_id);
                    String biaozhunxuanxiang = Common.getABCDE(item.getBiaozhunxuanxiang());

                    jiexi = biaozhunxuanxiang + ":" + MyStrDecode.getDecodedString(item.getT_jiexi()) + "\n\r";
                }

                Utils.copy(v.getContext(), jiexi);

                customToast.showToast(jiexi);
            }
        });
    }

    /**
     * Every listener is detached before the boxes are set, because setChecked fires
     * OnCheckedChangeListener; otherwise restoring state on a recycled row would add or remove
     * numbers in the new row's list, rebuild its verdict and call notifyDataSetChanged from inside
     * a bind.
     */
    private void saveStatus(final int position) {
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

        // This is the live list stored in cmap; the check-box listeners below change it in place,
        // so putting it back into cmap stores the same reference again.
        final ArrayList<Integer> xuanxiang_Arr = cmap.get(position);

        // Each box is checked exactly when Common.isIn finds its option number in the list;
        // setting false as well clears ticks left over from a recycled row.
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


        // 多选记录
        widgets.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Adds or removes the option number by value: with [2] stored, ticking box 1 gives
                // [2, 1], and unticking box 2 then calls remove(Integer.valueOf(2)), which removes
                // the element 2 rather than index 2, leaving [1]. Numbers are appended in the
                // order ticked.
                if (isChecked) {
                    xuanxiang_Arr.add(1);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(1));
                    cmap.put(position, xuanxiang_Arr);
                }

                // The verdict is rebuilt from the whole list after every single tick or untick,
                // not only when the user finishes.
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(2);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(2));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(3);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(3));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(4);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(4));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(5);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(5));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(6);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(6));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(7);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(7));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(8);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(8));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(9);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(9));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(10);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(10));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(11);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(11));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(12);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(12));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(13);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(13));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(14);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(14));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xuanxiang_Arr.add(15);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(15));
                    cmap.put(position, xuanxiang_Arr);
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });


        //先移除可以避免不必要的 OnCheckedChanged 事件
        widgets.radioGroup1.setOnCheckedChangeListener(null);

        // With no stored list or an empty one, 0 is passed, the same value toRadioID returns for a
        // number outside 1..15.
        if (xuanxiang_Arr == null) {
            widgets.radioGroup1.check(0);
        } else {
            if (xuanxiang_Arr.size() > 0) {
                // Only the first stored number is shown; a list holding several numbers, as
                // check-box mode can leave, selects the radio for the number ticked first.
                widgets.radioGroup1.check(toRadioID(xuanxiang_Arr.get(0)));
            } else {
                widgets.radioGroup1.check(0);
            }
        }


        // The listener is attached only after the group is set, so the restoring check call above
        // does not record a selection or rebuild the verdict.
        widgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            int pos = position;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change stores a fresh one-element list in cmap rather than changing the
                // existing one, so after a radio change the list captured by this row's check-box
                // listeners is no longer the one held in cmap until the row is bound again.
                ArrayList<Integer> arr1 = new ArrayList<Integer>();
                arr1.add(1);
                ArrayList<Integer> arr2 = new ArrayList<Integer>();
                arr2.add(2);
                ArrayList<Integer> arr3 = new ArrayList<Integer>();
                arr3.add(3);
                ArrayList<Integer> arr4 = new ArrayList<Integer>();
                arr4.add(4);
                ArrayList<Integer> arr5 = new ArrayList<Integer>();
                arr5.add(5);

                ArrayList<Integer> arr6 = new ArrayList<Integer>();
                arr6.add(6);
                ArrayList<Integer> arr7 = new ArrayList<Integer>();
                arr7.add(7);
                ArrayList<Integer> arr8 = new ArrayList<Integer>();
                arr8.add(8);
                ArrayList<Integer> arr9 = new ArrayList<Integer>();
                arr9.add(9);
                ArrayList<Integer> arr10 = new ArrayList<Integer>();
                arr10.add(10);
                ArrayList<Integer> arr11 = new ArrayList<Integer>();
                arr11.add(11);
                ArrayList<Integer> arr12 = new ArrayList<Integer>();
                arr12.add(12);
                ArrayList<Integer> arr13 = new ArrayList<Integer>();
                arr13.add(13);
                ArrayList<Integer> arr14 = new ArrayList<Integer>();
                arr14.add(14);
                ArrayList<Integer> arr15 = new ArrayList<Integer>();
                arr15.add(15);


                // Maps the checked radio id to its option number, e.g. radio3 stores [3] for this
                // position. An id outside radio1..radio15 leaves cmap unchanged, yet
                // radiogroupClickShow still runs with that id.
                switch (checkedId) {
                    case R.id.radio1:
                        cmap.put(pos, arr1);
                        break;
                    case R.id.radio2:
                        cmap.put(pos, arr2);
                        break;
                    case R.id.radio3:
                        cmap.put(pos, arr3);
                        break;
                    case R.id.radio4:
                        cmap.put(pos, arr4);
                        break;
                    case R.id.radio5:
                        cmap.put(pos, arr5);
                        break;
                    case R.id.radio6:
                        cmap.put(pos, arr6);
                        break;
                    case R.id.radio7:
                        cmap.put(pos, arr7);
                        break;
                    case R.id.radio8:
                        cmap.put(pos, arr8);
                        break;
                    case R.id.radio9:
                        cmap.put(pos, arr9);
                        break;
                    case R.id.radio10:
                        cmap.put(pos, arr10);
                        break;
                    case R.id.radio11:
                        cmap.put(pos, arr11);
                        break;
                    case R.id.radio12:
                        cmap.put(pos, arr12);
                        break;
                    case R.id.radio13:
                        cmap.put(pos, arr13);
                        break;
                    case R.id.radio14:
                        cmap.put(pos, arr14);
                        break;
                    case R.id.radio15:
                        cmap.put(pos, arr15);
                        break;

                    default:
                        break;
                }


                radiogroupClickShow(position, checkedId);

            }
        });


        // Shows the stored verdict and explanation, so text written by a click survives scrolling
        // and is redrawn after notifyDataSetChanged.
        widgets.text_check_info.setText(cmap_check_info.get(position));
        widgets.text_jiexi_info.setText(MyStrDecode.getDecodedString(cmap_jiexi_info.get(position)));

    }


    /**
     * Loads the standard answer and explanation for this position's source, turns the selection
     * into a string with Common.toString and judges it with Common.isRight. The verdict carries
     * the selection through Common.getABCDE with a tick or a cross, and the explanation text is
     * the standard answer through Common.getABCDE, "=>" and the raw explanation, decoded only when
     * shown.
     */
    private void checkboxClickShow(int position, ArrayList<Integer> xuanxiang_Arr) {
        String biaozhunxuanxiang = "";
        String jiexi = "";


        String t_from = datas.get(position).getT_from();
        int t_id = datas.get(position).getT_id();

        // The helper is queried twice per source, once for the answer and once for the
        // explanation, each a separate lookup.
        if (t_from.equals(AppConfig.TikuTag)) {
            biaozhunxuanxiang = tikuDb.getTiku(context, t_id).getBiaozhunxuanxiang();

            jiexi = tikuDb.getTiku(context, t_id).getJiexi();
        }
        if (t_from.equals(AppConfig.MoniTag)) {
            biaozhunxuanxiang = moniPagerItemsDb.getModel(context, t_id).getBiaozhunxuanxiang();

            jiexi = moniPagerItemsDb.getModel(context, t_id).getT_jiexi();
        }
        if (t_from.equals(AppConfig.ZhentiTag)) {
            biaozhunxuanxiang = zhentiPagerItemsDb.getModel(context, t_id).getBiaozhunxuanxiang();

            jiexi = zhentiPagerItemsDb.getModel(context, t_id).getT_jiexi();
        }

        String userAnswer_str = Common.toString(xuanxiang_Arr);
        String userAnswer = Common.getABCDE(userAnswer_str);

        String info = "";
        if (Common.isRight(biaozhunxuanxiang, userAnswer_str)) {
            info = "您选择了正确的答案：" + userAnswer + "√";
        } else {
            info = "您选择了错误的答案：" + userAnswer + "×";
        }

        cmap_check_info.put(position, info);


        // 显示答案分析
        cmap_jiexi_info.put(position, Common.getABCDE(biaozhunxuanxiang) + "=>" + jiexi);

        // Redraws the list so getView rebinds the visible rows; saveStatus then detaches the
        // listeners before restoring the boxes, so this redraw does not retrigger the listener
        // that called it.
        notifyDataSetChanged();

    }


    /**
     * Same flow as checkboxClickShow for a single answer, compared as integers instead of through
     * Common.isRight: a standard answer "3" with radio3 checked gives 3 == 3 and the tick verdict.
     */
    private void radiogroupClickShow(int position, int checkedId) {
        String biaozhunxuanxiang = "";
        String jiexi = "";


        String t_from = datas.get(position).getT_from();
        int t_id = datas.get(position).getT_id();

        if (t_from.equals(AppConfig.TikuTag)) {
            biaozhunxuanxiang = tikuDb.getTiku(context, t_id).getBiaozhunxuanxiang();

            jiexi = tikuDb.getTiku(context, t_id).getJiexi();
        }
        if (t_from.equals(AppConfig.MoniTag)) {
            biaozhunxuanxiang = moniPagerItemsDb.getModel(context, t_id).getBiaozhunxuanxiang();

            jiexi = moniPagerItemsDb.getModel(context, t_id).getT_jiexi();
        }
        if (t_from.equals(AppConfig.ZhentiTag)) {
            biaozhunxuanxiang = zhentiPagerItemsDb.getModel(context, t_id).getBiaozhunxuanxiang();

            jiexi = zhentiPagerItemsDb.getModel(context, t_id).getT_jiexi();
        }

        // The standard answer must be the text of a single integer; any other text makes
        // Integer.parseInt throw NumberFormatException.
        int biaozhunxuanxiang_int = Integer.parseInt(biaozhunxuanxiang);
        // An id that is not one of the fifteen radios gives -1, which matches no parsed standard
        // answer and gives the cross verdict.
        int userAnswer_int = getRadioNum(checkedId);

        String info = "";
        if (biaozhunxuanxiang_int == userAnswer_int) {
            info = "您选择了正确的答案：" + Common.getABCDE(userAnswer_int) + "√";
        } else {
            info = "您选择了错误的答案：" + Common.getABCDE(userAnswer_int) + "×";
        }

        cmap_check_info.put(position, info);


        // 显示答案分析

        cmap_jiexi_info.put(position, Common.getABCDE(biaozhunxuanxiang) + "=>" + jiexi);
        notifyDataSetChanged();

    }


    /**
     * Inverse of toRadioID: radio1..radio15 give 1..15 and any other id gives -1.
     */
    private int getRadioNum(int checkedId) {
        if (checkedId == R.id.radio1) {
            return 1;
        }
        if (checkedId == R.id.radio2) {
            return 2;
        }
        if (checkedId == R.id.radio3) {
            return 3;
        }
        if (checkedId == R.id.radio4) {
            return 4;
        }
        if (checkedId == R.id.radio5) {
            return 5;
        }
        if (checkedId == R.id.radio6) {
            return 6;
        }
        if (checkedId == R.id.radio7) {
            return 7;
        }
        if (checkedId == R.id.radio8) {
            return 8;
        }
        if (checkedId == R.id.radio9) {
            return 9;
        }
        if (checkedId == R.id.radio10) {
            return 10;
        }
        if (checkedId == R.id.radio11) {
            return 11;
        }
        if (checkedId == R.id.radio12) {
            return 12;
        }
        if (checkedId == R.id.radio13) {
            return 13;
        }
        if (checkedId == R.id.radio14) {
            return 14;
        }
        if (checkedId == R.id.radio15) {
            return 15;
        }
        return -1;
    }


    /**
     * Maps option numbers 1..15 to radio1..radio15; any other number, such as 0, gives 0, which
     * saveStatus also passes when nothing is selected.
     */
    private int toRadioID(int i) {
        if (i == 1) {
            return R.id.radio1;
        }
        if (i == 2) {
            return R.id.radio2;
        }
        if (i == 3) {
            return R.id.radio3;
        }
        if (i == 4) {
            return R.id.radio4;
        }
        if (i == 5) {
            return R.id.radio5;
        }
        if (i == 6) {
            return R.id.radio6;
        }
        if (i == 7) {
            return R.id.radio7;
        }
        if (i == 8) {
            return R.id.radio8;
        }
        if (i == 9) {
            return R.id.radio9;
        }
        if (i == 10) {
            return R.id.radio10;
        }
        if (i == 11) {
            return R.id.radio11;
        }
        if (i == 12) {
            return R.id.radio12;
        }
        if (i == 13) {
            return R.id.radio13;
        }
        if (i == 14) {
            return R.id.radio14;
        }
        if (i == 15) {
            return R.id.radio15;
        }
        return 0;
    }

    /**
     * Per-row view holder stored as the inflated view's tag, so a recycled row reuses these
     * references instead of looking each view up again.
     */
    public class Widgets {
        public TextView textview_pos;
        public TextView textview_timu;

        public TextView text_check_info;
        public TextView text_jiexi_info;

        public LinearLayout layout_radio;
        public LinearLayout layout_check;
        public LinearLayout layout_info;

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


        public Button btn_jiexi;
        public Button btn_tag;
        public Button btn_mynote;
        public Button btn_copy;
        public Button btn_copy_a;
    }

}
