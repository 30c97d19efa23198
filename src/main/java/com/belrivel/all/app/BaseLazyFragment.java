/*
 * Pages built on this class register their host activity with AppManager when attached. They call
 * lazyload whenever the pager marks them visible, and isVisible keeps the latest hint for
 * subclasses to read.
 */
package com.belrivel.all.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.belrivel.all.MainActivity;

/**
 * 懒加载Fragment基类：页面可见时调用lazyload()，子类自行判断是否已准备好
 */
public abstract class BaseLazyFragment extends Fragment {
    protected boolean isVisible;

    /**
     * 各页所在的主界面（MainActivity、MainPreActivity）登记到AppManager，退出时一并关闭
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            AppManager.getAppManager().addMainActivity((MainActivity) context);
        } else {
            // Precondition: any host other than MainActivity must be an Activity, because the cast
            // fails for any other context.
            AppManager.getAppManager().addActivity((Activity) context);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            // Runs on every switch back to the page, not only the first, and can come before the
            // page's views exist, so lazyload has to handle both.
            lazyload();
        }
    }

    protected abstract void lazyload();
}
