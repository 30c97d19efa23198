/*
 * Holds process-wide static question-bank state shared by every screen. It keeps limits for
 * unregistered use, chosen answers per question kept as integer lists, paper and item lists for
 * each practice mode, and the current database names. Nothing here resets itself; values last
 * until code writes them or the process ends.
 */
package com.belrivel.all.app;

import android.app.Application;

import com.belrivel.all.entities.BelrivelAppinfo;
import com.belrivel.all.entities.PagerItems;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.entities.TreetikuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局共享的题库状态
 */

public class AppApplication extends Application{


	/**
	 * The unregistered limits are plain ints; the adapters read UnRegZhentiCount as the number of
	 * exam papers shown to an unregistered app.
	 */
	public static int PAGESIZE = 10000;
	public static int UnRegCount = 50;
	public static int UnRegMoniCount = 4;
	public static int UnRegZhentiCount = 4;
	
	
	//当前正在使用的题库topic_id
	public static String topic_id_str = "";
	// 保存单选题已选答案
	public static HashMap<Integer, ArrayList<Integer>> PagerXuangxiangArr = new HashMap<Integer, ArrayList<Integer>>();

	//全部项使用
	public static ArrayList<PagerItems> AllPagerItems = new ArrayList<PagerItems>(); // 总体试卷ITEMS

	//以ID为KEY
	public static HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> MoniPagerXuanxiangArr = new HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>();
	/**
	 * Same nested shape as MoniPagerXuanxiangArr: an outer integer key maps to a map from an
	 * integer to a list of integers.
	 */
	public static HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> ZhentiPagerXuanxiangArr = new HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>();
	public static HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> TikuXuanxiangArr = new HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>();


	/**
	 * 树形题库变量集合
	 */
	public static ArrayList<RandomPagerItem> RandomPagerItems = new ArrayList<RandomPagerItem>();
	/**
	 * This and the maps below map an integer to a list of integers, the same shape as
	 * PagerXuangxiangArr.
	 */
	public static HashMap<Integer, ArrayList<Integer>> RandomPagerXuangxiangArr = new HashMap<Integer, ArrayList<Integer>>();
	public static ArrayList<TreetikuItem> Treetikuitems = new ArrayList<TreetikuItem>();
	//Tree对应树	
	public static HashMap<Integer, ArrayList<Integer>> TreetikuXuangxiangArr = new HashMap<Integer, ArrayList<Integer>>(); //有序
	/**
	 * Kept apart from TreetikuXuangxiangArr; the two are distinguished only by their trailing
	 * comments.
	 */
	public static HashMap<Integer, ArrayList<Integer>> TreeTikuXuanxiangArr2 = new HashMap<Integer, ArrayList<Integer>>(); //无序
	public static HashMap<Integer, ArrayList<Integer>> SearchXuangxiangArr = new HashMap<Integer, ArrayList<Integer>>();

	/**
	 * Stays null until assigned, so readers must handle null.
	 */
	public static List<BelrivelAppinfo> FromSiteBelrivelAppinfo = null;

	/**
	 * AppConfig copies both database names into db_name and db_local when it loads, so they must
	 * be set before that class is first touched.
	 */
	public static String DatabaseNameCurrent = "";
	public static String DatabaseNameCurrent2 = "";


	/**
	 * Passed to Common.AppIsReged by the adapters to decide whether the unregistered caps apply.
	 */
	public static String Pre = "jianyan2a";

	/**
	 * The 10 and _ALL groups repeat the RandomPager item, answer and question-list trio, one group
	 * per set.
	 */
	public static List<RandomPagerTimu> RandomPagerTimu_List = new ArrayList<RandomPagerTimu>();
	public static ArrayList<RandomPagerItem> RandomPagerItems10 = new ArrayList<RandomPagerItem>();	
	public static HashMap<Integer, ArrayList<Integer>> RandomPagerXuangxiangArr10 = new HashMap<Integer, ArrayList<Integer>>();
	public static List<RandomPagerTimu> RandomPagerTimu_List10 = new ArrayList<RandomPagerTimu>();
	public static ArrayList<RandomPagerItem> RandomPagerItems_ALL = new ArrayList<RandomPagerItem>();	
	public static HashMap<Integer, ArrayList<Integer>> RandomPagerXuangxiangArr_ALL = new HashMap<Integer, ArrayList<Integer>>();
	public static List<RandomPagerTimu> RandomPagerTimu_List_ALL = new ArrayList<RandomPagerTimu>();
	


}
