/*
 * Hosts the pre-main tabbed screen: two fragments in a MyViewPager, switched by a bottom
 * RadioGroup whose buttons carry the page index as a numeric tag. It publishes itself in the
 * static main_pre_instance, which MainStartActivity checks before opening it. Exiting takes two
 * back presses within 2 s.
 */
package com.belrivel.all;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belrivel.all.adapter.MainPageAdapter;
import com.belrivel.all.app.AppManager;
import com.belrivel.all.fragment.AppsInstalledFragment;
import com.belrivel.all.fragment.TopSysinfoFragment;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.SiteApi;
import com.belrivel.all.widget.MyViewPager;

import java.util.ArrayList;

public class MainPreActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener{
    private MyViewPager mainPager;
    private RadioGroup radioGroup;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    private long firstTime, secondTime,spaceTime;
    public static MainPreActivity main_pre_instance ;

    /**
     * Colors child i orange and the rest black, then shows page i, so tag 1 brings up
     * TopSysinfoFragment.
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

    private void initWorks(final Context context) {

        Thread t = new Thread(new Runnable(){
            public void run() {
                Common.initDatabaseBelrivel(context);
                Common.initDatabaseDefault(context);
                SiteApi.getAllDatabaseinfo(context);
            }

        });
        t.start();
        try
        {
            //主线程等待子线程结束
            t.join();
        }
        catch(InterruptedException ex)
        {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference that MainStartActivity reads to decide whether a new instance needs to
        // be opened; onDestroy clears it.
        main_pre_instance = MainPreActivity.this;
        //须在 setContentView 之前调用
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_pre);
        mainPager = (MyViewPager) findViewById(R.id.myviewpager);
        radioGroup = (RadioGroup) findViewById(R.id.bottom_bar);
        initViews();

        // Attached before performClick, so the click on child 0 reaches onCheckedChanged and page
        // 0 shows at start.
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) radioGroup.getChildAt(0)).performClick();
    }

    private void initViews() {
        fm = this.getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();
        // List order fixes the page index each button's tag refers to: 0 is AppsInstalledFragment
        // and 1 is TopSysinfoFragment.
        fragments.add(AppsInstalledFragment.getInstance());
        fragments.add(TopSysinfoFragment.getInstance());
        mainPager.setAdapter(new MainPageAdapter(fm, fragments));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        // Throws if a button's tag is not a numeric string.
        selectRadioButton(Integer.parseInt((String) radioButton.getTag()),
                group.getChildCount());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // secondTime starts at 0, so the first back press always shows the toast. A second
            // press within 2000 ms calls AppExit; for example, presses at 5000 and 6200 ms give a
            // gap of 1200.
            firstTime = System.currentTimeMillis();
            spaceTime=firstTime-secondTime;
            secondTime=firstTime;
            if (spaceTime > 2000) {
                Toast.makeText(this, "再按一次退出"+getString(R.string.app_name),
                        Toast.LENGTH_SHORT).show();
                // Skipping super keeps this press from finishing the activity.
                return false;
            } else {
                AppManager.getAppManager().AppExit(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer instance's reference is not wiped.
        if (main_pre_instance == this) main_pre_instance = null;
        super.onDestroy();
    }
}
