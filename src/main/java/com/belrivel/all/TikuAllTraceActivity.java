/*
 * Uses the same pager and radio group layout as the by-section screen, but with five pages, the
 * middle one a trace page. The all-questions list opens it with a 1-based "pos" extra taken from
 * its position box. onCreate builds the pages, registers the listener and clicks the first button
 * so that page 0 shows. Unlike the by-section screen, it does not fill RandomPagerItems_ALL
 * itself.
 */
package com.belrivel.all;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrivel.all.adapter.TikuAllTraceActivityAdapter;
import com.belrivel.all.fragment.TikuAllError100Fragment;
import com.belrivel.all.fragment.TikuAllError10Fragment;
import com.belrivel.all.fragment.TikuAllNoTest100Fragment;
import com.belrivel.all.fragment.TikuAllNoTest10Fragment;
import com.belrivel.all.fragment.TikuAllNotTestTraceFragment;
import com.belrivel.all.widget.MyViewPager;

import java.util.ArrayList;

public class TikuAllTraceActivity extends FragmentActivity implements
        RadioGroup.OnCheckedChangeListener{

    private FragmentManager fm;
    private MyViewPager mainPager;
    private ArrayList<Fragment> fragments;
    private RadioGroup radioGroup;
    private long firstTime,secondTime,spaceTime;
    public static TikuAllTraceActivity main_instance;

    /**
     * Gives button i the highlight colour and the rest black, then moves the pager to page i.
     */
    private void selectRadioButton(int i,int count) {
        for (int j = 0; j < count; j++) {
            if(i==j){
                ((RadioButton)radioGroup.getChildAt(j)).setTextColor(Color.rgb(240, 88, 38));
            }else {
                ((RadioButton)radioGroup.getChildAt(j)).setTextColor(Color.rgb(0, 0, 0));
            }
        }
        mainPager.setCurrentItem(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static handle to the newest instance, replaced on each onCreate and cleared at its destroy.
        main_instance = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tikuall_trace);
        mainPager = (MyViewPager) findViewById(R.id.myviewpager);
        radioGroup = (RadioGroup) findViewById(R.id.bottom_bar);

        initViews();
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) radioGroup.getChildAt(0)).performClick();

        Bundle extras = getIntent().getExtras();
    }

    /**
     * The five pages go in tag order 0 to 4; on failure the error is logged and the pager stays
     * without an adapter.
     */
    private void initViews() {
        try {
            fm = getSupportFragmentManager();
            fragments = new ArrayList<Fragment>();
            fragments.add(TikuAllNoTest10Fragment.getInstance());
            fragments.add(TikuAllNoTest100Fragment.getInstance());
            fragments.add(TikuAllNotTestTraceFragment.getInstance());
            fragments.add(TikuAllError100Fragment.getInstance());
            fragments.add(TikuAllError10Fragment.getInstance());
            TikuAllTraceActivityAdapter adapter = new TikuAllTraceActivityAdapter(fm, fragments);
            mainPager.setAdapter(adapter);
        }catch (Exception e)
        {
            Log.e("aaa",e.toString());
        }

    }

    /**
     * Parses the checked button's string tag as the page index; for example, tag "4" shows the
     * last page.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        View curRadioButton = radioGroup.findViewById(id);
        int viewPagerSelect = Integer.parseInt((String)curRadioButton.getTag());
        int count = radioGroup.getChildCount();
        selectRadioButton(viewPagerSelect,count);
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps the handle when an older instance is destroyed after a newer
        // one has already replaced it.
        if (main_instance == this) main_instance = null;
        super.onDestroy();
    }
}
