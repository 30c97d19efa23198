/*
 * Builds the about screen. Contact actions copy a unique code, QQ number or WeChat id to the
 * clipboard and open a QQ chat or web pages; the version row starts an upgrade check; the
 * permission row shows and can request storage and phone-state access; a label rates the Android
 * API level. Builds whose AppApplication.Pre is "anesthesia" in any letter case get an alternate
 * layout and alternate contact values. MyHandler, held statically and recreated by each initView,
 * relaunches the app, backs up local data and kills the process on msg_delete_db_ok.
 */
package com.belrivel.all.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.all.R;
import com.belrivel.all.app.AgentConfig;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.BaseLazyFragment;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.BelrivelAppinfoDb;
import com.belrivel.all.db.LocalRegInfoDb;
import com.belrivel.all.db.LockinfoDb;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.utils.Version;
import com.belrivel.all.utils.versionupgrade.Upgrader;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.HeadView;

import java.lang.ref.WeakReference;

public class TopSysinfoFragment extends BaseLazyFragment {

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    public static TopSysinfoFragment mineFragment;



    /**
     * Set in onCreateView and cleared by the first lazyload that finds the fragment visible, so
     * that pass runs once per created view.
     */
    private boolean isPrepared;

    private final LockinfoDb lockinfoDb = new LockinfoDb();
    private final LocalRegInfoDb localRegInfoDb = new LocalRegInfoDb();
    private final BelrivelAppinfoDb benshenmedappinfoDb = new BelrivelAppinfoDb();


    private Button btn_rebuild;
    private Button btn_bak_localdata;
    private Button btn_last_localdata;

    public static TopSysinfoFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new TopSysinfoFragment();
        }
        return mineFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set before the lazyload call below so that call can pass the prepared check; it still
        // returns early unless the inherited isVisible flag is true.
        isPrepared = true;

        View view = inflater.inflate(R.layout.fragment_topsysinfo, null);
        // The default layout is inflated first and replaced for the anesthesia build. Both layouts
        // must contain every id that initView looks up, or findViewById returns null and setting a
        // listener throws.
        if(AppApplication.Pre.toLowerCase().equals("anesthesia")){
            view = inflater.inflate(R.layout.fragment_topsysinfo_mazui, null);
        }
        initView(view);

        lazyload();
        return view;
    }

    /**
     * 唯一码
     */
    private Button btn_lianxi;
    private Button btn_copy;
    private Button btn_weixin_copy;

    private LinearLayout line_site;
    private LinearLayout line_apps;
    private LinearLayout line_koubei;
    private LinearLayout line_lock;
    private LinearLayout line_autoreg;

    private LinearLayout line_ver;
    private TextView text_ver;

    private LinearLayout line_quanxian;
    private TextView text_quanxian;

    private TextView txt_android_ver;


    private HeadView headView;
    private TextView txt_qq;
    private LinearLayout line_weixinmp;


    private CustomToast customToast;

    /**
     * Static, so only one handler exists at a time; each initView replaces it with one bound to
     * the current fragment.
     */
    private static MyHandler handler;


    /**
     * Message code acted on by MyHandler; any other what value only reaches super.handleMessage.
     */
    private static final int msg_delete_db_ok = 123;



    /**
     * Holds the fragment through a WeakReference so a queued message does not keep a destroyed
     * fragment alive. Messages that arrive after it is collected are dropped without calling
     * super.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TopSysinfoFragment> mOuter;

        public MyHandler(TopSysinfoFragment fragment) {
            mOuter = new WeakReference<TopSysinfoFragment>(fragment);
        }

        // 主线程运行
        @Override
        public void handleMessage(Message msg) {
            TopSysinfoFragment outer = mOuter.get();
            if (outer != null) {

                // The launch activity is started first, and the backup runs afterwards on a
                // separate thread. The kill runs only after Common.bakLocalData returns, so ending
                // the process does not cut the backup short.
                if(msg.what == msg_delete_db_ok)
                {
                    // 重启app
                    try {
                        // Any failure here, such as no attached activity or a null launch intent,
                        // is swallowed and the process is still killed after the backup.
                        Context context = outer.getActivity().getBaseContext();
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        outer.startActivity(launchIntent);
                    } catch (Exception e) {
                    }

                    // 备份本地数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.bakLocalData();
                            // 备份写完后结束当前进程
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).start();
                }

                super.handleMessage(msg);
            }
        }
    }


    private void initView(View view) {

        handler = new MyHandler(this);
        customToast = new CustomToast(view.getContext());

        // 标题
        String appName = getString(R.string.app_name);
        String title = appName + "." + "关于我们";
        headView = (HeadView) view.findViewById(R.id.titlebar);
        headView.setTitle(title);


        txt_qq = view.findViewById(R.id.txt_qq);
        txt_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unique code is copied before QQ opens so the user can paste it into the
                // chat. The QQ number comes from AppConfig, with the alternate value for the
                // anesthesia build.
                String unique_code = Common.getWeiyiCode(view.getContext());

                String qq = AppConfig.zhuce_qq.trim();
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")){
                    qq =  AppConfig.zhuce_qq_mazui;
                }

                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Utils.copy(view.getContext(), unique_code);
                customToast.showToast("唯一码："+unique_code + MyString.getStrCopied());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // startActivity throws when no installed app handles the mqqwpa scheme; the
                // exception is swallowed, leaving only the toast and the clipboard copy.
                try{
                    startActivity(intent);
                }catch (Exception e){

                }

            }
        });


        btn_lianxi = (Button) view.findViewById(R.id.btn_lianxi);
        // Same steps as the txt_qq click: copy the unique code, show it in a toast, then try to
        // open the QQ chat.
        btn_lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String unique_code = Common.getWeiyiCode(view.getContext());

                String qq = AppConfig.zhuce_qq.trim();
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")){
                    qq =  AppConfig.zhuce_qq_mazui;
                }

                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Utils.copy(view.getContext(), unique_code);
                customToast.showToast("唯一码："+unique_code + MyString.getStrCopied());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try{
                    startActivity(intent);

                }catch (Exception e){

                }
            }
        });
        btn_weixin_copy = (Button) view.findViewById(R.id.btn_weixin_copy);
        btn_weixin_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the WeChat id is copied and shown; unlike the QQ actions, no app is opened.
                String weixin = AppConfig.zhuce_weixin.trim();
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")){
                    weixin =  AppConfig.zhuce_weixin_mazui;
                }
                Utils.copy(view.getContext(), weixin);
                customToast.showToast(weixin+MyString.getStrCopied());
            }
        });



        btn_copy = (Button) view.findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String qq = AppConfig.zhuce_qq.trim();
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")){
                    qq =  AppConfig.zhuce_qq_mazui;
                }
                Utils.copy(view.getContext(), qq);
                customToast.showToast(qq+MyString.getStrCopied());
            }
        });

        line_weixinmp = (LinearLayout) view.findViewById(R.id.line_weixinmp);
        line_weixinmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(view.getContext(), AppConfig.my_url_weixinmp);
            }
        });


        line_site = (LinearLayout) view.findViewById(R.id.line_site);


        line_apps = (LinearLayout) view.findViewById(R.id.line_apps);


        line_koubei = (LinearLayout) view.findViewById(R.id.line_koubei);

        line_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(view.getContext(), AppConfig.myAppsDownloads);
            }
        });

        line_koubei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(view.getContext(), AppConfig.myAppsKoubeiwaterfall);
            }
        });


        line_ver = (LinearLayout) view.findViewById(R.id.line_ver);
        line_ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AgentConfig.using_agent selects the agent upgrade path, and otherwise the
                // standard upgrader runs. The outer view's context is used, not the clicked row's.
                if(AgentConfig.using_agent){
                    Upgrader.doUpgrade_agent(view.getContext());
                }else{
                    Upgrader.doUpgrade(view.getContext());
                }
            }
        });


        // 显示版本号
        String appVer = String.valueOf(Version.getversionCode(view.getContext()));
        text_ver = view.findViewById(R.id.text_ver);

        // Example: without an agent, version name 2.1 and version code 21 give "官方渠道2.1(21)"; with
        // an agent the prefix is the agent name followed by 渠道：.
        String promotion = AgentConfig.using_agent?AgentConfig.agent_name+"渠道：":"官方渠道";

        text_ver.setText(promotion+ getAppVersionName(view.getContext()) + "(" + appVer + ")");



        // 检测授权情况
        Boolean hasWritePermission = Common.check_permission(view.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Boolean hasReadPhoneStatePermission = Common.check_permission(view.getContext(), android.Manifest.permission.READ_PHONE_STATE);

        line_quanxian = view.findViewById(R.id.line_quanxian);
        text_quanxian = view.findViewById(R.id.text_quanxian);
        line_quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean hasWritePermission = Common.check_permission(view.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Boolean hasReadPhoneStatePermission = Common.check_permission(view.getContext(), android.Manifest.permission.READ_PHONE_STATE);

                // When both permissions are held the text shows the granted message. Otherwise
                // both are requested again with request code 1, and this listener leaves the text
                // unchanged.
                if (hasWritePermission && hasReadPhoneStatePermission) {
                    text_quanxian.setText("必备权限已经获取");
                } else {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE},
                            1
                    );
                }
            }
        });


        String permissionText = "";
        // Four cases, one for each combination of the two checks; each message names the
        // permission that is still missing.
        if(hasWritePermission && hasReadPhoneStatePermission){
            permissionText = "必备权限已经获取";
        }else if(hasWritePermission && !hasReadPhoneStatePermission){
            permissionText = "【存储权限】已获取,您还需要设置[电话]权限";
        }else if(!hasWritePermission && hasReadPhoneStatePermission){
            permissionText = "【电话】权限已获取,您还需要设置[存储]权限";
        }else {
            permissionText = "必备权限未获取，您需要设置[电话]、【存储】权限";
        }
        text_quanxian.setText(permissionText);


        txt_android_ver = view.findViewById(R.id.txt_android_ver);
        int ver = Build.VERSION.SDK_INT;
        String API_str = "API "+ String.valueOf(ver) + " ";
        // JELLY_BEAN_MR1 is API 17, which is Android 4.2. For example, API 16 yields "API 16
        // 版本太低，建议升级到Android 4.2以上".
        if(ver >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            API_str += "合适版本";
        } else {
            API_str += "版本太低，建议升级到Android 4.2以上";
        }
        txt_android_ver.setText(API_str);
    }

    // 获取应用版本名称
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    @Override
    protected void lazyload() {
        // isVisible is an inherited flag. Past the guard, the method only clears isPrepared so
        // later calls return at once; it does no loading of its own.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
    }
}
