/*
 * Drives a list of quiz questions. Each row shows a numbered question with up to fifteen options,
 * as radio buttons or as checkboxes depending on the question type, plus buttons for the
 * explanation, copying, notes, tagging and comments. Chosen answers live in cmap, keyed by 0-based
 * row position and holding 1-based option numbers; the constructor seeds it from data stored
 * through ObjectWR under a key built from AppApplication.Pre and topic_id, and every getView
 * writes a snapshot of it back on a new thread. The field widgets must point at the current row's
 * holder before setData, saveStatus, bindButtons and the display helpers run, since they all read
 * it. A selection updates cmap and the per-position feedback texts, then notifyDataSetChanged
 * re-renders rows so those texts appear.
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
 * 题库展示列表适配器
 */
public class TikuDisplayActivityListViewAdapter extends BaseAdapter {
    /**
     * Number of option widgets in each row layout and in the Widgets holder; displayRadioButton
     * and displayCheckBox hide slots from the option count up to this value, so it has to match
     * the fifteen radio and check fields.
     */
    private final int xuanxiang_max = 15;// 选项最大个数
    /**
     * Type tag that marks a multi-choice question; setData compares each Tiku's tixing_tag to it
     * with equals, choosing the checkbox layout on a match and the radio layout for any other tag.
     */
    private final String duoxuan_tag = AppConfig.DuoXuangTag; // 多选判断字符串
    // 上下文对象
    Context context = null;
    // 当前页面来源
    private final String pagerFrom = "tiku";
    // 题目列表数据
    List<Tiku> dataList = null;
    // 题库数量
    int dataFactory_size=0;
    // Page For Filename Save
    int topic_id = 0;
    // 布局加载对象
    LayoutInflater layoutInflater = null;
    // 选择题库的控件
    Widgets widgets = null;
    /**************************************************************************************/
    // 习题数据表操作类
    private final TikuDb tikuDb = new TikuDb();
    // 我的笔记表操作类
    private final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
    // 章节标记表
    private final LocalTikuTagDb localTikuTagDb = new LocalTikuTagDb();
    // 选项选择状态保存
    private final HashMap<Integer, ArrayList<Integer>> cmap;
    // 题目选择状态提示
    private final HashMap<Integer, String> cmap_check_info;
    // 题目解析提示
    private final HashMap<Integer, String> cmap_jiexi_info;
    // 题目选项选择结果
    public HashMap<Integer, ArrayList<Integer>> XuanXiangHashMap;
    // 自定义对话框
    private CustomDialog dialog;
    // 自定义Toast
    private CustomToast customToast;

    /**
     * 构造函数
     *
     * @param context      上下文对象
     * @param dataList     题目列表
     * @param topic_id     章节id 用于存取本地保存的答题情况
     * @param dataFactory_size     题库数量
     */
    public TikuDisplayActivityListViewAdapter(Context context,
                                              List<Tiku> dataList,int dataFactory_size, int topic_id) {
        // topic_id is kept because it forms part of the storage key read below in this constructor
        // and written again from getView.
        this.context = context;
        this.topic_id = topic_id;
        // Registered apps keep the whole list. Otherwise the list is cut only when UnRegCount is
        // below the reported total: with UnRegCount 20, dataFactory_size 100 and 50 passed items,
        // the first 20 items remain and the size becomes 20; with only 10 passed items the list
        // stays at 10 while the size still becomes 20.
        if (Common.AppIsReged(context,AppApplication.Pre)) {
            this.dataList = dataList;
            this.dataFactory_size=dataFactory_size;
        } else {
            if (AppApplication.UnRegCount<dataFactory_size) {
                if (AppApplication.UnRegCount < dataList.size()) {
                    // subList returns a view backed by the passed list, not a separate copy, so
                    // changes made to that list elsewhere show through here.
                    this.dataList = dataList.subList(0, AppApplication.UnRegCount);
                }else{
                    this.dataList = dataList;
                }
                this.dataFactory_size=AppApplication.UnRegCount;
            }else{
                // When UnRegCount reaches or passes the total, nothing is cut, the same outcome as
                // for a registered app.
                this.dataList = dataList;
                this.dataFactory_size=dataFactory_size;
            }
        }

        // The inflater is created once here and reused by getView for every newly inflated row.
        layoutInflater = LayoutInflater.from(context);
        // 答题情况
        cmap = new HashMap<Integer, ArrayList<Integer>>();
        cmap_check_info = new HashMap<Integer, String>();
        // The two text maps hold the verdict and the explanation shown under each row; they are
        // kept in memory only and are not part of the stored answers.
        cmap_jiexi_info = new HashMap<Integer, String>();

        // 如果取不到本地分类题库数据则返回空的HashMap
        HashMap<Integer, ArrayList<Integer>> map_fl = (HashMap<Integer, ArrayList<Integer>>) ObjectWR.read(context,
                AppApplication.Pre + "_fenleitiku_" + topic_id);
        // A null result from ObjectWR.read is replaced with an empty map so that the size check
        // below takes the fresh-start branch.
        if (map_fl == null) {
            map_fl = new HashMap<Integer, ArrayList<Integer>>();
        }
        // 将分类数据覆盖过去
        if (map_fl.size() > 0) {
            // Both loops run over the dataList parameter, not this.dataList, so when the list was
            // cut the maps still get an entry for every passed position. Each restored entry is
            // the list stored at that 0-based position; the text maps always start empty, so only
            // selections are restored, not feedback.
            for (int i = 0; i < dataList.size(); i++) {
                // 存档中没有的题目使用空的答案列表
                ArrayList<Integer> saved = map_fl.get(i);
                // A position with nothing stored gets an empty list rather than null, since
                // saveStatus calls Common.isIn and size on cmap.get(position) for every row it
                // binds.
                cmap.put(i, saved != null ? saved : new ArrayList<Integer>());
                cmap_check_info.put(i, "");
                cmap_jiexi_info.put(i, "");
            }
        } else {
            // Nothing stored for this topic: every position starts with no selection and empty
            // texts.
            for (int i = 0; i < dataList.size(); i++) {
                cmap.put(i, new ArrayList<Integer>());
                cmap_check_info.put(i, "");
                cmap_jiexi_info.put(i, "");
            }
        }
    }

    @Override
    public int getCount() {
        // The row count follows the possibly cut list, so an unregistered app shows at most
        // UnRegCount rows.
        return this.dataList.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the Tiku at that position from the possibly cut list; callers cast it back
        // themselves.
        return this.dataList.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    /**************************************************************************************/

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Holder pattern: a new row is inflated and its views looked up once, then the Widgets
        // object is kept in the view's tag; a recycled view gets its holder back from the tag.
        // Either way the field widgets is reassigned here, and every helper called below reads
        // that field, so it must be set before setData.
        if (view == null) {
            widgets = new Widgets();
            view = layoutInflater.inflate(
                    R.layout.activity_tikudisplay_listview_item, null);
            widgets.textview_pos = (TextView) view
                    .findViewById(R.id.textview_pos);
            widgets.textview_timu = (TextView) view
                    .findViewById(R.id.textview_timu);
            widgets.text_check_info = (TextView) view
                    .findViewById(R.id.text_check_info);
            widgets.text_jiexi_info = (TextView) view
                    .findViewById(R.id.text_jiexi_info);
            // 题型布局
            widgets.layout_radio = (LinearLayout) view
                    .findViewById(R.id.layout_radio);
            widgets.layout_check = (LinearLayout) view
                    .findViewById(R.id.layout_check);
            // 选择提示布局
            widgets.layout_info = (LinearLayout) view
                    .findViewById(R.id.layout_info);
            // 单选按钮
            widgets.radioGroup1 = (FlowRadioGroup) view
                    .findViewById(R.id.radioGroup1);
            // radio1 to radio15 stand for options 1 to 15; getRadioNum and toRadioID convert
            // between these ids and option numbers.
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

            // 多选按钮
            widgets.check1 = (CheckBox) view.findViewById(R.id.check1);
            // check1 to check15 likewise stand for options 1 to 15, and saveStatus ticks them from
            // the numbers stored in cmap.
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


            // 解析按钮
            widgets.btn_jiexi = (Button) view.findViewById(R.id.btn_jiexi);
            // 章节标记按钮
            widgets.btn_tag = (Button) view.findViewById(R.id.btn_tag);
            // 笔记
            widgets.btn_mynote = (Button) view.findViewById(R.id.btn_mynote);
            // 复制题目文字
            widgets.btn_copy = (Button) view.findViewById(R.id.btn_copy);
            // 复制答案及解析
            widgets.btn_copy_a = (Button) view.findViewById(R.id.btn_copy_a);

            widgets.btn_comment = (Button) view
                    .findViewById(R.id.btn_comment);

            // A CustomToast is made only when a row is inflated and it replaces the field each
            // time, so the copy buttons of all rows show their text through the toast of the most
            // recently inflated row.
            customToast = new CustomToast(context);
            // The holder rides on the view's tag so the else branch below can recover it when the
            // ListView hands this row back for reuse.
            view.setTag(widgets);

        } else {
            // A recycled row still carries the listeners, checked states and texts of the question
            // it last showed until setData overwrites them.
            widgets = (Widgets) view.getTag();
        }
        // Renders the row and re-registers its listeners for this position, replacing the
        // listeners left from the row's previous position.
        setData(position, view, parent);

        // Captured as a final local so the background thread can take a Context from it.
        final View itemView = view;

        // 显示这行后将答题数据保存到本地文件中
        // The thread writes a copy taken here, since the UI thread goes on changing cmap and its
        // lists, and one write of the answers waits for another.
        final HashMap<Integer, ArrayList<Integer>> saved = Common.copyXuanxiang(cmap);
        // A new thread is started for each getView call, so scrolling produces one write per row
        // shown; the lock on ObjectWR.class makes these writes run one at a time under the same
        // key.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 下次打开时需要还原的答案
                synchronized (ObjectWR.class) {
                    // This key is the same one the constructor reads, so the next adapter made for
                    // this topic restores these selections.
                    ObjectWR.write(itemView.getContext(), saved,
                            AppApplication.Pre + "_fenleitiku_" + topic_id);
                }
            }
        }).start();
        return view;
    }

    /**
     * 渲染数据， 每次显示一行数据的时候渲染
     *
     * @param position    题目的顺序号
     * @param convertView 当前行视图
     * @param parent      父视图
     */
    private void setData(final int position, View convertView, ViewGroup parent) {
        // Looks up the question in the possibly cut list; position must be below getCount.
        final Tiku curTiku = dataList.get(position);
        int curXuanxiang_num = curTiku.getN_xuanxiang();
        // Both option sets are sized to the question's option count, though only one of the two
        // layouts is made visible below; the count must lie within 0 to 15 or the helpers index
        // outside their lists.
        displayRadioButton(curXuanxiang_num);
        displayCheckBox(curXuanxiang_num);
        // A null tag would fail at the equals call below, so every Tiku is expected to carry a
        // type tag.
        String tixing_tag = curTiku.getTixing_tag();
        // 设置 顺序 文字
        widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AppConfig.Font_SIZE);
        // Font size is reapplied from AppConfig.Font_SIZE on every bind, so a change to that value
        // shows on the next rows drawn.
        widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AppConfig.Font_SIZE);
        widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AppConfig.Font_SIZE);
        widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AppConfig.Font_SIZE);

        // Position is 0-based, so the first row is numbered 1.
        widgets.textview_pos.setText(String.valueOf(position + 1) + "、");
        // Either value of is_html goes through the same steps: try to show the decoded, trimmed
        // question with its images through TextViewImgString, and on any exception fall back to
        // plain text plus a long toast.
        if(curTiku.getIs_html()==1){
            try{
                TextViewImgString.displayTikuImg(this.context,widgets.textview_timu,MyStrDecode.getDecodedString(curTiku.getTimu()).trim());
            }catch(Exception e){
                // The fallback keeps the question readable without its images; the toast is raised
                // again each time such a row is bound.
                widgets.textview_timu.setText(MyStrDecode.getDecodedString(curTiku.getTimu()).trim());
                Toast.makeText(this.context, "图片丢失啦！", Toast.LENGTH_LONG).show();
            }
        }else{
            try{
                TextViewImgString.displayTikuImg(this.context,widgets.textview_timu,MyStrDecode.getDecodedString(curTiku.getTimu()).trim());
            }catch(Exception e){
                widgets.textview_timu.setText(MyStrDecode.getDecodedString(curTiku.getTimu()).trim());
                Toast.makeText(this.context, "图片丢失啦！", Toast.LENGTH_LONG).show();
            }
        }
        // 设置题目类型的显示
        if (tixing_tag.equals(duoxuan_tag)) {
            widgets.layout_radio.setVisibility(View.GONE);
            widgets.layout_check.setVisibility(View.VISIBLE);
        } else {
            widgets.layout_radio.setVisibility(View.VISIBLE);
            widgets.layout_check.setVisibility(View.GONE);
        }

        // 保存选择的内容
        saveStatus(position);
        // Buttons are rebound on every bind because a recycled row would otherwise still act on
        // the question it showed before.
        bindButtons(position);

        // Exposes the same map object, not a copy, so callers reading XuanXiangHashMap see later
        // selections without another bind.
        XuanXiangHashMap = cmap;
    }

    /**
     * 恢复选项的选择状态并注册选择事件，每加载一行调用一次
     *
     * @param position 题目的顺序号
     */
    private void saveStatus(final int position) {
        /*
         * 先移除事件监听,避免恢复选中状态时触发监听
		 */
        widgets.check1.setOnCheckedChangeListener(null);
        // All fifteen are cleared, hidden ones included, because a recycled row still carries
        // listeners bound to its earlier position and answer list.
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

        /**************************************************************************************/

        // 取出所有多选选择的答案的数组进行赋值
        final ArrayList<Integer> xuanxiang_Arr = cmap.get(position);


        // 赋值方式如下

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

        // Options 6 to 15 follow the same rule; boxes hidden by displayCheckBox are still set so
        // they hold no stale tick.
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

		/******************************************* 多选按钮注册事件开始 *********************************************************************/

        // A 答案
        widgets.check1
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Listeners are attached only after the restore above, so this runs for
                        // later changes such as user taps: a check adds option 1 to the list and
                        // an uncheck removes it.
                        if (isChecked) {
                            xuanxiang_Arr.add(1);
                            // Putting the list back makes it the entry again even when a radio
                            // selection has since swapped a new list into this position.
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            // The Integer cast makes remove work by value; remove(1) with a plain
                            // int would instead drop whatever sits at index 1, or throw if the
                            // list is shorter.
                            xuanxiang_Arr.remove((Integer) 1);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        // Feedback is recomputed from the whole list after every change and the
                        // adapter then refreshes, so the row's texts reflect the current set of
                        // ticks.
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });
        // B 答案
        widgets.check2
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Same pattern for each box: checkN adds or removes option number N and
                        // then refreshes the feedback.
                        if (isChecked) {
                            xuanxiang_Arr.add(2);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 2);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });

        // C 答案
        widgets.check3
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(3);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 3);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });
        // D 答案
        widgets.check4
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(4);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 4);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });
        // E 答案
        widgets.check5
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(5);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 5);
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
                        if (isChecked) {
                            xuanxiang_Arr.add(6);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 6);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });
        // G 答案
        widgets.check7
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(7);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 7);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });

        // H 答案
        widgets.check8
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(8);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 8);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });
        // I 答案
        widgets.check9
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(9);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 9);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });
        // J 答案
        widgets.check10
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(10);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 10);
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
                        if (isChecked) {
                            xuanxiang_Arr.add(11);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 11);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });
        // L 答案
        widgets.check12
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(12);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 12);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });

        // M 答案
        widgets.check13
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(13);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 13);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });
        // N 答案
        widgets.check14
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(14);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 14);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });
        // O 答案
        widgets.check15
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            xuanxiang_Arr.add(15);
                            cmap.put(position, xuanxiang_Arr);
                        } else {
                            xuanxiang_Arr.remove((Integer) 15);
                            cmap.put(position, xuanxiang_Arr);
                        }
                        checkboxClickShow(position, xuanxiang_Arr);
                    }
                });

		/******************************************* 多选按钮注册事件结束*********************************************************************/

		/******************************************* 单选按钮注册事件开始 *********************************************************************/

        // 移除事件监听依旧是为 数据显示的时候不显示监听
        widgets.radioGroup1.setOnCheckedChangeListener(null);
        // 数据选择情况显示的判断
        if (xuanxiang_Arr.size() > 0) {
            // Only the first stored number drives the radio group, so a list holding [3] checks
            // radio3; an empty list passes 0, the value toRadioID also gives for an unknown
            // number, and no radio button has that id.
            widgets.radioGroup1.check(toRadioID(xuanxiang_Arr.get(0)));
        } else {
            widgets.radioGroup1.check(0);
        }
        // 添加事件监听
        widgets.radioGroup1
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // 当前题目位置
                    int pos = position;

                    // pos keeps the bound position for this listener; it equals position, which
                    // the feedback call at the end uses.
                    @Override
                    public void onCheckedChanged(RadioGroup group, int radioID) {
                        // 选择答案
                        ArrayList<Integer> arr1 = new ArrayList<Integer>();
                        // A fresh one-element list is built for each option on every change, so a
                        // radio choice replaces the position's whole entry instead of adding to
                        // the list that the checkbox listeners hold.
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


                        // Maps the checked id to its option number; radio3, for example, stores
                        // [3] under pos. Any other id leaves cmap as it was but still reaches
                        // radiogroupClickShow.
                        switch (radioID) {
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
                        // Feedback is computed after cmap is updated; radiogroupClickShow then
                        // calls notifyDataSetChanged.
                        radiogroupClickShow(position, radioID);
                    }
                });
		/******************************************* 单选按钮注册事件结束 *********************************************************************/

        /*******************************************************************************************/

        // 填充文字
        widgets.text_check_info.setText(cmap_check_info.get(position));

        // Texts come from the per-position maps and stay empty until a choice is made; the
        // explanation is decoded here at display time, because the map stores it undecoded with
        // the answer letters in front.
        widgets.text_jiexi_info.setText(MyStrDecode
                .getDecodedString(cmap_jiexi_info.get(position)));
    }

    /**
     * 多选按钮响应函数
     *
     * @param position     问题位置
     * @param selectArray 所选答案文字的数组
     */
    private void checkboxClickShow(int position, ArrayList<Integer> selectArray) {
        // The standard answer is read from the question and the chosen list is turned into a
        // string by Common.toString; Common.isRight compares the two and decides between the right
        // and wrong verdict.
        String standard = dataList.get(position).getBiaozhunxuanxiang();
        String selectString = Common.toString(selectArray);
        // choose_abcde:所选答案,standard_abcde:对应标准答案的ABCDE字母
        String choose_abcde = Common.getABCDE(selectString);
        String standard_abcde = Common.getABCDE(standard);
        // The verdict and the letters-plus-explanation text are stored per position and reach the
        // views only after notifyDataSetChanged makes getView run saveStatus again; nothing here
        // touches the views directly.
        String toastContent = "";
        // 选择正确
        if (Common.isRight(standard, selectString)) {
            // 更新结果
            toastContent = "您选择了正确的答案：" + choose_abcde + "√";
        } else {
            // 选择错误
            toastContent = "您选择了错误的答案：" + choose_abcde + "×";
        }
        // 多选提示信息
        cmap_check_info.put(position, toastContent);

        // 题目解析为特定格式（字母=>解析）
        this.cmap_jiexi_info.put(position, standard_abcde + "=>"
                + dataList.get(position).getJiexi());

        // 每次点击后都重新通知View层改变
        notifyDataSetChanged();
    }

    /**
     * 单选按钮选中事件
     *
     * @param position     问题位置
     * @param checkedId 选中的按钮id
     */
    private void radiogroupClickShow(int position, int checkedId) {
        // Reads the standard answer as a single option number, so a single-choice answer has to be
        // stored as an integer string such as "3"; anything else makes parseInt throw out of the
        // radio listener.
        String standard = this.dataList.get(position).getBiaozhunxuanxiang()
                .trim();

        int standardInt = Integer.parseInt(standard);
        // For standard "3", picking radio3 gives 3 and a right verdict, while picking radio2 gives
        // 2 and a wrong one; an id outside radio1 to radio15 gives -1.
        int selectInt = getRadioNum(checkedId);
        // Two getABCDE overloads are used: the int one here for the pick, the String one further
        // down for the standard.
        String selectABCDE = Common.getABCDE(selectInt);

        String toastStr = "";
        // 选择正确
        if (standardInt == selectInt) {
            toastStr = "您选择了正确的答案：" + selectABCDE + "√";

        } else {
            toastStr = "您选择了错误的答案：" + selectABCDE + "×";
        }
        // 单选提示
        cmap_check_info.put(position, toastStr);
        // 题目解析为特定格式（字母=>解析）
        this.cmap_jiexi_info.put(position,
                Common.getABCDE(standard) + "=>"
                        + dataList.get(position).getJiexi());
        // Triggers a rebind of visible rows so the stored texts reach the views; each rebound row
        // also writes the answers again through getView.
        notifyDataSetChanged();
    }

    /**
     * Wires every action button of the current row to the question at position; it is called on
     * each bind, so the listeners always match the row's current question.
     */
    private void bindButtons(final int position) {
        final Tiku curTiku = dataList.get(position);

        // The copied text is the app name, the tiku string resource and the decoded question, each
        // followed by "\n\r"; it goes to the clipboard through Utils.copy and is echoed in the
        // shared customToast.
        widgets.btn_copy.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jiexi = "";
                String groupTextStr = "";
                String elite_title = context.getResources().getString(
                        R.string.tiku);
                groupTextStr += v.getResources().getString(R.string.app_name);
                groupTextStr += "\n\r";
                groupTextStr += elite_title;
                groupTextStr += "\n\r";

                jiexi = MyStrDecode.getDecodedString(dataList.get(position)
                        .getTimu());
                groupTextStr += jiexi;
                groupTextStr += "\n\r";
                Utils.copy(v.getContext(), groupTextStr);
                customToast.showToast(groupTextStr);
            }
        });

        // Copies the standard answer as letters, a colon, then the decoded explanation; it reads
        // straight from the Tiku, so it works before any choice is made on the row.
        widgets.btn_copy_a
                .setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        String jiexi = "";
                        String groupTextStr = "";
                        String answer_abcde = Common.getABCDE(dataList.get(position)
                                .getBiaozhunxuanxiang())
                                + ":";
                        groupTextStr += answer_abcde;
                        jiexi = MyStrDecode.getDecodedString(dataList.get(
                                position).getJiexi());
                        groupTextStr += jiexi;
                        groupTextStr += "\n\r";
                        Utils.copy(v.getContext(), groupTextStr);
                        customToast.showToast(groupTextStr);
                    }
                });

        // 解析按钮事件注册
        widgets.btn_jiexi.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the standard letters and the decoded explanation in a CustomDialog; both
                // of its buttons only dismiss it.
                String content = MyStrDecode.getDecodedString(dataList.get(
                        position).getJiexi());

                String answerA = Common.getABCDE(dataList.get(position)
                        .getBiaozhunxuanxiang());
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                        context);
                customBuilder
                        .setTitle("题目解析")
                        .setMessage(answerA + ":" + content)
                        .setNegativeButton("关闭",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                // Each click builds a new dialog, and the dialog field holds only the most recent
                // one.
                dialog = customBuilder.create();
                dialog.show();
            }
        });

        // 笔记按钮事件
        widgets.btn_mynote
                .setOnClickListener(new android.view.View.OnClickListener() {
                    // These listener fields live as long as this listener, so topic carries over
                    // between clicks on the same bound button; it starts at -1 and changes only
                    // when the dialog reports a topic switch.
                    EditTextTopicDialog editTextdialog = null;
                    CustomDialog customDialog = null;
                    int topic = -1;
                    public void onClick(View v) {
                        // The callback records only the chosen topic; the edited text passed to it
                        // is ignored and read again from the dialog on confirm.
                        EditTextTopicDialog.Builder customBuilder = new EditTextTopicDialog.Builder(context, new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener() {
                            @Override
                            public void onSwichTopic(String editTextContent, int newTopic) {
                                topic=newTopic;
                            }
                        });
                        customBuilder
                                .setTitle("写个笔记是个好习惯!")
                                .setMessage("")
                                .setNegativeButton("关闭",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // editTextdialog is assigned from create() before
                                                // show(), so it is set by the time this button can
                                                // be pressed.
                                                final String editcontent=editTextdialog.getMessage();
                                                // Input that is blank after trimming keeps the
                                                // dialog open and shows a hint toast instead of
                                                // saving.
                                                if (!editcontent.trim().isEmpty()) {
                                                    // The note is saved on a background thread and the
                                                    // dialog closes without waiting; the untrimmed text
                                                    // is captured as a final local, while topic is read
                                                    // from the listener field when the thread runs.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // 正式保存笔记
                                                            LocalMynote note = new LocalMynote();
                                                            note.setContent(editcontent);
                                                            note.setTopic_id(topic);
                                                            localMynoteDb.Save(
                                                                    context, note);
                                                        }
                                                    }).start();
                                                    dialog.dismiss();
                                                } else {
                                                    new CustomToast(
                                                            context)
                                                            .showToast("您总要写点东西才叫笔记啦");
                                                }
                                            }
                                        });
                        // The dialog opens pre-filled with the decoded, trimmed question text,
                        // which the user edits into the note.
                        editTextdialog = customBuilder.create();
                        editTextdialog.setMessage(MyStrDecode
                                .getDecodedString(dataList.get(position)
                                        .getTimu()).trim());
                        editTextdialog.show();
                    }
                });

        // 标记按钮事件
        widgets.btn_tag
                .setOnClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View v) {
                        // 1.从数组中找到这个实体依然是 Tiku 类型
                        int t_id = dataList.get(position).getId();

                        // getID looks up an existing tag for this question id; a result of 0 or
                        // less is treated as none, and only then is a new tag saved. Both database
                        // calls run on the UI thread.
                        int tagId = localTikuTagDb.getID(context, t_id);
                        if (tagId <= 0) {
                            LocalTikuTag localTikuTag = new LocalTikuTag();
                            localTikuTag.setT_id(t_id);
                            localTikuTagDb.Save(context, localTikuTag);
                            // The confirmation uses CustomToast.makeText with a long duration, in
                            // the style of the platform Toast API.
                            CustomToast.makeText(
                                    context,
                                    "做个标记好！笨神也喜欢做标记", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            // When a tag already exists nothing is saved and only this message is
                            // shown.
                            CustomToast.makeText(context, "已经做过标记了！您到分类标记中找找！",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // 评论功能
        widgets.btn_comment
                .setOnClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View v) {
                        // Opens comments for this question with the app prefix, the page source
                        // "tiku", the question id and its 1-based number.
                        Common.openComment(v.getContext(),
                                AppApplication.Pre, pagerFrom
                                        , dataList.get(position).getId(), position + 1);
                    }
                });




    }

    /**
     * 显示前 size 个单选按钮，隐藏其余单选按钮
     *
     * @param size 选项个数
     */
    private void displayRadioButton(int size) {
        // The list is rebuilt on every call so that index i holds the button for option i+1. For
        // size 4, indexes 0 to 3 become visible and 4 to 14 are hidden; size must lie in 0 to 15,
        // since a larger value makes get(15) throw in the first loop and a negative one makes
        // get(-1) throw in the second.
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
        for (int i = 0; i < size; i++) {
            radioButtons.get(i).setVisibility(View.VISIBLE);
        }
        // The second loop starts where the first stopped, so all fifteen buttons are set on each
        // call and none keeps a visibility from a recycled row.
        for (int i = size; i < xuanxiang_max; i++) {
            radioButtons.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * 显示前 size 个多选按钮，隐藏其余多选按钮
     *
     * @param size 选项个数
     */
    private void displayCheckBox(int size) {
        // Same scheme as displayRadioButton for the checkboxes: index i is option i+1, the first
        // size boxes are shown and the rest up to xuanxiang_max are hidden.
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
        for (int i = 0; i < size; i++) {
            checkBoxes.get(i).setVisibility(View.VISIBLE);
        }
        // As with the radio buttons, every box past the option count is hidden again on each bind.
        for (int i = size; i < xuanxiang_max; i++) {
            checkBoxes.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * View holder kept in each row's tag; its fields are references looked up once per inflated
     * row, with radioN and checkN standing for option N.
     */
    public class Widgets {
        /**
         * Number label and question text of the row; both get the configured font size on every
         * bind.
         */
        public TextView textview_pos;
        public TextView textview_timu;
        public FlowRadioGroup radioGroup1;
        /**
         * Radio buttons inside radioGroup1 for single-choice questions; the group listener turns
         * the checked one into a one-element answer list.
         */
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


        /**
         * Checkboxes for multi-choice questions; each one adds or removes its option number in the
         * row's shared answer list.
         */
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


        // 解析按钮
        public Button btn_jiexi;
        // 标记按钮
        public Button btn_tag;
        // 笔记按钮
        public Button btn_mynote;
        // 评论按钮
        public Button btn_comment;

        // 复制按钮--复制应用名、题库名和题目
        public Button btn_copy;
        // 复制按钮--复制答案及解析
        public Button btn_copy_a;

        /**
         * Option containers whose visibility setData switches according to the question type.
         */
        public LinearLayout layout_radio;
        public LinearLayout layout_check;
        public LinearLayout layout_info;
        // 选择提示
        public TextView text_check_info;
        // 解析提示
        public TextView text_jiexi_info;
    }

    /**
     * 单选按钮id转换为选项序号
     *
     * @param id 单选按钮id
     * @return 选项序号，未匹配时为-1
     */
    private int getRadioNum(int id) {
        // Starts at -1, so an id outside radio1 to radio15 returns -1; the id of radio12, for
        // example, returns 12. For 1 to 15 it is the inverse of toRadioID.
        int radioNum = -1;
        if (id == R.id.radio1) {
            radioNum = 1;
        } else if (id == R.id.radio2) {
            radioNum = 2;
        } else if (id == R.id.radio3) {
            radioNum = 3;
        } else if (id == R.id.radio4) {
            radioNum = 4;
        } else if (id == R.id.radio5) {
            radioNum = 5;
        }

        else if (id == R.id.radio6) {
            radioNum = 6;
        } else if (id == R.id.radio7) {
            radioNum = 7;
        } else if (id == R.id.radio8) {
            radioNum = 8;
        } else if (id == R.id.radio9) {
            radioNum = 9;
        }else if (id == R.id.radio10) {
            radioNum = 10;
        }
        else if (id == R.id.radio11) {
            radioNum = 11;
        } else if (id == R.id.radio12) {
            radioNum = 12;
        } else if (id == R.id.radio13) {
            radioNum = 13;
        } else if (id == R.id.radio14) {
            radioNum = 14;
        } else if (id == R.id.radio15) {
            radioNum = 15;
        }
        return radioNum;
    }

    /**
     * 选项序号转换为单选按钮id，未匹配时为0
     */
    private int toRadioID(int radioNum) {
        // Inverse of getRadioNum for 1 to 15; any other number, such as 0 or 16, falls through to
        // 0, which saveStatus passes to the radio group when nothing is chosen.
        if (radioNum == 1) {
            return R.id.radio1;
        } else if (radioNum == 2) {
            return R.id.radio2;
        } else if (radioNum == 3) {
            return R.id.radio3;
        } else if (radioNum == 4) {
            return R.id.radio4;
        } else if (radioNum == 5) {
            return R.id.radio5;
        }

        else if (radioNum == 6) {
            return R.id.radio6;
        } else if (radioNum == 7) {
            return R.id.radio7;
        } else if (radioNum == 8) {
            return R.id.radio8;
        } else if (radioNum == 9) {
            return R.id.radio9;
        }else if (radioNum == 10) {
            return R.id.radio10;
        }
        else if (radioNum == 11) {
            return R.id.radio11;
        } else if (radioNum == 12) {
            return R.id.radio12;
        } else if (radioNum == 13) {
            return R.id.radio13;
        } else if (radioNum == 14) {
            return R.id.radio14;
        } else if (radioNum == 15) {
            return R.id.radio15;
        }
        return 0;
    }
}
