/*
 * Lists app entries and lets each row download, upgrade or open that app's database. getView binds
 * a recycled row in two steps. initWidgetsView picks the visible buttons from whether the database
 * file exists and from the version recorded in BelrivelAppinfoDb. setData then fills in the name
 * and attaches the click handlers. Download and upgrade fetch the file under a ".tmp" name with
 * HttpUtils and pass progress, failure and arrival to downloadCallBack. On arrival the file takes
 * its final name, the record is saved on a worker thread, and startMainActivity sets
 * AppApplication's static current-database fields, prepares local data on a worker thread and
 * opens MainActivity.
 */
package com.belrivel.all.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.all.MainActivity;
import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.Conf;
import com.belrivel.all.db.BelrivelAppinfoDb;
import com.belrivel.all.db.DBConfig;
import com.belrivel.all.db.DBConfig2;
import com.belrivel.all.entities.BelrivelAppinfo;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.AppSharedPre;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.widget.WaitDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

/**
 * Each row offers a download, start or upgrade button for one BelrivelAppinfo, chosen by whether
 * its database file exists and by the version stored locally.
 */
public class FragmentAppsListViewAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;
    private final List<BelrivelAppinfo>  data;
    private final Context context;
    /**
     * Dialog from the latest startMainActivity call; each call replaces it, so each worker thread
     * dismisses its own copy instead.
     */
    private WaitDialog waitCustomDialog=null;
    /**
     * Reads and writes the local app records, keyed by app code, which hold the installed database
     * version compared in initWidgetsView.
     */
    private final BelrivelAppinfoDb benshenmedappinfoDb=new BelrivelAppinfoDb();

    /**
     * Holder of the row getView bound last; setData reaches the name view and buttons through this
     * field, which at that moment is the tag of the same convertView.
     */
    Widgets widgets = null;
    public class Widgets {
        public TextView textview_appname;
        public ImageView right_btn_down;
        public ImageView right_btn_start;
        public ImageView right_btn_upgrade;
        public LinearLayout linear_item;
        public ProgressBar pb;
        public TextView tv_pb;
        /** The app this row is bound to now; a download's progress shows only while it matches. */
        public String appcode;
    }
    /**
     * The list is kept by reference, so later changes to it show after notifyDataSetChanged; the
     * context must be an Activity because startMainActivity casts it to one.
     */
    public FragmentAppsListViewAdapter(List<BelrivelAppinfo> data, Context context) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list then shows no rows.
        if(data!=null)
            return data.size();
        else
            return  0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        //第一步:
        //先判断是否已经建立了视图:即convertView
        if (convertView == null) {//如果缺少,则创建一个UI出来.

            // A new row caches its views in the tag, so a recycled row skips the findViewById
            // lookups.
            widgets =new Widgets();
            //第二步:创建一个view
            convertView = layoutInflater.inflate(R.layout.fragment_apps_listview, null);

            //第三步:插入对应的视图
            widgets.textview_appname=((TextView) convertView.findViewById(R.id.textview_appname));
            widgets.right_btn_down=((ImageView) convertView.findViewById(R.id.right_btn_down));
            widgets.right_btn_upgrade=((ImageView) convertView.findViewById(R.id.right_btn_upgrade));
            widgets.right_btn_start=((ImageView) convertView.findViewById(R.id.right_btn_start));
            widgets.pb=((ProgressBar) convertView.findViewById(R.id.pb));
            widgets.tv_pb=((TextView) convertView.findViewById(R.id.tv_pb));
            widgets.linear_item=((LinearLayout) convertView.findViewById(R.id.linear_item));

            //第四步:在此保存UI
            convertView.setTag(widgets);


        } else {
            widgets =(Widgets) convertView.getTag();//从新获取list_item_item已经保存好的控件
        }
        // Button states are set before text and listeners; both steps read the holder back from
        // convertView's tag.
        initWidgetsView(position,convertView);
        setData(position, convertView);

        return convertView;
    }

    private void initWidgetsView(int position,View convertView) {
        Widgets widgets = (Widgets) convertView.getTag();
        BelrivelAppinfo item = data.get(position);
        String appcode=item.getAppcode();
        // Null when this device has no record for the app code yet.
        BelrivelAppinfo temp=benshenmedappinfoDb.getModel(context,appcode);

        // A row left disabled, or with progress, by a download of the app it showed before starts
        // anew.
        widgets.textview_appname.setEnabled(true);
        widgets.right_btn_down.setEnabled(true);
        widgets.right_btn_upgrade.setEnabled(true);
        widgets.pb.setProgress(0);
        widgets.tv_pb.setText("");
        // The same path that the start, name, download and upgrade handlers use.
        String databeashPathName =  DBConfig.getDB_PATH()+ item.getDatabase_name();
        File  file=new  File(databeashPathName);
        if(!file.exists()){
            //没有下载
            widgets.right_btn_down.setVisibility(View.VISIBLE);
            widgets.right_btn_start.setVisibility(View.GONE);
            widgets.right_btn_upgrade.setVisibility(View.GONE);
        }else{

            // The file is present but no version is recorded, so upgrade is offered alongside
            // start.
            if(temp==null){
                //已经下载
                widgets.right_btn_down.setVisibility(View.GONE);
                widgets.right_btn_start.setVisibility(View.VISIBLE);
                widgets.right_btn_upgrade.setVisibility(View.VISIBLE);
            }else{
                // Example: recorded version 3 and listed version 4 show start and upgrade;
                // recorded 4 and listed 4 show start only.
                if(temp.getDatabase_ver()<item.getDatabase_ver()){
                    //已经有更高版本的数据库
                    widgets.right_btn_down.setVisibility(View.GONE);
                    widgets.right_btn_start.setVisibility(View.VISIBLE);
                    widgets.right_btn_upgrade.setVisibility(View.VISIBLE);
                }else{
                    widgets.right_btn_down.setVisibility(View.GONE);
                    widgets.right_btn_start.setVisibility(View.VISIBLE);
                    widgets.right_btn_upgrade.setVisibility(View.GONE);
                }
            }
        }
    }




/**
 * Records a finished download. A new app code adds the item as it stands; a known one is
 * overwritten with the item's fields, keeping the existing row id and setting is_current 0 and
 * status 1.
 */
private void  saveBelrivelAppinfo(BelrivelAppinfo item){
     String appcode=item.getAppcode();
    BelrivelAppinfo temp=benshenmedappinfoDb.getModel(context,appcode);
    if(temp==null){
        //第一次打开
         benshenmedappinfoDb.Add(context,item);
    }else{
        //已经有相同数据
        BelrivelAppinfo app=new BelrivelAppinfo();
        app.setAppcode(item.getAppcode());
        app.setAppname(item.getAppname());
        app.setAppfullname(item.getAppfullname());
        app.setDatabase_name(item.getDatabase_name());
        app.setDatabase_ver(item.getDatabase_ver());
        app.setIs_current(0);
        app.setStatus(1);
        app.setPrice(item.getPrice());
        app.setId(temp.getId());
        benshenmedappinfoDb.Update(context,app);
    }

    // In both branches the downloaded version is also kept as text under "db_default_ver", e.g.
    // version 5 becomes "5".
    final AppSharedPre sp1 = new AppSharedPre(context);
    sp1.setString("db_default_ver",String.valueOf(item.getDatabase_ver()));
}

    //从sd卡拷贝一份自己的库到/data/data package name 下
    private void startMainActivity(int position){
        final BelrivelAppinfo item = data.get(position);
        // Set on the calling thread before the worker starts, because the worker builds its file
        // names from AppApplication.Pre.
        AppApplication.DatabaseNameCurrent=item.getDatabase_name();
        AppApplication.DatabaseNameCurrent2=item.getAppcode()+"_local.db";
        AppApplication.Pre=item.getAppcode();

       waitCustomDialog= Common.getWaitCustomDialog(context);
       final WaitDialog dialog = waitCustomDialog;

       new  Thread(new Runnable() {
           @Override
           public void run() {
               Bundle bundle = new Bundle();
               // Without this permission the local-data step is skipped, but the app is still
               // recorded and MainActivity still opens.
               if(Common.check_permission(context,"android.permission.WRITE_EXTERNAL_STORAGE")) {
                   String 	desdir_db_local_bak   =DBConfig2.get_OLD_DB_PATH()+AppApplication.Pre+"_local_bak.db";
                   String 	desdir_db_local   =DBConfig2.get_OLD_DB_PATH()+AppApplication.Pre+"_local.db";


                   File bakFile = new File(desdir_db_local_bak);
                   File  oldLocalFile=new  File(desdir_db_local);

                   // The flag is kept per app code, e.g. key "abc_check_loaded_local" for Pre
                   // "abc"; a value never written reads as null and counts as false.
                   Boolean isLoaded=(Boolean)ObjectWR.read(context,AppApplication.Pre+"_check_loaded_local");
                   if(isLoaded==null){
                       isLoaded=false;
                   }
                   // Once the flag is set, every open copies the backup with false. The first open
                   // prefers the old local file, copied with true and then deleted, and falls back
                   // to the backup copy.
                   if(isLoaded) {
                       Common.copyBakLocalData(false);
                   }else{
                        if(oldLocalFile.exists()){
                            Common.copyOldLocalData(true);
                            oldLocalFile.delete();
                        }else if(bakFile.exists()){
                            Common.copyBakLocalData(true);
                        }
                       // The flag is written even when neither file existed, so the first-open
                       // branch runs once per app code.
                       ObjectWR.write(context,true,AppApplication.Pre+"_check_loaded_local");
                   }
               }

               // Records the opened app's code under "benshenmedall_curr_app".
               ObjectWR.write(context,AppApplication.Pre,"benshenmedall_curr_app");
               ActivitySwitch.openActivity(MainActivity.class,bundle, (Activity) context);
               dialog.dismiss();
           }
               }).start();


    }

    private void setData(final int position, final View convertView) {
        Widgets holder =(Widgets) convertView.getTag();
        final BelrivelAppinfo item = data.get(position);
        // Downloads started from this row compare their item against this value to tell whether
        // the row has since been recycled for another app.
        holder.appcode=item.getAppcode();

        widgets.textview_appname.setText(item.getAppname());

        // Tapping the name does the same as the start button.
        widgets.textview_appname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String databeashPathName =  DBConfig.getDB_PATH()+ item.getDatabase_name();
                File  file=new  File(databeashPathName);
                if(!file.exists()){

                    Toast.makeText(v.getContext(),"产品模块未安装，请点击右边下载图标下载产品数据",Toast.LENGTH_LONG).show();
                    return;
                }

                new  Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A file present without a record gets one with version 1, so
                        // initWidgetsView will later offer upgrade whenever the listed version is
                        // higher.
                        BelrivelAppinfo  model= benshenmedappinfoDb.getModel(v.getContext(),item.getAppcode());
                        if(model==null) {
                            BelrivelAppinfo app = new BelrivelAppinfo();
                            app.setAppcode(item.getAppcode());
                            app.setAppfullname(item.getAppfullname());
                            app.setAppname(item.getAppname());
                            app.setDatabase_name(item.getDatabase_name());
                            app.setDatabase_ver(1);
                            app.setIs_current(item.getIs_current());
                            app.setPrice(item.getPrice());
                            app.setStatus(item.getStatus());
                            benshenmedappinfoDb.Add(v.getContext(), app);
                        }
                    }
                }).start();
                // The UI thread waits 200 ms before startMainActivity; the insert thread is not
                // joined.
                try{
                    Thread.sleep(200);

                }catch(Exception ex){

                }
                startMainActivity(position);
            }
        });


        // Start refuses with a message when the database file is missing; otherwise it works like
        // tapping the name.
        widgets.right_btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                String databeashPathName =  DBConfig.getDB_PATH()+ item.getDatabase_name();
                File  file=new  File(databeashPathName);
                if(!file.exists()){

                    Toast.makeText(v.getContext(),"产品模块未安装，请点击右边下载图标下载产品数据",Toast.LENGTH_LONG).show();
                    return;
                }
                new  Thread(new Runnable() {
                    @Override
                    public void run() {
                        BelrivelAppinfo  model= benshenmedappinfoDb.getModel(v.getContext(),item.getAppcode());
                        if(model==null) {
                            BelrivelAppinfo app = new BelrivelAppinfo();
                            app.setAppcode(item.getAppcode());
                            app.setAppfullname(item.getAppfullname());
                            app.setAppname(item.getAppname());
                            app.setDatabase_name(item.getDatabase_name());
                            app.setDatabase_ver(1);
                            app.setIs_current(item.getIs_current());
                            app.setPrice(item.getPrice());
                            app.setStatus(item.getStatus());
                            benshenmedappinfoDb.Add(v.getContext(), app);
                        }
                    }
                }).start();
                try{
                    Thread.sleep(200);

                }catch(Exception ex){

                }
                startMainActivity(position);
            }
        });




        // Upgrade hides start and upgrade and disables the name. Then it downloads the database
        // beside the old one, which the new file replaces only once it has fully arrived.
        widgets.right_btn_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and button stay disabled until initWidgetsView binds the row again, for
                // instance after onFailure calls notifyDataSetChanged.
                holder.textview_appname.setEnabled(false);
                holder.right_btn_upgrade.setEnabled(false);
                holder.right_btn_upgrade.setVisibility(View.GONE);
                holder.right_btn_start.setVisibility(View.GONE);
                String url=Conf.api_database_dir_url+item.getDatabase_name();
                String databeashPathName =  DBConfig.getDB_PATH()+ item.getDatabase_name();

                // Any leftover partial file is removed, so each download writes a fresh ".tmp".
                File temp=new File(databeashPathName+".tmp");
                temp.delete();

                // Example: "abc.db" gives "abc" and "a.b.db" gives "a"; a name without a dot
                // leaves prename empty, so the side files looked for are ".db-shm", ".db-wal" and
                // ".db-journal".
                String[]  names=item.getDatabase_name().split("\\.");
                String prename="";
                if(names.length>1){
                    prename=names[0];
                }

                // These side files are looked up under DBConfig2's path, not under the DBConfig
                // path the download writes to.
                String   tempName =  DBConfig2.getDB_PATH()+prename +".db-shm";
                temp=new File(tempName);
                if(temp.exists()){
                    temp.delete();
                }

                tempName =  DBConfig2.getDB_PATH()+prename+ ".db-wal";
                 temp=new File(tempName);
                if(temp.exists()){
                    temp.delete();
                }

                tempName =  DBConfig2.getDB_PATH()+prename +".db-journal";
                temp=new File(tempName);
                if(temp.exists()){
                    temp.delete();
                }


                // The download outlives the row's binding; its callback gets this holder and
                // position.
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.download(url, databeashPathName+".tmp", true, true, downloadCallBack(item, holder, position, databeashPathName));


            }
        });
        // Download works like upgrade, but no SQLite side files are removed first.
        widgets.right_btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.textview_appname.setEnabled(false);
                holder.right_btn_down.setEnabled(false);
                holder.right_btn_down.setVisibility(View.GONE);
                holder.right_btn_start.setVisibility(View.GONE);
                String url=Conf.api_database_dir_url+item.getDatabase_name();
                String databeashPathName =  DBConfig.getDB_PATH()+ item.getDatabase_name();
                File temp=new File(databeashPathName+".tmp");
                temp.delete();
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.download(url, databeashPathName+".tmp", true, true, downloadCallBack(item, holder, position, databeashPathName));
            }
        });
    }

    /**
     * Progress, failure and arrival of a bank's file for the row of item, for both upgrade and
     * download. The file arrives beside the bank as databeashPathName.tmp.
     */
    private RequestCallBack<File> downloadCallBack(final BelrivelAppinfo item, final Widgets holder,
                                                   final int position, final String databeashPathName) {
        return new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                if(!item.getAppcode().equals(holder.appcode)) return;
                holder.pb.setMax((int) total);
                holder.pb.setProgress((int) current);
                // Example: total 2000000 and current 500000 show "25%". An unknown length
                // (0 or -1) shows no percentage.
                if(total>0) holder.tv_pb.setText(current * 100 / total + "%");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A message is shown, and the rows are bound again from the files as they
                // are: the installed database is still there.
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {   //下载完成
                // The finished ".tmp" takes the bank's final name, replacing the installed file at
                // that path.
                responseInfo.result.renameTo(new File(databeashPathName));
                new  Thread(new Runnable() {
                    @Override
                    public void run() {
                      // The record is saved on its own thread, concurrently with startMainActivity
                      // below.
                      saveBelrivelAppinfo(item);
                    }
                }).start();

                // Buttons are restored only while the row still shows this app; a recycled row
                // keeps what its own binding set.
                if(item.getAppcode().equals(holder.appcode)) {
                    holder.right_btn_start.setVisibility(View.VISIBLE);
                    holder.right_btn_start.setEnabled(true);
                    holder.tv_pb.setVisibility(View.VISIBLE);
                    holder.tv_pb.setText("");
                }

                // A finished download or upgrade opens the app at once, using the position
                // captured when the row was bound.
                startMainActivity(position);
            }
        };
    }

}
