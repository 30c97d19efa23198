/*
 * Binds a mixed list of quiz questions to rows; each question is fetched by source tag and id from
 * one of three question stores. A row offers up to 15 options, as checkboxes for the multi-choice
 * type tag and as radio buttons otherwise. Per-row state lives in three maps keyed by adapter
 * position: the chosen option numbers, a right/wrong feedback line, and an answer-plus-explanation
 * line. When an option changes, a listener updates the selection map and calls radiogroupClickShow
 * or checkboxClickShow. Those grade the answer, fill both text maps, save the selection to a file
 * and rebind every row; readScore turns the selection map into a percentage.
 */
package com.belrivel.all.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrivel.all.db.LocalTikuTagDb;
import com.belrivel.all.db.LocalZhentipagerTagDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.AllTestItem;
import com.belrivel.all.entities.LocalMonipagerTag;
import com.belrivel.all.entities.LocalTikuTag;
import com.belrivel.all.entities.LocalZhentipagerTag;
import com.belrivel.all.entities.MoniPagerItems;
import com.belrivel.all.entities.Tiku;
import com.belrivel.all.entities.ZhentiPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * RecyclerView adapter that owns every answer made in the list; rows hold no state of their own,
 * so each bind rebuilds a row entirely from the position-keyed maps.
 */
public class TikuAllNoSortItemRecyclerViewAdapter extends RecyclerView.Adapter<TikuAllNoSortItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Tag stores, one per source, used only by the tag button to check whether a question is
     * already marked and to save a new mark.
     */
    private final LocalTikuTagDb localTikuTagDb = new LocalTikuTagDb();
    private final LocalMonipagerTagDb localMonipagerTagDb = new LocalMonipagerTagDb();
    private final LocalZhentipagerTagDb localZhentipagerTagDb = new LocalZhentipagerTagDb();

    /**
     * Upper bound on options per question, matching the fifteen radio buttons and fifteen
     * checkboxes each holder carries; the show/hide loops run up to this bound.
     */
    private final int xuanxiang_max = 15;
    /**
     * Question stores looked up by t_id, chosen by the item's source tag, to read the option
     * count, type tag, text, standard answer and explanation.
     */
    private final ZhentiPagerItemsDb zhentiPagerItemsDb= new ZhentiPagerItemsDb();
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
    private final TikuDb tikuDb = new TikuDb();

    private CustomToast customToast;

    /**
     * Adapter position to the option numbers the user has picked, each 1 to 15; the constructor
     * seeds an empty list for each position, so a lookup within range is never null at first. A
     * radio pick replaces the list with a one-element list, while checkbox picks edit it in place.
     */
    private final HashMap<Integer, ArrayList<Integer>> xuanxiangArrHashMap = new HashMap<Integer, ArrayList<Integer>>();
    /**
     * Adapter position to the right/wrong feedback line; "" until that row is answered, so a fresh
     * row shows blank feedback.
     */
    private final HashMap<Integer, String> cmap_check_info=new HashMap<>();
    /**
     * Adapter position to the standard answer in letter form, then "=>", then the decoded
     * explanation; "" until answered.
     */
    private final HashMap<Integer, String> cmap_jiexi_info=new HashMap<>();

    /**
     * Name of the file that holds the saved selections, prefixed with AppApplication.Pre so each
     * prefix gets its own file.
     */
    private String file_save_name_xuanxiang_arr= AppApplication.Pre+ AppConfig.tiku_all_save_xuanxiang_file;
    /**
     * Selections as read from and written back to that file, keyed by the item's own pos rather
     * than the adapter position, so the same question keeps its key however the list is ordered.
     */
    private HashMap<Integer, ArrayList<Integer>> tiku_all_xuanxiangArrHashMap=null;

    private static String tiku_all_pos_file= AppApplication.Pre + AppConfig.tiku_all_pos_file;


    /**
     * Items to display; the adapter keeps this reference, and its size is read once in the
     * constructor to seed the maps.
     */
    private List<AllTestItem> dataList;
    /**
     * Used for every store lookup, the file read and write, and toasts.
     */
    private Context mContext;

    /**
     * Set through setOnItemClickListener; when null, taps on the question text and info lines do
     * nothing.
     */
    private OnItemClickListener mListener;

    /**
     * Callback for taps on a row's text views; the argument is the adapter position plus one, so
     * the first row reports 1.
     */
    public interface OnItemClickListener
    {
        void onButtonClicked(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mListener = listener;
    }

    /**
     * Loads the saved selection file first, then seeds one empty selection list and two empty
     * strings per position, e.g. 3 items give keys 0, 1 and 2 in each map. Only the file map is
     * read back; the per-position maps start empty, so every row opens unanswered. Positions added
     * to dataList after construction get no seeded entries.
     */
    public TikuAllNoSortItemRecyclerViewAdapter(List<AllTestItem> dataList, Context mContext) {
        tiku_all_xuanxiangArrHashMap=null;
        this.dataList = dataList;
        this.mContext = mContext;
        tiku_all_xuanxiangArrHashMap=(HashMap<Integer, ArrayList<Integer>>)ObjectWR.read(mContext,file_save_name_xuanxiang_arr);
        for (int i=0;i<dataList.size();i++){
            xuanxiangArrHashMap.put(i,new ArrayList<Integer>());
            cmap_check_info.put(i,"");
            cmap_jiexi_info.put(i,"");
        }

    }

    /**
     * Grades a multi-choice answer after a checkbox change. It fetches the standard answer and
     * explanation from the item's source, turns the picked numbers into a string and into letters,
     * and records the feedback and explanation lines for the position. It then saves the selection
     * under the item's pos, writes the file and rebinds all rows. The list's order is click order,
     * since boxes append their number, e.g. ticking 3 then 1 gives [3,1].
     */
    private void checkboxClickShow(final int position, ArrayList<Integer> xuanxiang_Arr){

        String from=dataList.get(position).getT_from();
        int t_id=dataList.get(position).getT_id();
        int pos=dataList.get(position).getPos();

        String standardXuanxiang="";
        String jiexi="";
        // The three source checks are independent ifs; a tag matching none of them leaves both
        // strings empty.
        if (from.equals(AppConfig.TikuTag))
        {
            Tiku tiku=tikuDb.getTiku(mContext,t_id);
            standardXuanxiang=tiku.getBiaozhunxuanxiang();
            jiexi = tiku.getJiexi();
        }
        if (from.equals(AppConfig.MoniTag))
        {

            MoniPagerItems moniPagerItems=moniPagerItemsDb.getModel(mContext,t_id);
            standardXuanxiang=moniPagerItems.getBiaozhunxuanxiang();
            jiexi = moniPagerItems.getT_jiexi();
        }

        if (from.equals(AppConfig.ZhentiTag))
        {
            ZhentiPagerItems zhentiPagerItems=zhentiPagerItemsDb.getModel(mContext,t_id);
            standardXuanxiang=zhentiPagerItems.getBiaozhunxuanxiang();
            jiexi = zhentiPagerItems.getT_jiexi();
        }


        String usertest_xuanxiang_str= Common.toString(xuanxiang_Arr);
        String test_user_xuanxiang_abcde = Common.getABCDE(usertest_xuanxiang_str);
        String check_info="";
        // Common.isRight compares the standard answer string with the user's string, and its
        // result alone picks the √ or × wording.
        if (Common.isRight(standardXuanxiang,usertest_xuanxiang_str)) {
            check_info="您选择了正确的答案："+test_user_xuanxiang_abcde+"√";
        }else {
            check_info="您选择了错误的答案："+test_user_xuanxiang_abcde+"×";
        }
        cmap_check_info.put(position,check_info);
        // Stored with the letter form of the standard answer so the rebind shows the expected
        // answer ahead of the explanation.
        cmap_jiexi_info.put(position,Common.getABCDE(standardXuanxiang)+"=>"+ MyStrDecode.getDecodedString(jiexi));
        //保存到硬盘的文件里
        // The map stores the same list object the checkbox listeners mutate. It is keyed by the
        // item's own pos rather than the adapter position. The file receives the list's contents
        // as they are at this write.
        tiku_all_xuanxiangArrHashMap.put(pos,xuanxiangArrHashMap.get(position));
        synchronized (ObjectWR.class) { // 与生成错题线程的读取互斥
            // Writes the whole map each time, not just this item, so the file reflects every row
            // answered so far.
            ObjectWR.write(mContext,tiku_all_xuanxiangArrHashMap,file_save_name_xuanxiang_arr);
        }

        // Rebinding every row makes the feedback and explanation text come from the maps, and
        // makes the listeners capture the current selection lists again.
        notifyDataSetChanged();

    }

    /**
     * Grades a single-choice answer after the radio group changes; it follows the same lookup,
     * grading, saving and rebinding order as checkboxClickShow. It compares option numbers as
     * integers and also writes the result straight into the holder before the rebind.
     */
    private void radiogroupClickShow(final ViewHolder holder, final int position, int click_radioID){
        //保存文件
        String from=dataList.get(position).getT_from();
        int t_id=dataList.get(position).getT_id();
        int pos=dataList.get(position).getPos();

        String standardXuanxiang="";
        String jiexi="";
        if (from.equals(AppConfig.TikuTag))
        {
            Tiku tiku=tikuDb.getTiku(mContext,t_id);
            standardXuanxiang=tiku.getBiaozhunxuanxiang();
            jiexi = tiku.getJiexi();
        }
        if (from.equals(AppConfig.MoniTag))
        {

            MoniPagerItems moniPagerItems=moniPagerItemsDb.getModel(mContext,t_id);
            standardXuanxiang=moniPagerItems.getBiaozhunxuanxiang();
            jiexi = moniPagerItems.getT_jiexi();
        }

        if (from.equals(AppConfig.ZhentiTag))
        {
            ZhentiPagerItems zhentiPagerItems=zhentiPagerItemsDb.getModel(mContext,t_id);
            standardXuanxiang=zhentiPagerItems.getBiaozhunxuanxiang();
            jiexi = zhentiPagerItems.getT_jiexi();
        }
        // For single-choice questions the standard answer must be a plain integer string such as
        // "3". An empty or non-numeric value, including the one left when no source tag matched,
        // throws NumberFormatException here.
        int standardXuanxiang_Num=Integer.parseInt(standardXuanxiang);

        // Converts the checked button id back to its option number, e.g. radio3 gives 3; any other
        // id gives -1, which is graded as wrong.
        int usertest_xuanxiang_num=getRadioNum(click_radioID);
        String check_info="";
        if (standardXuanxiang_Num==usertest_xuanxiang_num) {
            check_info="您选择了正确的答案："+Common.getABCDE(usertest_xuanxiang_num)+"√";
        }else {
            check_info="您选择了错误的答案："+Common.getABCDE(usertest_xuanxiang_num)+"×";
        }
        cmap_check_info.put(position,check_info);
        cmap_jiexi_info.put(position,Common.getABCDE(standardXuanxiang)+"=>"+ MyStrDecode.getDecodedString(jiexi));


        // Immediate text for the row that was clicked; the rebind that follows replaces the
        // explanation text with the map's version, which has the answer letters and "=>" in front.
        holder.text_check_info.setText(check_info);
        holder.text_jiexi_info.setText(MyStrDecode.getDecodedString(jiexi));
        //保存到硬盘的文件里
        tiku_all_xuanxiangArrHashMap.put(pos,xuanxiangArrHashMap.get(position));
        synchronized (ObjectWR.class) { // 与生成错题线程的读取互斥
            ObjectWR.write(mContext,tiku_all_xuanxiangArrHashMap,file_save_name_xuanxiang_arr);
        }

        notifyDataSetChanged();
    }

    /**
     * Shows the first xuanxiangnum checkboxes and hides the rest with GONE, so hidden boxes take
     * no space. For example, 4 shows boxes 1–4 and hides 5–15, and 0 hides all. The count must not
     * exceed xuanxiang_max, because the list holds exactly fifteen boxes.
     */
    private void displayCheckBox(final ViewHolder holder, int xuanxiangnum) {
        List<CheckBox>checkBoxs=new ArrayList<>();
        checkBoxs.add(holder.check1);
        checkBoxs.add(holder.check2);
        checkBoxs.add(holder.check3);
        checkBoxs.add(holder.check4);
        checkBoxs.add(holder.check5);
        checkBoxs.add(holder.check6);
        checkBoxs.add(holder.check7);
        checkBoxs.add(holder.check8);
        checkBoxs.add(holder.check9);
        checkBoxs.add(holder.check10);
        checkBoxs.add(holder.check11);
        checkBoxs.add(holder.check12);
        checkBoxs.add(holder.check13);
        checkBoxs.add(holder.check14);
        checkBoxs.add(holder.check15);
        //显示
        for (int i=0;i<xuanxiangnum;i++)
        {
            checkBoxs.get(i).setVisibility(View.VISIBLE);
        }
        //不显示
        for (int i=xuanxiangnum;i<xuanxiang_max;i++)
        {
            checkBoxs.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Radio-button twin of displayCheckBox: the first xuanxiangnum buttons are visible and the
     * others GONE, e.g. 2 leaves only radio1 and radio2. The count has the same 0 to 15 range.
     */
    private void displayRadioButton(final ViewHolder holder, int xuanxiangnum) {

        List<RadioButton>rb=new ArrayList<>();
        rb.add(holder.radio1);
        rb.add(holder.radio2);
        rb.add(holder.radio3);
        rb.add(holder.radio4);
        rb.add(holder.radio5);
        rb.add(holder.radio6);
        rb.add(holder.radio7);
        rb.add(holder.radio8);
        rb.add(holder.radio9);
        rb.add(holder.radio10);
        rb.add(holder.radio11);
        rb.add(holder.radio12);
        rb.add(holder.radio13);
        rb.add(holder.radio14);
        rb.add(holder.radio15);
        //显示
        for (int i=0;i<xuanxiangnum;i++)
        {
            rb.get(i).setVisibility(View.VISIBLE);
        }
        //不显示
        for (int i=xuanxiangnum;i<xuanxiang_max;i++)
        {
            rb.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    public TikuAllNoSortItemRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tikuall_no_sort_recyclerview_item, parent, false);
        return new TikuAllNoSortItemRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     * Rebuilds a possibly recycled row for this position. It looks up the question in its source
     * store, sizes and switches the option widgets, sets the text and click handlers, then
     * restores the saved picks with listeners detached. Only after that does it attach new
     * listeners that record changes.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AllTestItem allTestItem=dataList.get(position);
        final ArrayList<Integer>xuanxiang_Arr=xuanxiangArrHashMap.get(position);
        final String check_info=cmap_check_info.get(position);
        final String jiexi_info=cmap_jiexi_info.get(position);

        int pos=allTestItem.getPos();
        final String t_from=allTestItem.getT_from();
        final int t_id=allTestItem.getT_id();

        // An item whose source matches none of the three tags keeps these defaults: empty text,
        // zero visible options, and the radio layout, because "" is not the multi-choice tag.
        String t_tixing_tag="";
        int n_xuanxiang=0;
        String tContent="";
        String jiexi="";
        //tiku
        if (t_from.equals(AppConfig.TikuTag)) {
            Tiku t = tikuDb.getTiku(mContext, t_id);
            t_tixing_tag = t.getTixing_tag();
            tContent = t.getTimu();
            n_xuanxiang = t.getN_xuanxiang();
            jiexi = t.getJiexi();
        }

        //Moni
        if (t_from.equals(AppConfig.MoniTag)) {
            MoniPagerItems t = moniPagerItemsDb.getModel(mContext, t_id);
            t_tixing_tag = t.getTixing_tag();
            tContent = t.getT_content();
            n_xuanxiang = t.getN_xuanxiang();
            jiexi = t.getT_jiexi();
        }
        //Zhenti
        if (t_from.equals(AppConfig.ZhentiTag)) {
            ZhentiPagerItems t = zhentiPagerItemsDb.getModel(mContext, t_id);
            t_tixing_tag = t.getTixing_tag();
            tContent = t.getT_content();
            n_xuanxiang = t.getN_xuanxiang();
            jiexi = t.getT_jiexi();
        }

        // Both widget sets are sized even though only one layout will be visible, so switching
        // between single- and multi-choice rows on a recycled holder never shows stale options.
        displayRadioButton(holder,n_xuanxiang);displayCheckBox(holder,n_xuanxiang);
        // The type tag alone chooses the input style; any tag other than the multi-choice one gets
        // radio buttons.
        if (t_tixing_tag.equals(AppConfig.DuoXuangTag))
        {
            holder.layout_radio.setVisibility(View.GONE);
            holder.layout_check.setVisibility(View.VISIBLE);
        }else{
            holder.layout_radio.setVisibility(View.VISIBLE);
            holder.layout_check.setVisibility(View.GONE);
        }

        // Font size is applied on each bind, so a changed AppConfig.Font_SIZE shows up the next
        // time rows are bound.
        holder.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        holder.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        holder.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        holder.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);


        // Numbering uses the item's own pos, not the adapter position; pos 0 is shown as "1、 ".
        holder.textview_pos.setText(String.valueOf(pos+1)+"、 ");
        holder.textview_timu.setText(MyStrDecode.getDecodedString(tContent).trim());

        // All three text views report the same one-based adapter position to the listener;
        // position is captured at bind time, and the rebind after each answer refreshes it.
        holder.textview_timu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    //在这里调用定义在RecyclerViewAdapter中的回调接口的方法
                    mListener.onButtonClicked(position+1
                    );
                }
            }
        });

        holder.text_jiexi_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    //在这里调用定义在RecyclerViewAdapter中的回调接口的方法
                    mListener.onButtonClicked(position+1);
                }
            }
        });

        holder.text_check_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    //在这里调用定义在RecyclerViewAdapter中的回调接口
                    mListener.onButtonClicked(position+1);
                }
            }
        });

        holder.text_check_info.setText(check_info);
        holder.text_jiexi_info.setText(jiexi_info);

        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens comments for this question by prefix, source tag and id, along with the
                // one-based row position.
                Common.openComment(v.getContext(),AppApplication .Pre,t_from,t_id,position+1);
            }
        });

        holder.btn_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A stored id greater than 0 means the question is already marked, and only a
                // toast is shown. Otherwise a new tag record holding t_id is saved to the store
                // for this source, so repeated taps never save a second mark.
                if (t_from.equals(AppConfig.ZhentiTag))
                {
                    if (localZhentipagerTagDb.getID(mContext, t_id) > 0) {
                        CustomToast.makeText(mContext, "已经做过标记了！您到真题标记中找找！", Toast.LENGTH_LONG).show();
                    } else {
                        LocalZhentipagerTag zhentipagerTag = new LocalZhentipagerTag();
                        zhentipagerTag.setZhentipageritems_id(t_id);
                        localZhentipagerTagDb.Save(mContext, zhentipagerTag);
                        CustomToast.makeText(mContext, "做个标记好！笨神也喜欢做标记", Toast.LENGTH_LONG).show();
                    }
                }
                if (t_from.equals(AppConfig.MoniTag))
                {

                    if (localMonipagerTagDb.getID(mContext, t_id) > 0) {
                        CustomToast.makeText(mContext, "已经做过标记了！您到模拟标记中找找！", Toast.LENGTH_LONG).show();
                    } else {
                        LocalMonipagerTag monipagerTag = new LocalMonipagerTag();
                        monipagerTag.setMonipageritem_id(t_id);
                        localMonipagerTagDb.Save(mContext, monipagerTag);
                        CustomToast.makeText(mContext, "做个标记好！笨神也喜欢做标记", Toast.LENGTH_LONG).show();
                    }
                }

                if (t_from.equals(AppConfig.TikuTag))
                {
                    if (localTikuTagDb.getID(mContext, t_id) > 0) {
                        CustomToast.makeText(mContext, "已经做过标记了！您到分类标记中找找！", Toast.LENGTH_LONG).show();
                    } else {
                        LocalTikuTag localTikuTag = new LocalTikuTag();
                        localTikuTag.setT_id(t_id);
                        localTikuTagDb.Save(mContext, localTikuTag);
                        CustomToast.makeText(mContext, "做个标记好！笨神也喜欢做标记", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Listeners come off before the saved state is applied. Otherwise check() and setChecked()
        // would fire the previous row's listeners, which would save an answer for the wrong
        // position, write the file and call notifyDataSetChanged in the middle of binding. The
        // fifteen checkboxes are detached below for the same reason.
        holder.radioGroup1.setOnCheckedChangeListener(null);
        //保证显示正常
        if (xuanxiang_Arr==null){
            // 0 is also what toRadioID returns for a number outside 1 to 15, so a missing list, an
            // empty list and an out-of-range pick are handled the same way.
            holder.radioGroup1.check(0);
        }else if (  xuanxiang_Arr.size()>0 ) {
            // Only the first picked number is restored in the radio group, e.g. [4] checks radio4;
            // for multi-choice rows this group sits in the hidden layout.
            holder.radioGroup1.check(toRadioID(xuanxiang_Arr.get(0)));
        }else {
            holder.radioGroup1.check(0);
        }

        holder.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change builds a fresh one-element list, so a single-choice answer is always
                // exactly one number and never shares a list object with the checkbox listeners.
                ArrayList<Integer> usertest_new_Arr1=new ArrayList<Integer>();usertest_new_Arr1.add(1);
                ArrayList<Integer> usertest_new_Arr2=new ArrayList<Integer>();usertest_new_Arr2.add(2);
                ArrayList<Integer> usertest_new_Arr3=new ArrayList<Integer>();usertest_new_Arr3.add(3);
                ArrayList<Integer> usertest_new_Arr4=new ArrayList<Integer>();usertest_new_Arr4.add(4);
                ArrayList<Integer> usertest_new_Arr5=new ArrayList<Integer>();usertest_new_Arr5.add(5);
                ArrayList<Integer> usertest_new_Arr6=new ArrayList<Integer>();usertest_new_Arr6.add(6);
                ArrayList<Integer> usertest_new_Arr7=new ArrayList<Integer>();usertest_new_Arr7.add(7);
                ArrayList<Integer> usertest_new_Arr8=new ArrayList<Integer>();usertest_new_Arr8.add(8);
                ArrayList<Integer> usertest_new_Arr9=new ArrayList<Integer>();usertest_new_Arr9.add(9);
                ArrayList<Integer> usertest_new_Arr10=new ArrayList<Integer>();usertest_new_Arr10.add(10);
                ArrayList<Integer> usertest_new_Arr11=new ArrayList<Integer>();usertest_new_Arr11.add(11);
                ArrayList<Integer> usertest_new_Arr12=new ArrayList<Integer>();usertest_new_Arr12.add(12);
                ArrayList<Integer> usertest_new_Arr13=new ArrayList<Integer>();usertest_new_Arr13.add(13);
                ArrayList<Integer> usertest_new_Arr14=new ArrayList<Integer>();usertest_new_Arr14.add(14);
                ArrayList<Integer> usertest_new_Arr15=new ArrayList<Integer>();usertest_new_Arr15.add(15);

                // An id outside radio1 to radio15 matches no case, leaving the stored selection as
                // it was before radiogroupClickShow runs.
                switch (checkedId){
                    case R.id.radio1:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr1);
                        break;
                    case R.id.radio2:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr2);
                        break;
                    case R.id.radio3:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr3);
                        break;
                    case R.id.radio4:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr4);
                        break;
                    case R.id.radio5:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr5);
                        break;
                    case R.id.radio6:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr6);
                        break;
                    case R.id.radio7:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr7);
                        break;
                    case R.id.radio8:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr8);
                        break;
                    case R.id.radio9:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr9);
                        break;
                    case R.id.radio10:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr10);
                        break;
                    case R.id.radio11:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr11);
                        break;
                    case R.id.radio12:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr12);
                        break;
                    case R.id.radio13:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr13);
                        break;
                    case R.id.radio14:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr14);
                        break;
                    case R.id.radio15:
                        xuanxiangArrHashMap.put(position,usertest_new_Arr15);
                        break;
                }
                radiogroupClickShow(holder, position,checkedId);
            }
        });
        //复选框
        //防止出现bug,先把监听器全部清零
        holder.check1.setOnCheckedChangeListener(null);
        holder.check2.setOnCheckedChangeListener(null);
        holder.check3.setOnCheckedChangeListener(null);
        holder.check4.setOnCheckedChangeListener(null);
        holder.check5.setOnCheckedChangeListener(null);
        holder.check6.setOnCheckedChangeListener(null);
        holder.check7.setOnCheckedChangeListener(null);
        holder.check8.setOnCheckedChangeListener(null);
        holder.check9.setOnCheckedChangeListener(null);
        holder.check10.setOnCheckedChangeListener(null);
        holder.check11.setOnCheckedChangeListener(null);
        holder.check12.setOnCheckedChangeListener(null);
        holder.check13.setOnCheckedChangeListener(null);
        holder.check14.setOnCheckedChangeListener(null);
        holder.check15.setOnCheckedChangeListener(null);

        //恢复已经保存的
        if (Common.isIn(xuanxiang_Arr,1)){
            // Each of the fifteen boxes is set from whether its number is in the saved list, e.g.
            // [2,5] checks boxes 2 and 5 and clears all the others; the listeners are still
            // detached, so nothing is saved here.
            holder.check1.setChecked(true);
        }else{
            holder.check1.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr,2)){
            holder.check2.setChecked(true);
        }else{
            holder.check2.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr,3)){
            holder.check3.setChecked(true);
        }else{
            holder.check3.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr,4)){
            holder.check4.setChecked(true);
        }else{
            holder.check4.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr,5)){
            holder.check5.setChecked(true);
        }else{
            holder.check5.setChecked(false);
        }
        if (Common.isIn(xuanxiang_Arr,6)){
            holder.check6.setChecked(true);
        }else{
            holder.check6.setChecked(false);
        }
        if (Common.isIn(xuanxiang_Arr,7)){
            holder.check7.setChecked(true);
        }else{
            holder.check7.setChecked(false);
        }
        if (Common.isIn(xuanxiang_Arr,8)){
            holder.check8.setChecked(true);
        }else{
            holder.check8.setChecked(false);
        }
        if (Common.isIn(xuanxiang_Arr,9)){
            holder.check9.setChecked(true);
        }else{
            holder.check9.setChecked(false);
        }
        if (Common.isIn(xuanxiang_Arr,10)){
            holder.check10.setChecked(true);
        }else{
            holder.check10.setChecked(false);
        }
        if (Common.isIn(xuanxiang_Arr,11)){
            holder.check11.setChecked(true);
        }else{
            holder.check11.setChecked(false);
        }
        if (Common.isIn(xuanxiang_Arr,12)){
            holder.check12.setChecked(true);
        }else{
            holder.check12.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr,13)){
            holder.check13.setChecked(true);
        }else{
            holder.check13.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr,14)){
            holder.check14.setChecked(true);
        }else{
            holder.check14.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr,15)){
            holder.check15.setChecked(true);
        }else{
            holder.check15.setChecked(false);
        }

        // Each box's listener adds or removes its own option number in the list captured at bind
        // time, then grades and saves through checkboxClickShow.
        holder.check1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(1);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    // Integer.valueOf forces remove(Object), which deletes the value 1;
                    // remove(int) would delete whatever sits at index 1 instead.
                    xuanxiang_Arr.remove(Integer.valueOf(1));
                    // Stores the edited list under this position again, so the map's entry is the
                    // list that was just changed.
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(2);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(2));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check3.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(3);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(3));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check4.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(4);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(4));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check5.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(5);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(5));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check6.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(6);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(6));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check7.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(7);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(7));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check8.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(8);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(8));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });
        holder.check9.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(9);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(9));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check10.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(10);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(10));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check11.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(11);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(11));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check12.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(12);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(12));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check13.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(13);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(13));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check14.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(14);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(14));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });

        holder.check15.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                // 点击时要改变数据
                if (bChecked)
                {
                    xuanxiang_Arr.add(15);
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                else
                {
                    xuanxiang_Arr.remove(Integer.valueOf(15));
                    xuanxiangArrHashMap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position,xuanxiang_Arr);
            }
        });



    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Counts the positions whose picked numbers match the item's standard answer string, then
     * scales the count to a whole-number percentage of all entries. Because the constructor seeds
     * every position, unanswered rows count in the total. Whether an empty list counts as right is
     * up to Common.isRight2.
     */
    public int readScore() {
        if (xuanxiangArrHashMap==null)return 0;
        if (xuanxiangArrHashMap.size()==0)return 0;
        int right_count=0;
        for (Map.Entry<Integer, ArrayList<Integer>> entry : xuanxiangArrHashMap.entrySet())
        {
            // Keys are adapter positions, which is why they can index dataList directly.
            Integer pos=entry.getKey();
            ArrayList<Integer> test_user_xuanxiang_arraylist=entry.getValue();
            // xuanxiang_str_value是正确的答案字符串。
            AllTestItem item=dataList.get(pos);
            String xuanxiang_str_value=item.getBiaozhunxuanxiang_str();
            //isRight2子程序，参数1是标准的答案字符串，参数2是用户选中的答案字符串
            boolean isRight=Common.isRight2(xuanxiang_str_value, Common.toString2(test_user_xuanxiang_arraylist));
            if (isRight){
                right_count++;
            }
        }

        int score=0;
        if (right_count==0){
            return 0;
        }
        // Integer division rounds down, e.g. 7 right out of 9 entries gives 700 / 9 = 77.
        score=right_count*100/xuanxiangArrHashMap.size();
        return score;
    }

    /**
     * Caches every widget of a row once at creation, so binding never repeats findViewById; the
     * fifteen radio buttons and fifteen checkboxes line up with option numbers 1 to 15.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textview_pos, textview_timu,text_check_info,text_jiexi_info;
        public LinearLayout layout_radio,layout_check,layout_info;
        public FlowRadioGroup radioGroup1;
        public RadioButton radio1,radio2,radio3,radio4, radio5,radio6,radio7,radio8,radio9, radio10,
                radio11,radio12,radio13,radio14,radio15;
        public CheckBox check1,check2,check3,check4, check5,check6,check7,check8,check9, check10,
                check11,check12,check13,check14,check15;
        public Button btn_jiexi,btn_tag,btn_mynote,btn_copy,btn_copy_a,btn_comment;

        public ViewHolder(View view) {
            super(view);
            textview_pos = view.findViewById(R.id.textview_pos);
            textview_timu = view.findViewById(R.id.textview_timu);
            text_check_info = view.findViewById(R.id.text_check_info);
            text_jiexi_info=view.findViewById(R.id.text_jiexi_info);

            layout_radio=view.findViewById(R.id.layout_radio);
            layout_check=view.findViewById(R.id.layout_check);
            layout_info=view.findViewById(R.id.layout_info);

            radioGroup1 =  view.findViewById(R.id.radioGroup1);
            radio1=view.findViewById(R.id.radio1);
            radio2=view.findViewById(R.id.radio2);
            radio3=view.findViewById(R.id.radio3);
            radio4=view.findViewById(R.id.radio4);
            radio5=view.findViewById(R.id.radio5);
            radio6=view.findViewById(R.id.radio6);
            radio7=view.findViewById(R.id.radio7);
            radio8=view.findViewById(R.id.radio8);
            radio9=view.findViewById(R.id.radio9);
            radio10=view.findViewById(R.id.radio10);
            radio11=view.findViewById(R.id.radio11);
            radio12=view.findViewById(R.id.radio12);
            radio13=view.findViewById(R.id.radio13);
            radio14=view.findViewById(R.id.radio14);
            radio15=view.findViewById(R.id.radio15);

            check1 =  view.findViewById(R.id.check1);
            check2 =  view.findViewById(R.id.check2);
            check3 =  view.findViewById(R.id.check3);
            check4 =  view.findViewById(R.id.check4);
            check5 =  view.findViewById(R.id.check5);
            check6 =  view.findViewById(R.id.check6);
            check7 =  view.findViewById(R.id.check7);
            check8 =  view.findViewById(R.id.check8);
            check9 =  view.findViewById(R.id.check9);
            check10 =  view.findViewById(R.id.check10);
            check11 =  view.findViewById(R.id.check11);
            check12 =  view.findViewById(R.id.check12);
            check13 =  view.findViewById(R.id.check13);
            check14 =  view.findViewById(R.id.check14);
            check15 =  view.findViewById(R.id.check15);

            btn_jiexi =  view.findViewById(R.id.btn_jiexi);
            btn_tag =  view.findViewById(R.id.btn_tag);
            btn_mynote =  view.findViewById(R.id.btn_mynote);
            btn_copy=  view.findViewById(R.id.btn_copy);
            btn_copy_a=  view.findViewById(R.id.btn_copy_a);
            btn_comment = view.findViewById(R.id.btn_comment);
        }
    }

    /**
     * Maps a radio button id to its option number, 1 for radio1 up to 15 for radio15, and returns
     * -1 for any other id.
     */
    private int getRadioNum(int radoGroupid){
        int num=-1;
        if (radoGroupid==R.id.radio1)num=1;
        if (radoGroupid==R.id.radio2)num=2;
        if (radoGroupid==R.id.radio3)num=3;
        if (radoGroupid==R.id.radio4)num=4;
        if (radoGroupid==R.id.radio5)num=5;
        if (radoGroupid==R.id.radio6)num=6;
        if (radoGroupid==R.id.radio7)num=7;
        if (radoGroupid==R.id.radio8)num=8;
        if (radoGroupid==R.id.radio9)num=9;
        if (radoGroupid==R.id.radio10)num=10;
        if (radoGroupid==R.id.radio11)num=11;
        if (radoGroupid==R.id.radio12)num=12;
        if (radoGroupid==R.id.radio13)num=13;
        if (radoGroupid==R.id.radio14)num=14;
        if (radoGroupid==R.id.radio15)num=15;
        return num;
    }

    /**
     * Inverse of getRadioNum: an option number from 1 to 15 becomes that button's id, e.g. 7
     * becomes R.id.radio7, and any other number becomes 0.
     */
    private int toRadioID(int radioID){
        int id= 0;
        if (radioID==1)id=R.id.radio1;
        if (radioID==2)id=R.id.radio2;
        if (radioID==3)id=R.id.radio3;
        if (radioID==4)id=R.id.radio4;
        if (radioID==5)id=R.id.radio5;
        if (radioID==6)id=R.id.radio6;
        if (radioID==7)id=R.id.radio7;
        if (radioID==8)id=R.id.radio8;
        if (radioID==9)id=R.id.radio9;
        if (radioID==10)id=R.id.radio10;
        if (radioID==11)id=R.id.radio11;
        if (radioID==12)id=R.id.radio12;
        if (radioID==13)id=R.id.radio13;
        if (radioID==14)id=R.id.radio14;
        if (radioID==15)id=R.id.radio15;
        return id;
    }

}
