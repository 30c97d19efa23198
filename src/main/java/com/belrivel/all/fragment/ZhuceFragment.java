/*
 * Shows the registration screen: a title bar above four tabs, each tab backed by a shared
 * child-fragment instance and labelled by a matching string resource. onCreateView marks the
 * fragment prepared, fills in the title, and wires the pager, adapter and indicator together. It
 * then calls lazyload, which uses up that flag once the inherited visibility flag is also set.
 * onDetach drops the child fragment manager by reflection, so the next attach builds a new one.
 */
package com.belrivel.all.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrivel.all.R;
import com.belrivel.all.adapter.IndicatorViewPagerAdapter;
import com.belrivel.all.app.BaseLazyFragment;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.HeadView;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ZhuceFragment extends BaseLazyFragment {
	private ArrayList<Fragment> fragments;
	private TabPageIndicator indicator;
	private ViewPager pager;
	private IndicatorViewPagerAdapter myViewPagerAdapter;
	private ArrayList<String> titleList;
	/**
	 * Holds the one instance that getInstance hands out; it is created on the first call and
	 * reused after that.
	 */
	public static ZhuceFragment mineFragment;
	private HeadView titleBar;
	private boolean isPrepared;
	
	public static ZhuceFragment getInstance() {
		if (mineFragment == null) {
			mineFragment = new ZhuceFragment();
		}
		return mineFragment;
	}


	public ZhuceFragment() {
		super();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before anything else so that the lazyload call at the end of this method can pass
		// its readiness check.
		isPrepared = true;
		View view = inflater.inflate(R.layout.fragment_zhuce, null);
		
		titleBar = (HeadView) view.findViewById(R.id.titlebar);
		
		initTitleBar();

		initfragments(view);

		lazyload();

		return view;
	}
	private void initfragments(View view) {
		indicator = (TabPageIndicator) view
		.findViewById(R.id.tabPageIndicator1);
		pager = (ViewPager) view.findViewById(R.id.myviewpager);
		titleList = new ArrayList<String>();
		
		titleList.add(getString(R.string.title_weixin_pay));
		titleList.add(getString(R.string.title_link_kefu));
		titleList.add(getString(R.string.title_has_reg_code));
		titleList.add(getString(R.string.title_to_reg));
		
		

		// Titles and fragments are parallel lists: entry i of titleList labels entry i of
		// fragments, so both must be filled in the same order.
		fragments = new ArrayList<Fragment>();

		
		fragments.add(DFragment.getInstance()); // 购买+注册
		fragments.add(CFragment.getInstance()); // 联系我
		fragments.add(AFragment.getInstance()); // 已有注册码
		fragments.add(BFragment.getInstance()); // 如何注册
		

		myViewPagerAdapter = new IndicatorViewPagerAdapter(
				getChildFragmentManager(), pager, fragments, titleList);

		pager.setAdapter(myViewPagerAdapter);
		indicator.setViewPager(pager, 0);
		// ViewPager raises any limit below 1 to 1, so one page on each side of the current page
		// stays created.
		pager.setOffscreenPageLimit(0);

	}
	private void initTitleBar() {
		
		titleBar.setGobackInVisible();
		
		// Joins the app name, the current app name and the registration string with dots, for
		// example A.B.C.
		String textTitle = getString(R.string.app_name)+"."+Common.getCurrentAppname(getActivity())+"."+getString(R.string.reg_str);
		titleBar.setTitle(textTitle);
	}

	@Override
	protected void lazyload() {
		// Continues only when a view exists and the fragment is visible; clearing isPrepared below
		// makes later calls return early until the next onCreateView.
		if (!isPrepared || !isVisible) {
			return;
		}

		isPrepared = false;

	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// 清除子FragmentManager，避免再次附加时状态异常
		try {
			// The lookup targets a private field of the support Fragment class; if that field is
			// not found or cannot be set, a RuntimeException is thrown.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
