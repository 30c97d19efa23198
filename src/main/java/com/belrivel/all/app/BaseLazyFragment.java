package com.belrivel.all.app;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment基类：页面可见时调用lazyload()，子类自行判断是否已准备好
 */
public abstract class BaseLazyFragment extends Fragment {
    protected boolean isVisible;

    public BaseLazyFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyload();
        }
    }

    protected abstract void lazyload();
}
