/*
 * Queries ZhentiPagerItems rows by keyword, by pager, by pager and question number, or by id, and
 * counts them. Two methods read ids from tb_zhenti_pager_items with raw SQL. Each method opens its
 * handle through DBBase.configXutils, so the calls are independent of one another.
 */
package com.belrivel.all.db;

import android.content.Context;
import android.database.Cursor;

import com.belrivel.all.entities.ZhentiPagerItems;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ZhentiPagerItemsDb {
	private DbUtils dbUtils;

	public List<ZhentiPagerItems> getList(Context context, String keyword) {
		dbUtils = DBBase.configXutils(context);
		List<ZhentiPagerItems> items = null;
		try {
			// Any t_content containing the keyword matches, ordered by t_num ascending. A failure
			// returns null.
			items = dbUtils.findAll(Selector.from(ZhentiPagerItems.class)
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
			// Reads the id column through a raw cursor. An empty table gives an empty list, and a
			// DbException gives null.
			Cursor cursor = dbUtils
					.execQuery("select id " + " from tb_zhenti_pager_items");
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

	public List<Integer> getIDListNotDo(Context context) {
		List<Integer> termIds = new ArrayList<Integer>();
		dbUtils = DBBase.configXutils(context);
		try {
			// Runs the same query as getIDList, so it returns every id in tb_zhenti_pager_items.
			// Nothing here filters the ids.
			Cursor cursor = dbUtils
					.execQuery("select id " + " from tb_zhenti_pager_items");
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

	public List<ZhentiPagerItems> getList(Context context, int pagerId) {
		dbUtils = DBBase.configXutils(context);
		List<ZhentiPagerItems> items = null;
		try {
			// Returns all items of one pager in ascending t_num order, or null on failure.
			items = dbUtils.findAll(Selector.from(ZhentiPagerItems.class)
					.orderBy("t_num", false)
					.where("pager_id", "=", pagerId));
		} catch (DbException e) {
			items = null;
		}
		return items;
	}

	public ZhentiPagerItems getModel(Context context, int pagerId, int t_num) {
		dbUtils = DBBase.configXutils(context);
		ZhentiPagerItems item = null;
		try {

			// Both conditions must match: the pager and the question number within it. The result
			// is null on a miss or an error.
			item = dbUtils.findFirst(Selector.from(ZhentiPagerItems.class)
					.where("pager_id", "=", pagerId).and("t_num", "=", t_num));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return item;
	}

	public ZhentiPagerItems getModel(Context context, int id) {
		dbUtils = DBBase.configXutils(context);
		ZhentiPagerItems item = null;
		try {
			// Finds the item by its id column and returns null if it is absent or the query fails.
			item = dbUtils.findFirst(Selector.from(ZhentiPagerItems.class)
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
			rowNum = dbUtils.count(Selector.from(ZhentiPagerItems.class));
		} catch (DbException e) {
			// Errors count as 0 rows. The long result is narrowed to int.
			rowNum = 0;
		}
		return (int) rowNum;
	}
}
