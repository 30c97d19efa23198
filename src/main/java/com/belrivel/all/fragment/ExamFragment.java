/*
 * Builds the exam home screen: it inflates a layout, wires buttons and clickable panels to
 * practice, mock, past-paper, mark, error, note, tree and search screens, and lets five buttons
 * through only when local activation succeeds. Before the panels are wired, onCreateView runs
 * three lock checks in a fixed order. On the first one that fails, it hides the main content,
 * deletes the stored registration records, shows a toast, opens the lock screen and returns early.
 * When all three pass, it sets the title, starts web calls for lock status, messages and usage
 * info, and auto-registration, then registers the panel clicks. getInstance hands out one shared
 * instance kept in a static field.
 */
package com.belrivel.all.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrivel.all.LockinfoActivity;
import com.belrivel.all.MoniActivity;
import com.belrivel.all.MoniErrorActivity;
import com.belrivel.all.MoniMarkActivity;
import com.belrivel.all.MyNoteActivity;
import com.belrivel.all.R;
import com.belrivel.all.RandomMoniPagerActivity;
import com.belrivel.all.RandomPagerActivity;
import com.belrivel.all.RandomZhentiPagerActivity;
import com.belrivel.all.SearchResultActivity;
import com.belrivel.all.TikuActivity;
import com.belrivel.all.TikuAll2Activity;
import com.belrivel.all.TikuAllActivity;
import com.belrivel.all.TikuAllBySectionActivity;
import com.belrivel.all.TikuErrorActivity;
import com.belrivel.all.TikuMarkActivity;
import com.belrivel.all.TikuTenActivity;
import com.belrivel.all.TreeTikuActivity;
import com.belrivel.all.ZhentiActivity;
import com.belrivel.all.ZhentiErrorActivity;
import com.belrivel.all.ZhentiMarkActivity;
import com.belrivel.all.app.AgentConfig;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.BaseLazyFragment;
import com.belrivel.all.db.BelrivelAppreginfoDb;
import com.belrivel.all.db.LocalRegInfoDb;
import com.belrivel.all.db.MoniPagerDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.SiteApi;
import com.belrivel.all.utils.StringHelper;
import com.belrivel.all.utils.versionupgrade.Upgrader;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy-loading fragment. onCreateView does all the setup, and lazyload only clears the isPrepared
 * flag once the base class reports the fragment visible.
 */
public class ExamFragment extends BaseLazyFragment {

    /**
     * Set on the first getInstance call and returned unchanged on every later call, so all callers
     * share one fragment object.
     */
    public static ExamFragment examFragment = null;
    private View inflate = null;
    private final BelrivelAppreginfoDb belrivelAppreginfoDb =new BelrivelAppreginfoDb();
    private final LocalRegInfoDb localRegInfoDb = new LocalRegInfoDb();
    private final TikuDb tikuDb = new TikuDb();
    private final MoniPagerDb moniPagerDb = new MoniPagerDb();
    private final ZhentiPagerDb zhentiPagerDb = new ZhentiPagerDb();
    /**
     * Filled by getTimuAllList, which appends to whatever this list already holds and returns the
     * same list object.
     */
    private List<RandomPagerTimu> list = new ArrayList<RandomPagerTimu>();//题目ID及来源表
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
    private final ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
    /**
     * These three tags record which table a question id came from, so equal numeric ids from
     * different tables stay distinct.
     */
    private final String tiku_from_tag = AppConfig.TikuTag;
    private final String moni_from_tag = AppConfig.MoniTag;
    private final String zhenti_from_tag = AppConfig.ZhentiTag;
    private Button btn_dongtai;
    private Button btn_tongguan_beiti;
    private Button btn_yunnote;
    private Button btn_rand_all;
    private  Button btn_rand_10;
    private Button btn_suipian;
    private Button  btn_all_section;
    private WaitDialog dialog ;
    private HeadView headView;
    private LinearLayout out_line;
    private EditText edit_key;
    private ImageView image_search;

    /**
     * Set to true at the end of onCreateView. lazyload clears it again only when the fragment is
     * also visible.
     */
    private boolean isPrepared;
    public static ExamFragment getInstance() {
        if (examFragment == null){
            examFragment = new ExamFragment();
        }
        return examFragment;
    }

    /**
     * 得到随机抽查的全题目配置表
     */
    private List<RandomPagerTimu> getTimuAllList(){
        int i;
        // Entries are added in source order: past-paper ids, then mock ids, then question-bank
        // ids. For example, 3 past-paper, 2 mock and 5 bank ids give indices 0–2, 3–4 and 5–9
        // respectively.
        List<Integer> zhentiids = zhentiPagerItemsDb.getIDList(getActivity());
        for ( i=0;i<zhentiids.size();i++){
            RandomPagerTimu timu = new RandomPagerTimu();
            timu.setT_id(zhentiids.get(i));
            timu.setT_from(zhenti_from_tag);
            list.add(timu);
        }
        List<Integer> monis = moniPagerItemsDb.getIDList(getActivity());
        for ( i=0;i<monis.size();i++){
            RandomPagerTimu timu = new RandomPagerTimu();
            timu.setT_id(monis.get(i));
            timu.setT_from(moni_from_tag);
            list.add(timu);
        }
        List<Integer> tikus = tikuDb.getIDList(getActivity());
        for ( i=0;i<tikus.size();i++){
            RandomPagerTimu timu = new RandomPagerTimu();
            timu.setT_id(tikus.get(i));
            timu.setT_from(tiku_from_tag);
            list.add(timu);
        }
        return list;
    }

    /**
     * 点击布局打开对应页面
     */
    private void LayoutOnClick(View view , int id, final Class<?> activityClass){
        // The id must name a LinearLayout in the given view. findViewById returns null for a
        // missing id, and the next call would then throw.
        LinearLayout layout=(LinearLayout) view.findViewById(id);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click keeps its own dialog, so its thread dismisses the dialog it showed.
                final WaitDialog waitDialog = Common.getWaitCustomDialog(getActivity());
                // The dialog is already showing before this thread starts. The thread opens the
                // target screen and only then dismisses that dialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ActivitySwitch.openActivity(activityClass,null,getActivity());
                        waitDialog.dismiss();
                    }
                }).start();

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The upgrade check takes the agent variant when AgentConfig.using_agent is set, otherwise
        // the default one. Either way it runs on every view creation, before any lock check.
        if(AgentConfig.using_agent){
            Upgrader.doUpgrade_agent2(inflater.getContext());
        }else{
            Upgrader.doUpgrade2(inflater.getContext());
        }
        // This lowercased prefix is used only to look up and delete registration codes in the lock
        // branches. The activation checks below use AppApplication.Pre exactly as stored.
        String Pre = AppApplication.Pre.toLowerCase();

        // A null root means the inflated view is not attached to the container here; the caller
        // attaches the returned view.
        inflate = inflater.inflate(R.layout.fragment_exam_default,null);
        btn_dongtai = (Button) inflate.findViewById(R.id.btn_dongtai);
        // The two comment buttons, dongtai and tongguan_beiti, open without any activation check.
        // The five buttons after them open only when CheckedLocalIsReged returns true.
        btn_dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String move_key = AppApplication.Pre.toLowerCase().trim();
                Common.openDongtaiComment(inflate.getContext(),move_key);
            }
        });
        btn_tongguan_beiti = (Button) inflate.findViewById(R.id.btn_tongguan_beiti);
       btn_tongguan_beiti.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               String move_key = AppApplication.Pre.toLowerCase().trim();
               Common.openTonguanComment(inflate.getContext(),move_key);
           }
       });

        btn_yunnote = (Button) inflate.findViewById(R.id.btn_yunnote);
        btn_yunnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activation check runs on every click, not once at creation, so activating
                // later unlocks the button without rebuilding the view.
                boolean tag = Common.CheckedLocalIsReged(inflater.getContext());
                if(tag) {
                    String move_key = AppApplication.Pre.toLowerCase().trim();
                    Common.openYunnote(inflate.getContext(), move_key);
                }else{

                    Toast.makeText(inflater.getContext(),"这个功能需要您激活模块才能用，请您先激活产品",Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_rand_all = (Button) inflate.findViewById(R.id.btn_rand_all);
        btn_rand_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // On failure, this button and the three after it show the same activation toast
                 // and open nothing.
                 boolean tag = Common.CheckedLocalIsReged(inflater.getContext());
                if(tag) {
                    String move_key = AppApplication.Pre.toLowerCase().trim();
                    Bundle extras = null;
                    ActivitySwitch.openActivity(TikuAllActivity.class,extras,getActivity());
                }else {
                    Toast.makeText(inflater.getContext(),"这个功能需要您激活模块才能用，请您先激活产品",Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_all_section = (Button) inflate.findViewById(R.id.btn_all_section);
        btn_all_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tag = Common.CheckedLocalIsReged(inflater.getContext());
                if(tag) {
                    String move_key = AppApplication.Pre.toLowerCase().trim();
                    Bundle extras = null;
                    ActivitySwitch.openActivity(TikuAllBySectionActivity.class,extras,getActivity());
                }else {
                    Toast.makeText(inflater.getContext(),"这个功能需要您激活模块才能用，请您先激活产品",Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_rand_10 = (Button) inflate.findViewById(R.id.btn_rand_10);
        btn_rand_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tag = Common.CheckedLocalIsReged(inflater.getContext());
                if(tag) {
                    String move_key = AppApplication.Pre.toLowerCase().trim();
                    Bundle extras = null;
                    ActivitySwitch.openActivity(TikuTenActivity.class,extras,getActivity());
                }else {
                    Toast.makeText(inflater.getContext(),"这个功能需要您激活模块才能用，请您先激活产品",Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_suipian = (Button) inflate.findViewById(R.id.btn_suipian);
        btn_suipian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tag = Common.CheckedLocalIsReged(inflater.getContext());
                if(tag) {
                    String move_key = AppApplication.Pre.toLowerCase().trim();
                    Bundle extras = null;
                    ActivitySwitch.openActivity(TikuAll2Activity.class,extras,getActivity());
                }else {
                    Toast.makeText(inflater.getContext(),"这个功能需要您激活模块才能用，请您先激活产品",Toast.LENGTH_LONG).show();
                }
            }
        });

        headView = (HeadView) inflate.findViewById(R.id.titlebar);

        out_line = (LinearLayout) inflate.findViewById(R.id.out_line_view);
        edit_key = (EditText) inflate.findViewById(R.id.edit_key);
        image_search = (ImageView) inflate.findViewById(R.id.image_search);
        image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is trimmed first, so input of only spaces becomes "" and is rejected
                // with a toast before any dialog or thread starts.
                String txt_key =edit_key.getText().toString().trim();
                if(txt_key.isEmpty()){
                    Toast.makeText(v.getContext(),"关键词不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                final WaitDialog waitDialog = Common.getWaitCustomDialog(getActivity());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The search text travels to SearchResultActivity under the key "txtkey",
                        // so the receiving screen must read that same key.
                        Bundle extras = new Bundle();
                        extras.putString("txtkey", txt_key);
                        ActivitySwitch.openActivity(SearchResultActivity.class, extras, getActivity());
                        waitDialog.dismiss();
                    }
                }).start();

            }
        });

        ///////////////////////////判断是否已经激活/////////////////////////////

        Boolean islock = false;
        //获取注册码
        String appIsReged = Common.getRegCode(getActivity(),AppApplication.Pre);
        // When the app is not registered, this branch is empty and islock stays false. An
        // unregistered install therefore skips the shadow comparison entirely.
        if(!Common.AppIsReged(getActivity(), AppApplication.Pre)){

        }else{
            //已经激活或者试用
            //获取本地注册信息
            String m_local_reg_info_shadow = Common.getAppIsReged_LocalRegInfoEncodedString(getActivity());
            // islock becomes true if the stored shadow differs from the current registration code,
            // or if it lacks the expected prefix.
            if(!m_local_reg_info_shadow.equals(appIsReged)) islock = true;
            if(!m_local_reg_info_shadow.startsWith(StringHelper.getRegCodePreString(AppApplication.Pre)))  islock = true;
            // An empty shadow overrides both tests above and leaves islock false. For example,
            // shadow "" with any nonempty code would set islock true at the first test, and this
            // line clears it again.
            if( m_local_reg_info_shadow == null || m_local_reg_info_shadow.equals("")) islock = false;
        }
        // The three lock checks run in this order and the first failure wins. Each failing branch
        // returns the inflated view before the title, web calls and panel clicks are set up.
        if(islock){
            out_line.setVisibility(View.INVISIBLE);
            // Records are deleted using the lowercased prefix and the code fetched with it.
            // AppIsReged above was called with the prefix as stored.
            String gen36 = Common.getRegCode(getActivity(),Pre);
            belrivelAppreginfoDb.delReginfos(getActivity(),Pre,gen36);
            Toast.makeText(getActivity(),"该产品已被锁定,原因：非法操作",Toast.LENGTH_LONG).show();
            ActivitySwitch.openActivity(LockinfoActivity.class,null,getActivity());
            return inflate;
        }
        // The second check relies on Common.AppisLock alone. Its branch matches the first one
        // except for the toast's stated reason.
        if(Common.AppisLock(getActivity())){
            out_line.setVisibility(View.INVISIBLE);
            String gen36 = Common.getRegCode(getActivity(),Pre);
            belrivelAppreginfoDb.delReginfos(getActivity(),Pre,gen36);
            Toast.makeText(getActivity(),"该产品已被锁定，原因：系统自动锁定",Toast.LENGTH_LONG).show();
            ActivitySwitch.openActivity(LockinfoActivity.class,null,getActivity());
            return inflate;
        }
       // The third check locks the app when Common.checkGenRight returns false, using the same
       // cleanup steps as the other two.
       if(!Common.checkGenRight(getActivity())){
            out_line.setVisibility(View.INVISIBLE);
           String gen36 = Common.getRegCode(getActivity(),Pre);
           belrivelAppreginfoDb.delReginfos(getActivity(),Pre,gen36);
            Toast.makeText(getActivity(),"该产品已被锁定，原因：系统基因错误",Toast.LENGTH_LONG).show();
           ActivitySwitch.openActivity(LockinfoActivity.class,null,getActivity());
            return inflate;
        }
        // This line is reached only when all three lock checks have passed.
        initTitleBar();
        // These web calls are started one after another right after the title is set. This method
        // does not wait for any of them or use a result from them.
        SiteApi.doAppIsLockedByWeb(inflate.getContext());
        SiteApi.doAppMsgAndSaveOrAddUsinginfoByWeb(inflate.getContext());

        // islock is necessarily false at this point, because a true value already returned above.
        // So auto-registration depends only on this second checkGenRight call, made with the
        // view's context.
        Boolean isAutoReg = true;
        if(islock) isAutoReg = false;
        if(!Common.checkGenRight(inflate.getContext())) isAutoReg = false;
        if(isAutoReg) {
            //自动注册
            SiteApi.doAppIsAutoRegByWeb(inflate.getContext());
        }

        //////////////////////////////////////////////////////////////
        //各功能入口
        LayoutOnClick(inflate, R.id.tiku_layout,TikuActivity.class);
        // Each panel id must match a LinearLayout in fragment_exam_default. Each click opens its
        // activity with no extras.
        LayoutOnClick(inflate, R.id.zhenti_layout,ZhentiActivity.class);
        LayoutOnClick(inflate, R.id.moni_layout,MoniActivity.class);
        LayoutOnClick(inflate, R.id.mymark_layout,TikuMarkActivity.class);
        LayoutOnClick(inflate, R.id.monimark_layout,MoniMarkActivity.class);
        LayoutOnClick(inflate, R.id.tree_layout,TreeTikuActivity.class);
        LayoutOnClick(inflate, R.id.zhentimark_layout,ZhentiMarkActivity.class);
        LayoutOnClick(inflate, R.id.error_layout,TikuErrorActivity.class);
        LayoutOnClick(inflate, R.id.monierror_layout,MoniErrorActivity.class);
        LayoutOnClick(inflate, R.id.zhentierror_layout,ZhentiErrorActivity.class);
        LayoutOnClick(inflate, R.id.random_layout,RandomPagerActivity.class);
        LayoutOnClick(inflate, R.id.note_layout,MyNoteActivity.class);
        LayoutOnClick(inflate, R.id.random_moni_layout,RandomMoniPagerActivity.class);
        LayoutOnClick(inflate, R.id.random_zhenti_layout,RandomZhentiPagerActivity.class);



        // The flag is set before lazyload is called, so lazyload can clear it at once if the base
        // class already marks the fragment visible.
        isPrepared = true;
        lazyload();

        // Registration is checked again here, so info runs only when AppIsReged returns false.
        if(!Common.AppIsReged(inflate.getContext(),AppApplication.Pre)){
            info(inflate.getContext());
        }


        return inflate;
    }

    /**
     * The title joins the app_name resource and the current app name with a dot. For example,
     * "Exam" and "Math" give "Exam.Math".
     */
    private void initTitleBar() {
        String title = getString(R.string.app_name);
        String appname = Common.getCurrentAppname(getActivity());
        title = title + "."+appname ;
        headView.setTitle(title);
    }

    @Override
    protected void lazyload() {
        // The flag is cleared only when both conditions hold. A hidden fragment keeps isPrepared
        // true until a later call finds it visible.
        if (isPrepared && isVisible) {
            isPrepared = false;
        }
    }

    private void info(Context context){
    }
}
