/*
 * Reads ZhentiPager rows: a total count, a page ordered by display, and one row by primary key.
 * Each method obtains its DbUtils handle separately from DBBase.configXutils.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.ZhentiPager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ZhentiPagerDb {

	private DbUtils dbUtils;

	public int getSize(Context context) {
		dbUtils = DBBase.configXutils(context);
		long rowNum;
		try {
			rowNum = dbUtils.count(Selector.from(ZhentiPager.class));
		} catch (DbException e) {
			// A failed count is reported as 0.
			rowNum = 0;
		}
		return (int) rowNum;
	}

	public List<ZhentiPager> getPageList(Context context, int length, int offset) {
		dbUtils = DBBase.configXutils(context);
		List<ZhentiPager> pagers = null;
		try {
			// Sorts by display ascending, since the false flag means not descending, and then
			// applies limit and offset. For example, length 10 with offset 0 returns the first ten
			// rows. A failure returns null.
			pagers = dbUtils.findAll(Selector.from(ZhentiPager.class)
					.orderBy("display", false).limit(length).offset(offset));
		} catch (DbException e) {
			pagers = null;
		}
		return pagers;
	}

	public ZhentiPager getZhentiPager(Context context, int id) {
		dbUtils = DBBase.configXutils(context);
		ZhentiPager pager = null;
		try {
			// Returns null when no pager has this id or the lookup fails.
			pager = dbUtils.findById(ZhentiPager.class, id);
		} catch (DbException e) {
			pager = null;
		}
		return pager;
	}

}
