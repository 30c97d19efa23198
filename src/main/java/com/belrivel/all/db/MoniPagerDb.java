/*
 * Reads MoniPager rows: a total count, a page of rows ordered by display, and a single row by
 * primary key. Each method gets its own DbUtils handle from DBBase.configXutils, so the methods
 * are independent.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.MoniPager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class MoniPagerDb {

	private DbUtils dbUtils;

	public int getSize(Context context) {
		dbUtils = DBBase.configXutils(context);
		long rowNum;
		try {
			rowNum = dbUtils.count(Selector.from(MoniPager.class));
		} catch (DbException e) {
			// A failed count reports 0, so an error looks the same as an empty table.
			rowNum = 0;
		}
		return (int) rowNum;
	}

	public List<MoniPager> getPageList(Context context, int length, int offset) {
		dbUtils = DBBase.configXutils(context);
		List<MoniPager> pagers = null;
		try {
			// Rows are sorted ascending by display before limit and offset apply. For example,
			// length 10 with offset 20 returns the 21st to 30th rows. A failure returns null.
			pagers = dbUtils.findAll(Selector.from(MoniPager.class)
					.orderBy("display").limit(length).offset(offset));
		} catch (DbException e) {
			pagers = null;
		}
		return pagers;
	}

	public MoniPager getMoniPager(Context context, int id) {
		dbUtils = DBBase.configXutils(context);
		MoniPager moniPager = null;
		try {
			// Returns null both when no row has this id and when the lookup throws.
			moniPager = dbUtils.findById(MoniPager.class, id);
		} catch (DbException e) {
			moniPager = null;
		}
		return moniPager;
	}

}
