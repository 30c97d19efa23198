/*
 * Adds nothing to MainPageAdapter and pages a fragment list the same way under its own type.
 */
package com.belrivel.all.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 做题跟踪/按章节界面的ViewPager适配器
 */
public class TikuAllTraceActivityAdapter extends MainPageAdapter {
    public TikuAllTraceActivityAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
