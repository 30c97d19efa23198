/*
 * Hosts the main tabbed screen: four fragments sit in a MyViewPager, and a bottom RadioGroup picks
 * the page, using each button's numeric tag as the page index. Two Runnables share the main-thread
 * handler and reschedule themselves. runnable_copy_data does a one-time import of older local
 * database files, marked by a flag stored through ObjectWR under Pre + "_check_loaded_local", and
 * after that backs up once each time the app goes to the background. runnable_bak_data backs up
 * every 300 s once that flag is set.
 */
package com.belrivel.all;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belrivel.all.adapter.MainPageAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppManager;
import com.belrivel.all.db.DBConfig2;
import com.belrivel.all.fragment.AppshareFragment;
import com.belrivel.all.fragment.ExamFragment;
import com.belrivel.all.fragment.SysinfoFragment;
import com.belrivel.all.fragment.ZhuceFragment;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.widget.MyViewPager;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements
        RadioGroup.OnCheckedChangeListener {
    private MyViewPager mainPager;
    private RadioGroup radioGroup;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    /**
     * Timestamps for the double-back exit: secondTime holds the previous press and spaceTime the
     * gap to the current one.
     */
    private long firstTime, secondTime, spaceTime;
    /**
     * Period of runnable_bak_data: 1000*300 = 300000 ms, five minutes, which is also its first
     * delay.
     */
    private int delay=1000*300;
    private int delay_copy_data=1000*2;
    /**
     * Set once a background backup has run, so only one backup happens per stay in the background.
     * It is cleared when the app is found in the foreground again.
     */
    private Boolean mystop=false;
    /**
     * Static handle to the live instance, set in onCreate.
     */
    public static MainActivity main_instance;

    /**
     * Colors child i orange (240, 88, 38) and every other child black, then shows pager page i.
     * The children must be RadioButtons in the same order as the fragments, so tag 2 highlights
     * the third button and shows SysinfoFragment.
     */
    private void selectRadioButton(int i, int childCount) {
        for (int j = 0; j < childCount; j++) {
            if (i == j) {
                ((RadioButton) radioGroup.getChildAt(j)).setTextColor(Color
                        .rgb(240, 88, 38));

            } else {
                ((RadioButton) radioGroup.getChildAt(j)).setTextColor(Color
                        .rgb(0, 0, 0));
            }
        }
        mainPager.setCurrentItem(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.main_instance=MainActivity.this;
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int requestcode=1;
        // The request returns at once without waiting for the user. The runnables check
        // WRITE_EXTERNAL_STORAGE on every run, so their file work starts on the first run after
        // permission is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
                },requestcode);
        setContentView(R.layout.activity_main);
        mainPager = (MyViewPager) findViewById(R.id.myviewpager);
        radioGroup = (RadioGroup) findViewById(R.id.bottom_bar);
        initViews();

        // The listener is attached before performClick, so the click on child 0 reaches
        // onCheckedChanged and opens page 0.
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) radioGroup.getChildAt(0)).performClick();
        // The first backup check waits the full 300 s, while the import check starts after 2 s.
        handler.postDelayed(runnable_bak_data, delay);
        handler.postDelayed(runnable_copy_data, delay_copy_data);
    }

    private void initViews() {
        fm = this.getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();
        fragments.add(ExamFragment.getInstance());
        fragments.add(ZhuceFragment.getInstance());
        fragments.add(SysinfoFragment.getInstance());
        fragments.add(AppshareFragment.getInstance());
        mainPager.setAdapter(new MainPageAdapter(fm, fragments));
        RadioButton rbt_reg = (RadioButton) this.findViewById(R.id.rbt_reg);
        // The registration tab is hidden when Common.AppIsReged reports the app as registered.
        // This is checked only at creation.
        Boolean AppIsReged = Common.AppIsReged(this, AppApplication.Pre);
        if (AppIsReged) {
            rbt_reg.setVisibility(View.GONE);
        } else {
            rbt_reg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        // The tag must be a string holding an integer, otherwise parseInt throws.
        selectRadioButton(Integer.parseInt((String) radioButton.getTag()),
                group.getChildCount());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // secondTime starts at 0, so the first press always gives a gap over 2000 ms. Presses
            // at 10000 and 11500 ms give a gap of 1500, so AppExit runs and default handling
            // follows. A gap of 2500 only shows the toast.
            firstTime = System.currentTimeMillis();
            spaceTime = firstTime - secondTime;
            secondTime = firstTime;
            if (spaceTime > 2000) {
                Toast.makeText(this, "再按一次退出" + getString(R.string.app_name),
                        Toast.LENGTH_SHORT).show();
                // Returning here skips super, so this press does not close the activity.
                return false;
            } else {
                AppManager.getAppManager().AppExit(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created during field setup on the main thread, so both Runnables, including their file
     * copying, run on the main thread.
     */
    public Handler handler = new Handler();

    public Runnable runnable_copy_data = new Runnable() {
        public void run() {
            //判断权限 Common.check_permission
            Boolean check_permission = Common.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(check_permission){
                String old_bak_sqlfilename = DBConfig2
                        .get_OLD_DB_PATH() + AppApplication.Pre
                        + "_local_bak.db";
                String old_local_sqlfilename = DBConfig2
                        .get_OLD_DB_PATH() + AppApplication.Pre
                        + "_local.db";
                String pre9_localinfoDballfile = DBConfig2
                        .getDB_PATH() +
                        AppApplication.Pre + "_local.db";

                File oldBakFile = new File(old_bak_sqlfilename);
                File oldLocalFile = new File(old_local_sqlfilename);
                File localFile = new File(pre9_localinfoDballfile);
                String datacode=AppApplication.Pre+"_check_loaded_local";
                // A flag that was never written reads as null, which counts as not yet imported.
                Boolean IsCheck_bakfile_loaded_local = (Boolean) ObjectWR.read(getApplicationContext(),datacode);
                if (IsCheck_bakfile_loaded_local == null) {
                    IsCheck_bakfile_loaded_local = false;
                }
                if (IsCheck_bakfile_loaded_local) {
                    Boolean background = Common.isBackground(getApplicationContext());
                    // In the background the backup runs once, and mystop blocks repeats until a
                    // foreground run clears it.
                    if (background) {
                        if (!mystop) {
                            Common.bakLocalData();
                            mystop=true;
                        }
                    } else {
                        //活动位置运行
                        mystop=false;
                    }
                } else {
                    // The old local file takes priority over the old backup and is deleted after
                    // copying. The flag is written true even if neither file existed, so the
                    // import step is attempted only once.
                    if(oldLocalFile.exists()){
                        Common.copyOldLocalData(true);
                        oldLocalFile.delete();
                    }else if(oldBakFile.exists()){
                        Common.copyBakLocalData(true);
                    }
                    ObjectWR.write(getApplicationContext(),true,datacode);
                }
            }
            // Rescheduled on every run, even without permission, until onDestroy removes it.
            handler.postDelayed(this, delay_copy_data);
        }
    };

    public Runnable runnable_bak_data = new Runnable() {
        public void run() {

            Boolean check_permission = Common.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(check_permission){
                String old_bak_sqlfilename = DBConfig2
                        .get_OLD_DB_PATH() + AppApplication.Pre
                        + "_local_bak.db";
                String old_local_sqlfilename = DBConfig2
                        .get_OLD_DB_PATH() + AppApplication.Pre
                        + "_local.db";
                String pre9_localinfoDballfile = DBConfig2
                        .getDB_PATH() +
                        AppApplication.Pre + "_local.db";

                File oldBakFile = new File(old_bak_sqlfilename);
                File oldLocalFile = new File(old_local_sqlfilename);
                File localFile = new File(pre9_localinfoDballfile);
                Boolean IsCheck_bakfile_loaded_local = (Boolean) ObjectWR.read(getApplicationContext(),AppApplication.Pre+"_check_loaded_local");
                if (IsCheck_bakfile_loaded_local == null) {
                    IsCheck_bakfile_loaded_local = false;
                }
                // Backs up every period whether the app is in the foreground or not, but only
                // after the import step has set the flag.
                if (IsCheck_bakfile_loaded_local) {
                    Common.bakLocalData();
                }
            }
            handler.postDelayed(this, delay);
        }

    };

    @Override
    protected void onDestroy() {

        // Removing both callbacks here, on the thread that runs them, stops the repeating tasks
        // before the final work starts. That work runs on a new thread, so onDestroy returns
        // without waiting for the final backup or import.
        handler.removeCallbacks(runnable_bak_data);
        handler.removeCallbacks(runnable_copy_data);
        // Cleared only if it still refers to this instance, so a newer activity's reference
        // survives when the old one is destroyed.
        if (main_instance == this) main_instance = null;
        Thread t = new Thread(new Runnable(){

            @Override
            public void run() {

                Boolean check_permission = Common.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(check_permission){
                    Boolean IsCheck_bakfile_loaded_local = (Boolean) ObjectWR.read(getApplicationContext(),AppApplication.Pre+"_check_loaded_local");
                    if (IsCheck_bakfile_loaded_local == null) {
                        IsCheck_bakfile_loaded_local = false;
                    }
                    // Makes the same choice as runnable_copy_data but without the background
                    // check: back up if the flag is set, otherwise import once from the old files
                    // and set the flag.
                    if (IsCheck_bakfile_loaded_local) {
                        Common.bakLocalData();
                    }else{
                        String old_bak_sqlfilename = DBConfig2
                                .get_OLD_DB_PATH() + AppApplication.Pre
                                + "_local_bak.db";
                        String old_local_sqlfilename = DBConfig2
                                .get_OLD_DB_PATH() + AppApplication.Pre
                                + "_local.db";
                        String pre9_localinfoDballfile = DBConfig2
                                .getDB_PATH() +
                                AppApplication.Pre + "_local.db";

                        File oldBakFile = new File(old_bak_sqlfilename);
                        File oldLocalFile = new File(old_local_sqlfilename);
                        File localFile = new File(pre9_localinfoDballfile);
                        if(oldLocalFile.exists()){
                            Common.copyOldLocalData(true);
                            oldLocalFile.delete();
                        }else if(oldBakFile.exists()){
                            Common.copyBakLocalData(true);
                        }
                        ObjectWR.write(getApplicationContext(),true,AppApplication.Pre+"_check_loaded_local");
                    }
                }
            }

        });
        t.start();

        super.onDestroy();
    }
}
