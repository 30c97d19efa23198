/*
 * Shows four question pages in a pager that a bottom radio group switches, each button carrying
 * its page index as a string tag. onCreate first makes sure AppApplication.RandomPagerItems_ALL is
 * filled. It then builds the pages, registers the radio listener and clicks the first button,
 * which runs onCheckedChanged and shows page 0 with its button highlighted.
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
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.fragment.TikuAllError100Fragment;
import com.belrivel.all.fragment.TikuAllError10Fragment;
import com.belrivel.all.fragment.TikuAllNoTest100Fragment;
import com.belrivel.all.fragment.TikuAllNoTest10Fragment;
import com.belrivel.all.widget.MyViewPager;

import java.util.ArrayList;

public class TikuAllBySectionActivity extends FragmentActivity implements
		android.widget.RadioGroup.OnCheckedChangeListener{

	private FragmentManager fm;
	private MyViewPager mainPager;
	private ArrayList<Fragment> fragments;
	private RadioGroup radioGroup;
	private long firstTime,secondTime,spaceTime;
	/**
	 * Static handle set to the newest instance in onCreate; nothing in this class clears it.
	 */
	public static TikuAllBySectionActivity main_instance;

	/**
	 * Gives button i the highlight colour and resets the other buttons among the count children to
	 * black, then shows page i; every child of the group is cast to RadioButton.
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
		main_instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tikuall_by_section);
		mainPager = (MyViewPager) findViewById(R.id.myviewpager);
		radioGroup = (RadioGroup) findViewById(R.id.bottom_bar);

		// The pages index RandomPagerItems_ALL, which only the all-questions list fills: in a new
		// process it is built here in the same order (zhenti, moni, tiku) with the standard answers.
		if (AppApplication.RandomPagerItems_ALL.isEmpty()) {
			ZhentiPagerItemsDb zhentiDb = new ZhentiPagerItemsDb();
			MoniPagerItemsDb moniDb = new MoniPagerItemsDb();
			TikuDb tikuDb = new TikuDb();
			for (int id : zhentiDb.getIDList(this)) {
				addItem(id, AppConfig.ZhentiTag, zhentiDb.getModel(this, id).getBiaozhunxuanxiang());
			}
			for (int id : moniDb.getIDList(this)) {
				addItem(id, AppConfig.MoniTag, moniDb.getModel(this, id).getBiaozhunxuanxiang());
			}
			for (int id : tikuDb.getIDList(this)) {
				addItem(id, AppConfig.TikuTag, tikuDb.getTiku(this, id).getBiaozhunxuanxiang());
			}
		}
		initViews();
		radioGroup.setOnCheckedChangeListener(this);
		((RadioButton) radioGroup.getChildAt(0)).performClick();

        Bundle extras = getIntent().getExtras();
	}

	/**
	 * Appends in call order, so an item's index in RandomPagerItems_ALL is its position in the
	 * zhenti, moni, tiku sequence built above.
	 */
	private void addItem(int t_id, String t_from, String biaozhunxuanxiang_str) {
		RandomPagerItem item = new RandomPagerItem();
		item.setT_id(t_id);
		item.setT_from(t_from);
		item.setBiaozhunxuanxiang_str(biaozhunxuanxiang_str);
		AppApplication.RandomPagerItems_ALL.add(item);
	}

	/**
	 * Pages are added in the order the radio tags 0 to 3 refer to; if building fails, the error is
	 * logged and the pager is left without an adapter.
	 */
	private void initViews() {
		try {
			fm = getSupportFragmentManager();
			fragments = new ArrayList<Fragment>();
			fragments.add(TikuAllNoTest10Fragment.getInstance());
			fragments.add(TikuAllNoTest100Fragment.getInstance());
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
	 * The checked button's tag names its page: a tag of "2" shows the third page and highlights
	 * the third button.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		View curRadioButton = radioGroup.findViewById(id);
		int viewPagerSelect = Integer.parseInt((String)curRadioButton.getTag());
		int count = radioGroup.getChildCount();
		selectRadioButton(viewPagerSelect,count);
	}
}
