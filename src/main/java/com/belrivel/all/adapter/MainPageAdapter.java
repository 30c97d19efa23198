/*
 * Feeds a ViewPager one page per entry of a caller-supplied fragment list, indexed by position.
 */
package com.belrivel.all.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 主界面ViewPager适配器，每页一个Fragment
 */
public class MainPageAdapter extends FragmentPagerAdapter {
    /**
     * Stored by reference, so later changes to the caller's list show up here, but the pager
     * learns of them only through notifyDataSetChanged.
     */
    private ArrayList<Fragment> fragments;

    public MainPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
