/*
 * Builds a settings and information screen that shows the app title, version, Android API level
 * and permission status, and wires taps to open configured URLs, copy contact values to the
 * clipboard, start an upgrade, and manage local SQLite files. One of two layouts is inflated,
 * chosen by AppApplication.Pre, and initView looks up the same ids in either, so both layouts must
 * define them. The rebuild button runs on worker threads: it deletes database files, restores or
 * backs up local data once, then downloads a fresh database with xUtils HttpUtils. On success the
 * download callback posts msg_delete_db_ok to the static MyHandler, which relaunches the app,
 * backs up local data and kills the process. initView must run before download_database, because
 * it assigns handler, pb, tv_pb and btn_rebuild, which the callbacks use.
 */
package com.belrivel.all.fragment;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.all.R;
import com.belrivel.all.app.AgentConfig;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.BaseLazyFragment;
import com.belrivel.all.app.Conf;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.BelrivelAppinfoDb;
import com.belrivel.all.db.DBConfig;
import com.belrivel.all.db.DBConfig2;
import com.belrivel.all.db.DBConfigBelrivel;
import com.belrivel.all.db.LocalRegInfoDb;
import com.belrivel.all.db.LockinfoDb;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.utils.Version;
import com.belrivel.all.utils.versionupgrade.Upgrader;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.HeadView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

public class SysinfoFragment extends BaseLazyFragment{
    /**
     * Shared instance for getInstance: created on the first call and returned unchanged on every
     * later call.
     */
    public static SysinfoFragment mineFragment=null;
    public static SysinfoFragment getInstance() {
        if(mineFragment==null){
            mineFragment = new SysinfoFragment();
        }
        return mineFragment;
    }
    /**
     * Set true in onCreateView and cleared in lazyload once the fragment is visible, so the
     * lazyload guard lets through at most one pass per created view.
     */
    private boolean isPrepared;
    private LinearLayout line_site,line_apps,line_koubei,line_ver,line_quanxian,line_weixinmp,line_open,line_autoreg,line_lock;
    private Button btn_copy,btn_lianxi,btn_bak_localdata,btn_last_localdata,btn_rebuild,btn_remove_data;
    private Button btn_weixin_copy;
    private TextView txt_qq,text_ver,txt_android_ver,text_quanxian;
    private final LockinfoDb lockinfoDb=new LockinfoDb();
    private final LocalRegInfoDb localRegInfoDb=new LocalRegInfoDb();
    private final BelrivelAppinfoDb benshenmedappinfoDb=new BelrivelAppinfoDb();
    private CustomToast customToast;
    private ProgressBar pb;
    private TextView tv_pb;
    /**
     * Inflates with a null parent, so the root layout's own layout params are not applied against
     * a container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isPrepared = true;
        View view= inflater.inflate(R.layout.fragment_sysinfo,null);
        // The default layout is inflated first and then replaced, so for a Pre of "Anesthesia"
        // (any case) the first view is discarded and only the second one is wired and returned.
        if(AppApplication.Pre.toLowerCase().equals("anesthesia")){
            view= inflater.inflate(R.layout.fragment_sysinfo_mazui,null);
        }

        // initView runs before lazyload so that views and the handler already exist if lazyload's
        // body ever uses them.
        initView(view);
        lazyload();
        return view;
    }

    /**
     * Reads this package's versionName from the PackageManager; if the lookup throws, the
     * exception is swallowed and null is returned, which string concatenation at the version label
     * renders as "null".
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {

        }
        return versionName;
    }
    /**
     * The only message code MyHandler reacts to; the download success callback sends it.
     */
    private  static final int msg_delete_db_ok=123;
    /**
     * Static, and replaced by a new MyHandler on each initView, so the download callback always
     * posts to the handler of the most recently built view.
     */
    private static MyHandler handler;
    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
     * alive; if the fragment is already collected, the message is dropped, including the super
     * call.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SysinfoFragment> mOuter;
        public MyHandler(SysinfoFragment fragment) {
            mOuter = new WeakReference<SysinfoFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            SysinfoFragment outer = mOuter.get();
            if (outer != null) {
                if(msg.what ==msg_delete_db_ok){

                    // relaunch the app, then end the current process once the backup is written
                    try {
                        // getLaunchIntentForPackage can return null. The resulting exception is
                        // swallowed here, so the process is still killed after the backup with no
                        // relaunch queued.
                        Intent launchIntent = outer.getActivity().getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage( outer.getActivity().getBaseContext().getPackageName() );
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        outer.startActivity(launchIntent);
                    } catch (Exception e) {  }
                    // Runs the backup and the kill off the UI thread so a slow Common.bakLocalData
                    // does not block message handling.
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            Common.bakLocalData();
                            // Ends this process once the backup is written and the relaunch intent
                            // is handed to the system, so the new start opens with the freshly
                            // downloaded database.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).start();
                }

                super.handleMessage(msg);
            }
        }
    }

    private void initView(View v) {
        // Created before any click listener, because the rebuild flow reaches this field through
        // download_database.
        handler = new MyHandler(this);
        pb =  (ProgressBar) v.findViewById(R.id.pb);
        tv_pb =  (TextView) v.findViewById(R.id.tv_pb);
        customToast=new CustomToast(v.getContext());
        headView = (HeadView) v.findViewById(R.id.titlebar);
        line_site=(LinearLayout) v.findViewById(R.id.line_site);
        line_apps = (LinearLayout) v.findViewById(R.id.line_apps);
        line_koubei = (LinearLayout) v.findViewById(R.id.line_koubei);
        btn_rebuild=(Button) v.findViewById(R.id.btn_rebuild);

        btn_remove_data=(Button) v.findViewById(R.id.btn_remove_data);

        // Deletes the main database and the local database, each with its -shm, -wal and -journal
        // companions, all under DBConfig2.getDB_PATH() with the Pre prefix; e.g. Pre "abc" removes
        // "abc.db" and "abc_local.db-wal". Work runs on the UI thread, missing files are skipped,
        // and delete results are not checked, so the toast appears either way.
        btn_remove_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                {
                    String str=DBConfig2.getDB_PATH() + AppApplication.Pre + ".db";
                    File f=new File(str);
                    if(f.exists()){
                        f.delete();
                    }
                }
                {
                    String str=DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-shm";
                    File f=new File(str);
                    if(f.exists()){
                        f.delete();
                    }
                }
                {
                    String str=DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-wal";
                    File f=new File(str);
                    if(f.exists()){
                        f.delete();
                    }
                }
                {
                    String str=DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-journal";
                    File f=new File(str);
                    if(f.exists()){
                        f.delete();
                    }
                }

                {
                    String str=DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db";
                    File f=new File(str);
                    if(f.exists()){
                        f.delete();
                    }
                }
                {
                    String str=DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db-wal";
                    File f=new File(str);
                    if(f.exists()){
                        f.delete();
                    }
                }
                {
                    String str=DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db-shm";
                    File f=new File(str);
                    if(f.exists()){
                        f.delete();
                    }
                }
                {
                    String str=DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db-journal";
                    File f=new File(str);
                    if(f.exists()){
                        f.delete();
                    }
                }


                Toast.makeText(view.getContext(), "\u4ea7\u54c1\u5378\u8f7d\u5b8c\u6210", Toast.LENGTH_LONG).show();

            }
        });

        String str_appname = getString(R.string.app_name);
        // Title is the app_name resource, a dot, then Common.getCurrentAppname for this activity.
        String title= str_appname+"."+ Common.getCurrentAppname(getActivity());
        headView.setTitle(title);

        // These three row listeners are set again further down on freshly looked-up views;
        // setOnClickListener replaces the earlier listener, so the later ones are the ones in
        // effect.
        line_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(v.getContext(), AppConfig.mySite);
            }
        });

        line_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(v.getContext(), AppConfig.myAppsDownloads);
            }
        });

        line_koubei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(v.getContext(), AppConfig.myAppsKoubeiwaterfall);
            }
        });

        btn_last_localdata=(Button) v.findViewById(R.id.btn_last_localdata);
        btn_last_localdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both data buttons are switched off so a restore and a backup are not started
                // together from this screen.
                btn_last_localdata.setEnabled(false);
                btn_bak_localdata.setEnabled(false);


                // The restore source is the Pre "_local.db" under the old-path directory, which is
                // exactly where the backup button writes its copy; the copy itself runs on a new
                // thread only when that file exists.
                final String db_local_path_old =DBConfig2.get_OLD_DB_PATH()+ AppApplication.Pre+ "_local.db";
                final String db_local_path_new =DBConfig2.getDB_PATH()+ AppApplication.Pre+ "_local.db";
                File f=new File(db_local_path_old);
                if(f.exists() ){
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            Common.copyOldLocalData(true);
                        }
                    }).start();
                }else{
                    Toast.makeText(view.getContext(), "\u6ca1\u6709\u9700\u8981\u66f4\u65b0\u7684\u65e7\u7248\u672c\u6570\u636e", Toast.LENGTH_LONG).show();
                }

            }
        });

        btn_bak_localdata=(Button) v.findViewById(R.id.btn_bak_localdata);
        btn_bak_localdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission request is asynchronous. Until storage is granted the tap ends
                // here, with both buttons still on for a tap after the user's answer.
                ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE,READ_PHONE_STATE},1);
                if(!Common.check_permission(view.getContext(), WRITE_EXTERNAL_STORAGE)){
                    return;
                }
                btn_bak_localdata.setEnabled(false);
                btn_last_localdata.setEnabled(false);
                // Backup target is the old-path "_local.db", the same file the restore button
                // checks for, so a backup made here is what a later restore picks up.
                final String product_db_local_path_bak =DBConfig2.get_OLD_DB_PATH()+ AppApplication.Pre+ "_local.db";
                final String product_db_local_path =DBConfig2.getDB_PATH()+ AppApplication.Pre+ "_local.db";
                String bakPath= DBConfig2.get_OLD_DB_PATH();
                File bakDir=new File(bakPath);
                // Creates the backup directory first so the copy has a folder to write into.
                if(!bakDir.exists()){
                    bakDir.mkdirs();
                }
                File f=new File(product_db_local_path);
                // The copy runs on a worker thread and only when a current local database exists;
                // otherwise a toast reports there is nothing to back up.
                if(f.exists()  ){
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            Common.copyFile(product_db_local_path,product_db_local_path_bak);
                        }
                    }).start();
                }else{
                    Toast.makeText(view.getContext(),  "\u6ca1\u6709\u672c\u5730\u6570\u636e\u53ef\u5907\u4efd", Toast.LENGTH_LONG).show();
                }

            }
        });


        btn_rebuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled at once so a second tap cannot start a parallel delete and download.
                btn_rebuild.setEnabled(false);
                final  String db_default_name =Conf.db_default_name;


                final   String   db_name_new=AppApplication.DatabaseNameCurrent;
                // Outer worker thread: deletes the DBConfigBelrivel database and the Pre main
                // database with its companions, then runs the restore-and-download steps on an
                // inner thread and waits for it.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        {
                            String str=DBConfigBelrivel.getDB_PATH() + DBConfigBelrivel.DB_NAME;
                            File f=new File(str);
                            if(f.exists()){
                                f.delete();
                            }
                        }
                        {
                            String str=DBConfig2.getDB_PATH() + AppApplication.Pre + ".db";
                            File f=new File(str);
                            if(f.exists()){
                                f.delete();
                            }
                        }
                        {
                            String str=DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-shm";
                            File f=new File(str);
                            if(f.exists()){
                                f.delete();
                            }
                        }
                        {
                            String str=DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-wal";
                            File f=new File(str);
                            if(f.exists()){
                                f.delete();
                            }
                        }
                        {
                            String str=DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-journal";
                            File f=new File(str);
                            if(f.exists()){
                                f.delete();
                            }
                        }
                        // Inner thread: initialises the database through
                        // Common.initDatabaseBelrivel2 after the deletions above, handles local
                        // data only when storage permission is granted, then downloads the current
                        // database whether or not permission was granted.
                        final Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Common.initDatabaseBelrivel2(btn_rebuild.getContext());
                                if(Common.check_permission(btn_rebuild.getContext(), WRITE_EXTERNAL_STORAGE)){
                                    // A persisted flag under the key Pre + "_check_loaded_local"
                                    // records whether local data has already been migrated; a
                                    // missing value reads as null and is treated as false.
                                    Boolean  check_loaded_local =(Boolean)ObjectWR.read(btn_rebuild.getContext(), AppApplication.Pre+"_check_loaded_local");

                                    if(check_loaded_local==null){
                                        check_loaded_local=false;
                                    }
                                    // Already migrated: back up the current local data. Not yet
                                    // migrated: prefer the old-path "_local.db", copy it in and
                                    // delete it so it is not restored again, else fall back to
                                    // "_local_bak.db".
                                    if(check_loaded_local){
                                        Common.bakLocalData();
                                    }else{
                                        String db_old_local_bak_path =DBConfig2.get_OLD_DB_PATH()+ AppApplication.Pre +"_local_bak.db";
                                        String db_old_local_path =DBConfig2.get_OLD_DB_PATH()+ AppApplication.Pre +"_local.db";
                                        String db_new_local_path =DBConfig2.getDB_PATH()+  AppApplication.Pre +"_local.db";

                                        File f_old_bak =new File(db_old_local_bak_path);
                                        File f_old =new File(db_old_local_path);
                                        File f_new =new File(db_new_local_path);
                                        if(f_old.exists()){
                                            Common.copyOldLocalData(true);
                                            f_old.delete();

                                        }else if(f_old_bak.exists()){

                                            Common.copyBakLocalData(true);
                                        }
                                        // The flag is written true even when neither old file
                                        // existed, so this one-time migration is attempted only on
                                        // the first rebuild.
                                        ObjectWR.write(btn_rebuild.getContext(), true, AppApplication.Pre + "_check_loaded_local");
                                    }

                                }
                                download_database( btn_rebuild.getContext(),AppApplication.DatabaseNameCurrent);
                            }
                        });
                        // join keeps the outer thread alive until the inner one, including the
                        // download call, has returned.
                        try{

                            th.start();
                            th.join();
                        }catch(InterruptedException e){
                            Toast.makeText(btn_rebuild.getContext(), e.toString(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();

                        }
                    }
                }).start();

            }
        });


        // Copies the code from Common.getWeiyiCode to the clipboard, shows it in a toast, then
        // opens an mqqwpa chat URL; the uin is zhuce_qq_mazui when Pre lower-cased is
        // "anesthesia", otherwise the trimmed zhuce_qq.
        txt_qq=(TextView)v.findViewById(R.id.txt_qq);
        txt_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fanhuiweiyima=Common.getWeiyiCode(v.getContext());
                String qq = AppConfig.zhuce_qq.trim();
                String url = "mqqwpa://im/chat?chat_type=wpa&uin="+( AppApplication.Pre.toLowerCase().equals("anesthesia") ? AppConfig.zhuce_qq_mazui:qq);
                Utils.copy(v.getContext(), fanhuiweiyima);
                customToast.showToast("唯一码："+ fanhuiweiyima + MyString.getStrCopied());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Any failure to start the chat activity, such as no app handling the mqqwpa
                // scheme, is swallowed after the clipboard copy has already happened.
                try {
                    startActivity(intent);
                }catch(Exception e){};
            }
        });
        btn_lianxi=(Button)v.findViewById(R.id.btn_lianxi);
        // Same behaviour as the txt_qq tap: copy the code, toast, and open the chat URL chosen by
        // Pre.
        btn_lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fanhuiweiyima=Common.getWeiyiCode(v.getContext());
                String qq = AppConfig.zhuce_qq.trim();
                String url = "mqqwpa://im/chat?chat_type=wpa&uin="+(AppApplication.Pre.toLowerCase().equals("anesthesia") ? AppConfig.zhuce_qq_mazui:qq);
                Utils.copy(v.getContext(), fanhuiweiyima);
                customToast.showToast("唯一码："+ fanhuiweiyima + MyString.getStrCopied());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                }catch(Exception e){};
            }
        });
        btn_weixin_copy =(Button)v.findViewById(R.id.btn_weixin_copy);
        // Copies the trimmed zhuce_weixin value, or zhuce_weixin_mazui untrimmed for the
        // "anesthesia" prefix, and echoes it in a toast.
        btn_weixin_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String weixin = AppConfig.zhuce_weixin.trim();
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")){
                    weixin=AppConfig.zhuce_weixin_mazui;
                }
                Utils.copy(v.getContext(), weixin);
                customToast.showToast(weixin + MyString.getStrCopied());
            }
        });

        btn_copy =(Button)v.findViewById(R.id.btn_copy);
        // Copies only the contact number, chosen by Pre as above, without opening any chat.
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qq = AppConfig.zhuce_qq.trim();
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")){
                    qq=AppConfig.zhuce_qq_mazui;
                }
                Utils.copy(v.getContext(), qq);
                customToast.showToast(qq + MyString.getStrCopied());
            }
        });
        line_weixinmp =(LinearLayout)v.findViewById(R.id.line_weixinmp);
        line_weixinmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(v.getContext(),AppConfig.my_url_weixinmp);

            }
        });
        // Looks the three rows up again and re-registers the apps and koubei listeners, replacing
        // the ones set earlier with the same URLs.
        line_site=(LinearLayout) v.findViewById(R.id.line_site);
        line_apps = (LinearLayout) v.findViewById(R.id.line_apps);
        line_koubei = (LinearLayout) v.findViewById(R.id.line_koubei);
        line_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(v.getContext(),AppConfig.myAppsDownloads);
            }
        });
        line_koubei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(v.getContext(), AppConfig.myAppsKoubeiwaterfall);
            }
        });


        line_ver = (LinearLayout) v.findViewById(R.id.line_ver);
        // Upgrade goes through the agent path when AgentConfig.using_agent is set, otherwise
        // through the regular path.
        line_ver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(AgentConfig.using_agent){
                    Upgrader.doUpgrade_agent(v.getContext());
                }else{
                    Upgrader.doUpgrade(v.getContext());
                }

            }
        });
        // versionCode as text, shown in parentheses after versionName.
        String app_ver=String.valueOf(Version.getversionCode(v.getContext()));

        text_ver=(TextView)v.findViewById(R.id.text_ver);


        // Label is a channel prefix (agent name plus a suffix, or a fixed text when no agent is
        // used), then versionName, then "(" versionCode ")"; e.g. versionName "2.1" and code 35
        // end the label with "2.1(35)".
        text_ver.setText("" + (  AgentConfig.using_agent ? AgentConfig.agent_name+"\u6e20\u9053\uff1a" : "\u5b98\u65b9\u6e20\u9053"  )  + getAppVersionName(v.getContext()) + "(" + app_ver + ")"  );

        //额外权限获取
        Boolean permission_WRITE_EXTERNAL_STORAGE = Common.check_permission(v.getContext(), WRITE_EXTERNAL_STORAGE);
        // Both permissions are checked once while the view is built; the label below reflects this
        // moment and is only refreshed by a tap when both are granted.
        Boolean permission_READ_PHONE_STATE = Common.check_permission(v.getContext(), READ_PHONE_STATE);
        line_quanxian = (LinearLayout) v.findViewById(R.id.line_quanxian);
        text_quanxian = (TextView) v.findViewById(R.id.text_quanxian);

        line_quanxian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Re-checks on each tap: with both granted the label switches to the granted
                // message, otherwise both permissions are requested with code 1 and the label is
                // left unchanged.
                Boolean permission_WRITE_EXTERNAL_STORAGE = Common.check_permission(v.getContext(), WRITE_EXTERNAL_STORAGE);
                Boolean  permission_READ_PHONE_STATE= Common.check_permission(v.getContext(), READ_PHONE_STATE);
                if(permission_WRITE_EXTERNAL_STORAGE&& permission_READ_PHONE_STATE){
                    text_quanxian.setText("\u5fc5\u5907\u6743\u9650\u5df2\u7ecf\u83b7\u53d6");

                }else{
                    String[] permissions=new String []{WRITE_EXTERNAL_STORAGE,READ_PHONE_STATE};
                    ActivityCompat.requestPermissions(getActivity(), permissions, 1);

                }

            }
        });
        // The four conditions are mutually exclusive, so exactly one message is appended and the
        // other three add "". E.g. storage granted and phone state denied selects only the second
        // message.
        String text_q= permission_WRITE_EXTERNAL_STORAGE&&permission_READ_PHONE_STATE?  "\u5fc5\u5907\u6743\u9650\u5df2\u7ecf\u83b7\u53d6"  :"";
        text_q+=permission_WRITE_EXTERNAL_STORAGE &&!permission_READ_PHONE_STATE  ?     "\u3010\u5b58\u50a8\u6743\u9650\u3011\u5df2\u83b7\u53d6,\u60a8\u8fd8\u9700\u8981\u8bbe\u7f6e[\u7535\u8bdd]\u6743\u9650" :"";
        text_q+=!permission_WRITE_EXTERNAL_STORAGE &&permission_READ_PHONE_STATE  ?     "\u3010\u7535\u8bdd\u3011\u6743\u9650\u5df2\u83b7\u53d6,\u60a8\u8fd8\u9700\u8981\u8bbe\u7f6e[\u5b58\u50a8]\u6743\u9650" :"";
        text_q+=(!permission_WRITE_EXTERNAL_STORAGE &&!permission_READ_PHONE_STATE)? "\u5fc5\u5907\u6743\u9650\u672a\u83b7\u53d6\uff0c\u60a8\u9700\u8981\u8bbe\u7f6e[\u7535\u8bdd]\u3001\u3010\u5b58\u50a8\u3011\u6743\u9650":"";

        text_quanxian.setText(text_q);
        txt_android_ver=(TextView)v.findViewById(R.id.txt_android_ver);
        // API levels of JELLY_BEAN_MR1 (17) and above get the first suffix; e.g. API 16 produces
        // "API 16 " followed by the second, longer message.
        int sdk_int=Build.VERSION.SDK_INT;

        String txt_android="API "+String.valueOf(sdk_int);

        txt_android+=" ";
        txt_android+=sdk_int>=Build.VERSION_CODES.JELLY_BEAN_MR1?  "\u5408\u9002\u7248\u672c"   :  "\u7248\u672c\u592a\u4f4e\uff0c\u5efa\u8bae\u5347\u7ea7\u5230Android 4.2\u4ee5\u4e0a";

        txt_android_ver.setText(txt_android);




    }

    /**
     * Builds the remote URL as Conf.api_database_dir_url plus the name and the local target as
     * DBConfig.getDB_PATH() plus the same name, then downloads one onto the other.
     */
    private void download_database(final Context context,String db_name_new){
        final String   db_url =Conf.api_database_dir_url+db_name_new;
        final String   db_path =DBConfig.getDB_PATH()+db_name_new;
        //删除新版本之前删除原来的数据库文件
        File file= new File(db_path );
        if (file.exists()) {
            file.delete();
         }

        HttpUtils http = new HttpUtils();
        // Progress, failure and success are reported through this xUtils RequestCallBack, whose
        // methods update the progress views and the rebuild button.
        http.download( db_url,db_path,true, true, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                pb.setVisibility(View.VISIBLE);
                tv_pb.setVisibility(View.VISIBLE);
                // total and current are cast to int for the ProgressBar; the percent is computed
                // in long, multiplying before dividing, e.g. current 500000 of total 2000000 gives
                // 50000000 / 2000000 = 25, shown as "25%".
                pb.setMax((int)total);
                pb.setProgress((int)current);
                tv_pb.setText((current * 100) / total + "%");

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Reports the xUtils error text in a toast; no retry is made here.
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Hands off to MyHandler, which relaunches the app and, after a local backup,
                // kills this process; the text set below is only visible until then.
                handler.sendEmptyMessage(msg_delete_db_ok);

                btn_rebuild.setText("\u91cd\u5efa\u5b8c\u6210\u91cd\u65b0\u542f\u52a8APP\u5373\u53ef....2\u79d2\u540e\u81ea\u52a8\u5173\u95ed");
                tv_pb.setVisibility(View.VISIBLE);
                tv_pb.setText("");

            }
        });


    }
    private HeadView headView;
    @Override
    protected void lazyload() {

        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
    }
}
