/*
 * Shows a list of fragments as ViewPager pages by handing their own views to the pager, and
 * listens to the pager's page changes itself. The constructor installs the adapter as both the
 * pager's adapter and its listener. Each fragment is added to the FragmentManager without a
 * container on first use, and its view is attached to or detached from the pager as pages come and
 * go. On each page selection the old page's fragment is paused and the new one resumed, and every
 * scroll event is forwarded to an optional OnExtraPageChangeListener.
 */
package com.belrivel.all.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private OnExtraPageChangeListener onExtraPageChangeListener;//ViewPager切换页面时的额外功能添加接口
    private List<String> titleList;//添加标题
    private ViewPager viewPager;
    private int currentPageIndex = 0;

    public IndicatorViewPagerAdapter(FragmentManager fragmentManager,ViewPager viewPager,ArrayList<Fragment> fragments,ArrayList<String> titleList
                            ) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one
        // stays instantiated.
        this.viewPager.setOffscreenPageLimit(0);
        this.titleList=titleList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles read as empty; for example, with three fragments and two titles, position
        // 2 gets "".
        return titleList.size()>position?titleList.get(position):"";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the fragment stays added, so instantiateItem later
        // re-attaches the same view.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
          Fragment fragment = fragments.get(position);
          // Added without a container id, the fragment's view is created but placed nowhere, so
          // the adapter attaches it itself.
          if (!fragment.isAdded()) {  //若未添加到FragmentManager ，说明是首次初始化
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              transaction.add(fragment, fragment.getClass().getSimpleName());
              transaction.commit();//执行提交操作
              // Runs the add at once, so getView is no longer null on the next lines.
              fragmentManager.executePendingTransactions();
          }
          // A view still in the pager is not added a second time.
          if (fragment.getView().getParent() == null) {
              container.addView(fragment.getView());
          }

        // The returned view is the key that isViewFromObject compares by identity.
        return fragment.getView();
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public OnExtraPageChangeListener getOnExtraPageChangeListener() {
        return onExtraPageChangeListener;
    }

    public void setOnExtraPageChangeListener(final OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
    @Override
    public void onPageSelected(int position) {
         // currentPageIndex starts at 0, so the first selection pauses fragment 0; onPause and
         // onResume are called directly, and a fragment not yet added is not resumed.
         fragments.get(currentPageIndex).onPause();
         if(fragments.get(position).isAdded())
             fragments.get(position).onResume();
         currentPageIndex = position;
         if (onExtraPageChangeListener != null) {
             onExtraPageChangeListener.onExtraPageSelected(position);
         }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
        }
    }

    /**
     * ViewPager切换页面除了做一些resume和pause动作外还要做一些其他的操作，以接口形式写出，供调用做补充
     */
    public interface OnExtraPageChangeListener {
        public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        public void onExtraPageSelected(int position);

        public void onExtraPageScrollStateChanged(int state);
    }
}
