/*
 * Shows a scrolling list of mixed practice questions and lets the user answer each one inline.
 * Each question comes from one of three question tables, chosen by its source tag, and uses radio
 * buttons for single-answer items or check boxes for multi-answer items. The constructor
 * prefetches each question's standard answer. getView inflates or recycles a row, setData fills
 * it, and saveStatus restores the stored choices and wires the option listeners. Each option
 * change updates the per-position answer map and the verdict and explanation texts, then calls
 * notifyDataSetChanged so rows redraw. Every getView call publishes the answer map to
 * AppApplication and writes it to a file.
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
import com.belrivel.all.entities.LocalMonipagerTag;
import com.belrivel.all.entities.LocalTikuTag;
import com.belrivel.all.entities.LocalZhentipagerTag;
import com.belrivel.all.entities.MoniPagerItems;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.entities.Tiku;
import com.belrivel.all.entities.ZhentiPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter whose per-row state lives in three maps keyed by 0-based list position, so that
 * state survives view recycling. The row widgets only mirror what these maps hold.
 */
public class TikuAllActivityListViewAdapter extends BaseAdapter {
    private final List<RandomPagerTimu> datas;
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Maps a position to the option numbers the user has chosen. Check boxes give values 1 to 15
     * in click order; a radio choice gives a single number. Check-box listeners change the list
     * held here in place, while the radio listener replaces it with a new one-element list.
     */
    private final HashMap<Integer, ArrayList<Integer>> cmap;  //key:dataArr里的键
    /**
     * Maps a position to the verdict text built by checkboxClickShow or radiogroupClickShow. Each
     * entry is reset to an empty string whenever a row view is inflated, and setData shows it as
     * stored in text_check_info.
     */
    private final HashMap<Integer,String> cmap_check_info;
    /**
     * Maps a position to the text "answer letters=>explanation". The explanation is stored without
     * MyStrDecode; the whole string is decoded only when setData shows it.
     */
    private final HashMap<Integer,String> cmap_jiexi_info;
    /**
     * Created again on every row inflation. It is shared by the button listeners of all rows bound
     * afterwards.
     */
    private CustomToast customToast;
    private final LocalTikuTagDb localTikuTagDb = new LocalTikuTagDb();
    private final LocalMonipagerTagDb localMonipagerTagDb = new LocalMonipagerTagDb();
    private final LocalZhentipagerTagDb localZhentipagerTagDb = new LocalZhentipagerTagDb();
    /**
     * Holds one entry per position with the question id, the source tag and the standard answer
     * string. The constructor fills it, and every getView publishes it to
     * AppApplication.RandomPagerItems_ALL.
     */
    private final ArrayList<RandomPagerItem> randomPagerItems=new ArrayList<RandomPagerItem>();
    private final TikuDb tikuDb=new TikuDb();
    /**
     * Number of option widgets of each kind in the row layout. Both display methods hide every
     * index from the shown count up to this bound.
     */
    private final int xuanxiang_max=15;
    private final ZhentiPagerItemsDb zhentiPagerItemsDb=new ZhentiPagerItemsDb();
    private final MoniPagerItemsDb moniPagerItemsDb=new MoniPagerItemsDb();
    private CustomDialog dialog;
    /**
     * Name of the file that persists cmap, made of the application prefix joined to the configured
     * name. The file is read when a row is inflated and written after every getView.
     */
    private String  file_save_name_xuanxiang_arr=AppApplication.Pre+ AppConfig.tiku_all_save_xuanxiang_file;


    /**
     * Holder of the row currently being bound. getView points it at the inflated or recycled row
     * before calling setData, and saveStatus and both display methods read it, so those methods
     * only work when reached through getView.
     */
    Widgets widgets = null;

    /**
     * Every element must have a non-null t_from, because equals is called on it. A tag that
     * matches none of the three sources leaves that model's standard answer unset.
     */
    public  TikuAllActivityListViewAdapter(List<RandomPagerTimu> datas, Context context) {
        this.datas = datas;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        cmap = new HashMap<Integer, ArrayList<Integer>>();
        cmap_check_info= new HashMap<Integer,String >();
        cmap_jiexi_info=new HashMap<Integer,String >();

        // Gives cmap a key with an empty choice list for every position from the start, before any
        // row view exists.
        for (int i = 0; i < datas.size(); i++) {
            cmap.put(i, new ArrayList<Integer>());   //key为datas的key

        }

        // Reads the standard answer of each question from the table named by its source tag. This
        // is one database lookup per element done up front; a 50-question list costs 50 lookups
        // before the first row is drawn.
        for (int i = 0; i < datas.size(); i++) {
            RandomPagerItem model=new RandomPagerItem();
            int t_id= datas.get(i).getT_id();
            model.setT_id(t_id);
            String t_from= datas.get(i).getT_from();
            model.setT_from(t_from);
            if (t_from.equals(AppConfig.TikuTag)){
                Tiku tiku=tikuDb.getTiku(context,t_id);
                model.setBiaozhunxuanxiang_str(tiku.getBiaozhunxuanxiang());
            }
            if (t_from.equals(AppConfig.MoniTag)){
                MoniPagerItems moniPagerItems=moniPagerItemsDb.getModel(context,t_id);
                model.setBiaozhunxuanxiang_str(moniPagerItems.getBiaozhunxuanxiang());
            }
            if (t_from.equals(AppConfig.ZhentiTag)){
                ZhentiPagerItems zhentiPagerItems=zhentiPagerItemsDb.getModel(context,t_id);
                model.setBiaozhunxuanxiang_str(zhentiPagerItems.getBiaozhunxuanxiang());
            }
            randomPagerItems.add(model);
        }

    }

    /**
     * Shows the first n_xuanxiang check boxes and hides the rest. The count must lie between 0
     * and 15. A larger value throws IndexOutOfBoundsException in the first loop, and a negative
     * value throws in the second. For 4, check1 to check4 are shown and check5 to check15 are
     * hidden.
     */
    private void displayCheckBox(int n_xuanxiang){
        ArrayList<CheckBox> arr=new ArrayList<CheckBox>();
        arr.add(widgets.check1);
        arr.add(widgets.check2);
        arr.add(widgets.check3);
        arr.add(widgets.check4);
        arr.add(widgets.check5);
        arr.add(widgets.check6);
        arr.add(widgets.check7);
        arr.add(widgets.check8);
        arr.add(widgets.check9);
        arr.add(widgets.check10);
        arr.add(widgets.check11);
        arr.add(widgets.check12);
        arr.add(widgets.check13);
        arr.add(widgets.check14);
        arr.add(widgets.check15);

        for (int i=0;i<n_xuanxiang;++i ){
            arr.get(i).setVisibility(View.VISIBLE);
        }

        for (int i=n_xuanxiang;i<xuanxiang_max ;++i ){
            arr.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Radio counterpart of displayCheckBox, with the same bound of 0 to 15. For 5, radio1 to
     * radio5 are shown and radio6 to radio15 are hidden.
     */
    private void displayRadioButton(int n_xuanxiang){
        ArrayList<RadioButton> arr=new ArrayList<RadioButton>();
        arr.add(widgets.radio1);
        arr.add(widgets.radio2);
        arr.add(widgets.radio3);
        arr.add(widgets.radio4);
        arr.add(widgets.radio5);
        arr.add(widgets.radio6);
        arr.add(widgets.radio7);
        arr.add(widgets.radio8);
        arr.add(widgets.radio9);
        arr.add(widgets.radio10);
        arr.add(widgets.radio11);
        arr.add(widgets.radio12);
        arr.add(widgets.radio13);
        arr.add(widgets.radio14);
        arr.add(widgets.radio15);

        for (int i=0;i<n_xuanxiang;++i ){
            arr.get(i).setVisibility(View.VISIBLE);
        }

        for (int i=n_xuanxiang;i<xuanxiang_max ;++i ){
            arr.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // One row per question. Positions 0 to size-1 are also the keys of cmap and of both info
        // maps.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, which matches the position keys used by every per-row
        // map.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A null view means no recycled row is available. A new row is then inflated, its widgets
        // are looked up once and cached in a Widgets holder via setTag. Otherwise the holder is
        // read back from the tag and the findViewById calls are skipped.
        if (view == null) {
            widgets = new Widgets();
            // Passing null as the parent inflates the row without attaching it; the ListView
            // attaches the returned view itself.
            view = layoutInflater.inflate(R.layout.activity_tikuall_listview_item, null);
            widgets.textview_pos=(TextView)view.findViewById(R.id.textview_pos);
            widgets.textview_timu=(TextView)view.findViewById(R.id.textview_timu);
            widgets.text_check_info=(TextView)view.findViewById(R.id.text_check_info);
            widgets.text_jiexi_info=(TextView)view.findViewById(R.id.text_jiexi_info);
            widgets.layout_radio=(LinearLayout)view.findViewById(R.id.layout_radio);
            widgets.layout_check=(LinearLayout)view.findViewById(R.id.layout_check);
            widgets.layout_info=(LinearLayout)view.findViewById(R.id.layout_info);
            widgets.radioGroup1=(FlowRadioGroup)view.findViewById(R.id.radioGroup1);
            widgets.radio1=(RadioButton)view.findViewById(R.id.radio1);
            widgets.radio2=(RadioButton)view.findViewById(R.id.radio2);
            widgets.radio3=(RadioButton)view.findViewById(R.id.radio3);
            widgets.radio4=(RadioButton)view.findViewById(R.id.radio4);
            widgets.radio5=(RadioButton)view.findViewById(R.id.radio5);
            widgets.radio6=(RadioButton)view.findViewById(R.id.radio6);
            widgets.radio7=(RadioButton)view.findViewById(R.id.radio7);
            widgets.radio8=(RadioButton)view.findViewById(R.id.radio8);
            widgets.radio9=(RadioButton)view.findViewById(R.id.radio9);
            widgets.radio10=(RadioButton)view.findViewById(R.id.radio10);
            widgets.radio11=(RadioButton)view.findViewById(R.id.radio11);
            widgets.radio12=(RadioButton)view.findViewById(R.id.radio12);
            widgets.radio13=(RadioButton)view.findViewById(R.id.radio13);
            widgets.radio14=(RadioButton)view.findViewById(R.id.radio14);
            widgets.radio15=(RadioButton)view.findViewById(R.id.radio15);
            widgets.check1=(CheckBox)view.findViewById(R.id.check1);
            widgets.check2=(CheckBox)view.findViewById(R.id.check2);
            widgets.check3=(CheckBox)view.findViewById(R.id.check3);
            widgets.check4=(CheckBox)view.findViewById(R.id.check4);
            widgets.check5=(CheckBox)view.findViewById(R.id.check5);
            widgets.check6=(CheckBox)view.findViewById(R.id.check6);
            widgets.check7=(CheckBox)view.findViewById(R.id.check7);
            widgets.check8=(CheckBox)view.findViewById(R.id.check8);
            widgets.check9=(CheckBox)view.findViewById(R.id.check9);
            widgets.check10=(CheckBox)view.findViewById(R.id.check10);
            widgets.check11=(CheckBox)view.findViewById(R.id.check11);
            widgets.check12=(CheckBox)view.findViewById(R.id.check12);
            widgets.check13=(CheckBox)view.findViewById(R.id.check13);
            widgets.check14=(CheckBox)view.findViewById(R.id.check14);
            widgets.check15=(CheckBox)view.findViewById(R.id.check15);
            widgets.btn_jiexi=(Button)view.findViewById(R.id.btn_jiexi);
            widgets.btn_tag=(Button)view.findViewById(R.id.btn_tag);
            widgets.btn_mynote=(Button)view.findViewById(R.id.btn_mynote);
            widgets.btn_copy=(Button)view.findViewById(R.id.btn_copy);
            widgets.btn_copy_a=(Button)view.findViewById(R.id.btn_copy_a);
            widgets.btn_comment=(Button)view.findViewById(R.id.btn_comment);
            customToast = new CustomToast(context);

            // Each inflation reloads the saved answers from the file into the static field and
            // rebuilds cmap from them, replacing what cmap held. It also resets both info texts
            // for every position.
            AppApplication.RandomPagerXuangxiangArr_ALL=(HashMap<Integer,ArrayList<Integer>>)ObjectWR.read(view.getContext(),file_save_name_xuanxiang_arr);
            HashMap<Integer, ArrayList<Integer>> savedMap=AppApplication.RandomPagerXuangxiangArr_ALL;
            // A null result from the read is handled as an empty saved map.
            if (savedMap==null) savedMap=new HashMap<Integer, ArrayList<Integer>>();
            // For example, with a saved map of {0:[2], 3:[1,3]} and five questions, cmap becomes
            // 0:[2], 1:[], 2:[], 3:[1,3], 4:[].
            if (savedMap.size()>0){
                for (int i = 0; i < datas.size(); i++) {
                    // If the saved map is non-empty but lacks this position, the entry starts as an
                    // empty list.
                    cmap.put(i, savedMap.get(i) != null ? savedMap.get(i) : new ArrayList<Integer>());   //key为datas的key
                    cmap_check_info.put(i,"");
                    cmap_jiexi_info.put(i,"");
                }
            }else {
                // With nothing saved, every position starts with an empty choice list and blank
                // verdict and explanation texts.
                for (int i = 0; i < datas.size(); i++) {
                    cmap.put(i, new ArrayList<Integer>());   //key为datas的key
                    cmap_check_info.put(i,"");
                    cmap_jiexi_info.put(i,"");
                }
            }

            view.setTag(widgets);

        } else {
            widgets = (Widgets) view.getTag();
        }

        // setData runs for fresh and recycled rows alike, so all per-row state is applied again
        // from the maps on every call.
        setData(position,view);
        // These assignments hand the static fields the live list and the live cmap object by
        // reference, so later changes made here are visible through them.
        AppApplication.RandomPagerItems_ALL=randomPagerItems;
        AppApplication.RandomPagerXuangxiangArr_ALL=cmap;
        // The write runs here on the UI thread, which alone changes cmap; one write of the answers
        // waits for another.
        synchronized (ObjectWR.class) {
            // The file is rewritten on every getView, including the redraws that
            // notifyDataSetChanged causes after each answer. A new choice therefore reaches disk
            // on the next row draw.
            ObjectWR.write(view.getContext(),cmap,file_save_name_xuanxiang_arr);
        }
        return view;
    }

    //内部类中不能写静态函数
    public class Widgets {
        public TextView textview_pos;
        public TextView textview_timu;
        public TextView text_check_info;
        public TextView text_jiexi_info;
        public LinearLayout layout_radio;
        public LinearLayout layout_check;
        public LinearLayout layout_info;
        public FlowRadioGroup radioGroup1;
        public RadioButton radio1,radio2,radio3,radio4,radio5,radio6,radio7,radio8,radio9,radio10,
                radio11,radio12,radio13,radio14,radio15;
        public CheckBox  check1,check2,check3,check4,check5,check6,check7,check8,check9,check10,
                check11,check12,check13,check14,check15;
        public Button btn_jiexi,btn_tag,btn_mynote,btn_copy,btn_copy_a,btn_comment;


    }

    /**
     * Fills one row from the question at position. The text and layout come from the table named
     * by its source tag, and the option state and listeners come from saveStatus. The button
     * listeners are set again on each call because a recycled row still carries listeners for its
     * previous position.
     */
    private void setData(final int position, View view) {
        String t_from;
        Integer t_id;
        RandomPagerTimu timu=datas.get(position);
        t_id=timu.getT_id();
        t_from=timu.getT_from();

        // Font size is read from AppConfig.Font_SIZE in sp on every bind, so a change to that
        // value shows as rows redraw.
        widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
        widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
        widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
        widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
        widgets.textview_pos.setText((position+1) + "、 ");     //+1是因为，自然增长序列从1开始，而这里实际是从0开始
        // These defaults stay when t_from matches none of the three tags. No options are shown,
        // and because that type is not the multi-answer tag, the radio layout is the one made
        // visible.
        String t_tixing="";
        String t_timu_content="";
        int t_n_xuanxiang=0;
        if (t_from.equals(AppConfig.TikuTag)){
            Tiku tiku=tikuDb.getTiku(context,t_id);
            t_tixing=tiku.getTixing_tag();
            t_timu_content=tiku.getTimu();
            t_n_xuanxiang=tiku.getN_xuanxiang();
        }
        if (t_from.equals(AppConfig.MoniTag)){
            MoniPagerItems model=moniPagerItemsDb.getModel(context,t_id);
            t_tixing=model.getTixing_tag();
            t_timu_content=model.getT_content();
            t_n_xuanxiang=model.getN_xuanxiang();
        }
        if (t_from.equals(AppConfig.ZhentiTag)){
            ZhentiPagerItems model=zhentiPagerItemsDb.getModel(context,t_id);
            t_tixing=model.getTixing_tag();
            t_timu_content=model.getT_content();
            t_n_xuanxiang=model.getN_xuanxiang();
        }
        // Both widget sets are sized even though only one layout is shown. This way a recycled row
        // that switches between question kinds needs no extra step.
        displayRadioButton(t_n_xuanxiang);
        displayCheckBox(t_n_xuanxiang);
        // The question text is decoded and trimmed for display; btn_copy below copies the stored
        // text without decoding.
        widgets.textview_timu.setText(MyStrDecode.getDecodedString(t_timu_content).trim());

        // Only the multi-answer type tag selects check boxes. Any other type falls back to radio
        // buttons.
        if (t_tixing.equals(AppConfig.DuoXuangTag)) {
            widgets.layout_radio.setVisibility(View.GONE);
            widgets.layout_check.setVisibility(View.VISIBLE);
        } else {
            widgets.layout_radio.setVisibility(View.VISIBLE);
            widgets.layout_check.setVisibility(View.GONE);
        }

        // This call must come after the layout is chosen. It restores the checked states from cmap
        // and, at its end, sets the verdict and explanation texts.
        saveStatus(position);  //处理选项事件和当前状态

        // position is final and captured, so each listener acts on the question the row holds at
        // bind time. The next bind of this row replaces the listener.
        widgets.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String t_from = datas.get(position).getT_from();
                Integer t_id = datas.get(position).getT_id();
                // The shown question number, position + 1, is passed along with the source tag and
                // id.
                Common.openComment(view.getContext(), AppApplication.Pre, t_from, t_id,position + 1);
            }
        });

        widgets.btn_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String t_from = datas.get(position).getT_from();
                Integer t_id = datas.get(position).getT_id();

                // A positive id from a tag table means the question is already tagged and only a
                // message is shown. Otherwise a new tag record is saved. The table that is checked
                // matches the question's source.
                if (t_from.equals(AppConfig.ZhentiTag)){
                    int tagId = localZhentipagerTagDb.getID(context, t_id);
                    if (tagId > 0) {
                        customToast.makeText(context, "已经做过标记了！您到真题标记中找找！", Toast.LENGTH_LONG).show();
                    } else {
                        LocalZhentipagerTag model=new LocalZhentipagerTag();
                        model.setZhentipageritems_id(t_id);
                        localZhentipagerTagDb.Save(context,model);
                        customToast.makeText(context, "做个标记好！小明也喜欢做标记", Toast.LENGTH_LONG).show();
                    }
                }

                if (t_from.equals(AppConfig.MoniTag)){
                    int tagId = localMonipagerTagDb.getID(context, t_id);
                    if (tagId > 0) {
                        customToast.makeText(context, "已经做过标记了！您到模拟标记中找找！", Toast.LENGTH_LONG).show();
                    } else {
                        LocalMonipagerTag model=new LocalMonipagerTag();
                        model.setMonipageritem_id(t_id);
                        localMonipagerTagDb.Save(context,model);
                        customToast.makeText(context, "做个标记好！小明也喜欢做标记", Toast.LENGTH_LONG).show();
                    }
                }

                if (t_from.equals(AppConfig.TikuTag)){
                    int tagId = localTikuTagDb.getID(context, t_id);
                    if (tagId > 0) {
                        customToast.makeText(context, "已经做过标记了！您到分类标记中找找！", Toast.LENGTH_LONG).show();
                    } else {
                        LocalTikuTag localTikuTag=new LocalTikuTag();
                        localTikuTag.setT_id(t_id);
                        localTikuTagDb.Save(context,localTikuTag);
                        customToast.makeText(context, "做个标记好！小明也喜欢做标记", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        // Copies a source label, a "\n\r" break and the question text as stored, without
        // MyStrDecode, to the clipboard. The same text is shown in a toast. An unknown source
        // copies an empty string.
        widgets.btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String t_from = datas.get(position).getT_from();
                Integer t_id = datas.get(position).getT_id();
                String content="";
                if (t_from.equals(AppConfig.TikuTag)){
                  content="[分类题库]："+"\n\r"+tikuDb.getTiku(context,t_id).getTimu();
                }
                if (t_from.equals(AppConfig.MoniTag)){
                    MoniPagerItems model=moniPagerItemsDb.getModel(context,t_id);
                    content="[模拟真题]:"+"\n\r"+model.getT_content();
                }
                if (t_from.equals(AppConfig.ZhentiTag)){
                    ZhentiPagerItems model=zhentiPagerItemsDb.getModel(context,t_id);
                    content="[往年真题]:"+"\n\r"+model.getT_content();
                }
                Utils.copy(view.getContext(), content);
                customToast.showToast(content);
            }
        });
        // Copies the standard answer as letters from Common.getABCDE, a colon and the decoded
        // explanation, then shows the same text in a toast.
        widgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String t_from = datas.get(position).getT_from();
                Integer t_id = datas.get(position).getT_id();
                String content="";
                if (t_from.equals(AppConfig.TikuTag)){
                    Tiku tiku=tikuDb.getTiku(context,t_id);
                    content=Common.getABCDE(tiku.getBiaozhunxuanxiang())+":"+ MyStrDecode.getDecodedString(tiku.getJiexi())+"\n\r";
                }
                if (t_from.equals(AppConfig.MoniTag)){
                    MoniPagerItems model=moniPagerItemsDb.getModel(context,t_id);
                    content=Common.getABCDE(model.getBiaozhunxuanxiang())+":"+ MyStrDecode.getDecodedString(model.getT_jiexi())+"\n\r";
                }
                if (t_from.equals(AppConfig.ZhentiTag)){
                    ZhentiPagerItems model=zhentiPagerItemsDb.getModel(context,t_id);
                    content=Common.getABCDE(model.getBiaozhunxuanxiang())+":"+ MyStrDecode.getDecodedString(model.getT_jiexi())+"\n\r";
                }
                Utils.copy(view.getContext(), content);
                customToast.showToast(content);
            }
        });


    }

    /**
     * Restores one row's option state from cmap and installs the listeners that update it.
     * Listeners are removed first because setChecked and check fire change listeners when the
     * state changes. Without that, the previous binding's handlers, which hold the old position,
     * would change that position's list and trigger scoring during a plain redraw.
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

        // The check-box listeners below change this same list object in place.
        final ArrayList<Integer> xuanxiang_Arr = cmap.get(position);

        // Each box is set either way, checked or unchecked, because a recycled row still shows the
        // previous question's state. For example, the choices [2,5] check boxes 2 and 5 and clear
        // the other 13.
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

        // Each handler captures its option number i and the row position. Checking adds i,
        // unchecking removes the value i, and then the verdict is computed again. For example,
        // with [1,3], unchecking box 3 leaves [1], and checking box 2 then gives [1,2].
        widgets.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 1;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                // The verdict is computed for the whole current selection, even when that
                // selection becomes empty after the last box is unchecked.
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 2;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 3;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 4;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 5;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 6;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 7;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 8;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 9;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 10;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 11;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 12;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 13;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 14;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        widgets.check15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = 15;
                if (b) {   //check为true
                    xuanxiang_Arr.add(i);
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                } else {
                    xuanxiang_Arr.remove((Integer) i);  //这条语句要特别注意，如果不加(Integer)，则i不会当成元素移除，而是当作序数移除
                    cmap.put(position, xuanxiang_Arr);//这里要每次把list存入数组cmap，这样才能保存起来
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });

        widgets.radioGroup1.setOnCheckedChangeListener(null); //这里置空销毁时的监听器
        // A null entry is taken as no selection.
        if (xuanxiang_Arr == null) {
            widgets.radioGroup1.check(0);
        } else if (xuanxiang_Arr.size() > 0) {
            // Only the first stored number drives the radio group, since the radio listener stores
            // one-element lists. For example, [3] checks radio3.
            widgets.radioGroup1.check(toRadioID(xuanxiang_Arr.get(0)));
        } else {
            widgets.radioGroup1.check(0);  //同时存数的xuanxiang_map为空，也要销毁选中
        }
        // The handler maps the checked id to a new one-element list for its position, puts it in
        // cmap, then scores the choice. For example, checking radio4 on row 2 stores [4] under key
        // 2. An id outside radio1 to radio15 leaves cmap unchanged but still goes to
        // radiogroupClickShow.
        widgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The listener's own copy of position, used as the cmap key.
            int pos = position;
     @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // All fifteen lists are built on every change, and only the one that matches
                // checkedId is stored.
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

                 }
                 // Scoring runs only for changes made after this listener is set. The restoring
                 // check call above happens while the listener is null, so it never reaches this
                 // point.
                 radiogroupClickShow(position, checkedId);
            }
        });

        // Shows the texts stored by the last scoring for this position. They are blank until the
        // user answers, which clears a recycled row's old verdict.
        widgets.text_check_info.setText(cmap_check_info.get(position));
        // The whole "letters=>explanation" string is decoded here, once per bind.
        widgets.text_jiexi_info.setText(MyStrDecode.getDecodedString(cmap_jiexi_info.get(position)));
    }

    /**
     * Scores a multi-answer selection. It loads the standard answer and explanation from the table
     * of the question's source, turns the chosen numbers into a string with Common.toString, and
     * compares them with Common.isRight. It stores the verdict and the explanation under position,
     * then notifyDataSetChanged makes the list redraw so setData shows the new texts.
     */
    private void checkboxClickShow(int position, ArrayList<Integer> arr){
        String t_from=datas.get(position).getT_from();
        int t_id=datas.get(position).getT_id();
        String t_biaozhun_xuanxiang="";
        String t_jiexi="";
        // Each branch queries its table twice, once for the answer and once for the explanation.
        if (t_from.equals(AppConfig.TikuTag)) {
            t_biaozhun_xuanxiang=tikuDb.getTiku(context,t_id).getBiaozhunxuanxiang();
            t_jiexi=tikuDb.getTiku(context,t_id).getJiexi();
        }
        if (t_from.equals(AppConfig.MoniTag)) {
            t_biaozhun_xuanxiang=moniPagerItemsDb.getModel(context,t_id).getBiaozhunxuanxiang();
            t_jiexi=moniPagerItemsDb.getModel(context,t_id).getT_jiexi();
        }
        if (t_from.equals(AppConfig.ZhentiTag)) {
            t_biaozhun_xuanxiang=zhentiPagerItemsDb.getModel(context,t_id).getBiaozhunxuanxiang();
            t_jiexi=zhentiPagerItemsDb.getModel(context,t_id).getT_jiexi();
        }

        String info = "";
        // choose and its letter form choose_abcde go into the message. The verdict itself comes
        // from Common.isRight on the standard answer string and choose.
        String choose = Common.toString(arr);
        String choose_abcde = Common.getABCDE(choose);
        Boolean isRight = Common.isRight(t_biaozhun_xuanxiang, choose);
        if (isRight){
            info = "您选择了正确的答案：" + choose_abcde + "√";
        }else {
            info = "您选择了错误的答案：" + choose_abcde + "×";
        }

        // The text is stored rather than set on the view directly, so it survives recycling and
        // setData applies it again.
        cmap_check_info.put(position,info);
        // Both scorers use the same format: the standard answer as letters, "=>", then the
        // explanation as stored.
        cmap_jiexi_info.put(position,Common.getABCDE(t_biaozhun_xuanxiang)+"=>"+ t_jiexi);
        // This makes the list call getView for the visible rows. Those calls redraw the texts and
        // rewrite the answer file.
        notifyDataSetChanged();
    }

    /**
     * Scores a single radio choice by comparing the standard answer, parsed as an int, with the
     * number of the checked button. The stored answer must be a plain decimal integer string such
     * as "3"; otherwise Integer.parseInt throws NumberFormatException.
     */
    private void radiogroupClickShow(int position, int checkedID){
        String t_from=datas.get(position).getT_from();
        int t_id=datas.get(position).getT_id();
        String t_biaozhun_xuanxiang="";
        String t_jiexi="";
        if (t_from.equals(AppConfig.TikuTag)) {
            t_biaozhun_xuanxiang=tikuDb.getTiku(context,t_id).getBiaozhunxuanxiang();
            t_jiexi=tikuDb.getTiku(context,t_id).getJiexi();
        }
        if (t_from.equals(AppConfig.MoniTag)) {
            t_biaozhun_xuanxiang=moniPagerItemsDb.getModel(context,t_id).getBiaozhunxuanxiang();
            t_jiexi=moniPagerItemsDb.getModel(context,t_id).getT_jiexi();
        }
        if (t_from.equals(AppConfig.ZhentiTag)) {
            t_biaozhun_xuanxiang=zhentiPagerItemsDb.getModel(context,t_id).getBiaozhunxuanxiang();
            t_jiexi=zhentiPagerItemsDb.getModel(context,t_id).getT_jiexi();
        }

        String info = "";
        int biaozhunxuanxiang_int=Integer.parseInt(t_biaozhun_xuanxiang);
        // An id that is not one of the 15 buttons gives -1, which is then compared and displayed
        // like any other number.
        int radioNum=getRadioNum(checkedID);
        // For example, a stored answer of "2" with radio2 checked gives 2 == 2 and the
        // correct-answer message. With radio3 checked instead, the wrong-answer message is shown
        // with radio3's letter.
        if (biaozhunxuanxiang_int == radioNum){
            info = "您选择了正确的答案：" + Common.getABCDE(radioNum) + "√";
        }else {
            info = "您选择了错误的答案：" + Common.getABCDE(radioNum) + "×";
        }
        cmap_check_info.put(position,info);
        cmap_jiexi_info.put(position,Common.getABCDE(t_biaozhun_xuanxiang)+"=>"+ t_jiexi);
        notifyDataSetChanged();
    }

    /**
     * Inverse of toRadioID for 1 to 15, returning -1 for any other id. A round trip of
     * toRadioID(getRadioNum(id)) therefore gives 0 for an unknown id.
     */
    private int getRadioNum(int id){
        if (id == R.id.radio1) return 1;
        if (id == R.id.radio2) return 2;
        if (id == R.id.radio3) return 3;
        if (id == R.id.radio4) return 4;
        if (id == R.id.radio5) return 5;
        if (id == R.id.radio6) return 6;
        if (id == R.id.radio7) return 7;
        if (id == R.id.radio8) return 8;
        if (id == R.id.radio9) return 9;
        if (id == R.id.radio10) return 10;
        if (id == R.id.radio11) return 11;
        if (id == R.id.radio12) return 12;
        if (id == R.id.radio13) return 13;
        if (id == R.id.radio14) return 14;
        if (id == R.id.radio15) return 15;
        return -1;
    }

    /**
     * Maps an option number from 1 to 15 to its radio button id; any other number gives 0, the
     * same value saveStatus passes to the group for no selection. For example, 7 gives R.id.radio7
     * and 16 gives 0.
     */
    private int toRadioID(int x) {
        if (x == 1) return R.id.radio1;
        if (x == 2) return R.id.radio2;
        if (x == 3) return R.id.radio3;
        if (x == 4) return R.id.radio4;
        if (x == 5) return R.id.radio5;
        if (x == 6) return R.id.radio6;
        if (x == 7) return R.id.radio7;
        if (x == 8) return R.id.radio8;
        if (x == 9) return R.id.radio9;
        if (x == 10) return R.id.radio10;
        if (x == 11) return R.id.radio11;
        if (x == 12) return R.id.radio12;
        if (x == 13) return R.id.radio13;
        if (x == 14) return R.id.radio14;
        if (x == 15) return R.id.radio15;
        return 0;
    }


}
