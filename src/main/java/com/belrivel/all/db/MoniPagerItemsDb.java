/*
 * Queries MoniPagerItems rows by keyword, by pager, by pager and question number, or by id. It
 * also counts them, and lists their ids with raw SQL on tb_moni_pager_items. Every method opens
 * its handle through DBBase.configXutils, so no call depends on another.
 */
package com.belrivel.all.db;

import android.content.Context;
import android.database.Cursor;

import com.belrivel.all.entities.MoniPagerItems;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class MoniPagerItemsDb {
	private DbUtils dbUtils;

	public List<MoniPagerItems> getList(Context context, String keyword) {
		dbUtils = DBBase.configXutils(context);
		List<MoniPagerItems> items = null;
		try {
			// The keyword is wrapped in % on both sides, so any t_content containing it matches.
			// Results are ordered by t_num ascending. A failure returns null.
			items = dbUtils.findAll(Selector.from(MoniPagerItems.class)
					.orderBy("t_num", false)
					.where("t_content", "like", "%" + keyword + "%"));
		} catch (DbException e) {
			items = null;
		}
		return items;
	}

	public List<Integer> getIDList(Context context) {
		List<Integer> termIds = new ArrayList<Integer>();
		dbUtils = DBBase.configXutils(context);
		try {
			// Reads the id column directly with a raw cursor rather than loading whole entities.
			// An empty table gives an empty list, while a DbException gives null.
			Cursor cursor = dbUtils
					.execQuery("select id " + " from tb_moni_pager_items");
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				termIds.add(id);
			}
			cursor.close();
			return termIds;
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}

	}

	public List<MoniPagerItems> getList(Context context, int pagerId) {
		dbUtils = DBBase.configXutils(context);
		List<MoniPagerItems> items = null;
		try {
			// Returns every item of one pager, sorted ascending by t_num, or null if the query
			// fails.
			items = dbUtils.findAll(Selector.from(MoniPagerItems.class)
					.orderBy("t_num", false)
					.where("pager_id", "=", pagerId));
		} catch (DbException e) {
			items = null;
		}
		return items;
	}

	public MoniPagerItems getModel(Context context, int pagerId, int t_num) {
		dbUtils = DBBase.configXutils(context);
		MoniPagerItems item = null;
		try {

			// Both conditions must hold, so this picks the item numbered t_num within that pager.
			// A miss or a failure leaves the result null.
			item = dbUtils.findFirst(Selector.from(MoniPagerItems.class)
					.where("pager_id", "=", pagerId).and("t_num", "=", t_num));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return item;
	}

	public MoniPagerItems getModel(Context context, int id) {
		dbUtils = DBBase.configXutils(context);
		MoniPagerItems item = null;
		try {
			// Looks up by the id column with findFirst. It returns null when the id is absent or
			// the query fails.
			item = dbUtils.findFirst(Selector.from(MoniPagerItems.class)
					.where("id", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return item;
	}

	public int getSize(Context context) {
		dbUtils = DBBase.configXutils(context);
		long rowNum;
		try {
			rowNum = dbUtils.count(Selector.from(MoniPagerItems.class));
		} catch (DbException e) {
			// Errors are reported as a count of 0. The long count is narrowed to int on return.
			rowNum = 0;
		}
		return (int) rowNum;
	}
}
