/*
 * Reads Tiku question rows filtered by keyword or by topic_id, with optional paging. It also
 * counts rows, finds the largest id and lists all ids from tb_tiku. Each method gets a fresh
 * DbUtils handle from DBBase.configXutils. Most list methods sort ascending by display, and a
 * failed query gives null for lists and 0 for counts.
 */
package com.belrivel.all.db;

import android.content.Context;
import android.database.Cursor;

import com.belrivel.all.entities.Tiku;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class TikuDb {

	private DbUtils dbUtils;

	public List<Tiku> getList(Context context, String keyword) {
		dbUtils = DBBase.configXutils(context);
		List<Tiku> list = null;

		Selector selector = null;
		try {
			// Matches any timu containing the keyword, because the keyword is wrapped in % on both
			// sides.
			selector = Selector
					.from(Tiku.class)
					.where("timu", "like", "%" + keyword + "%")
					.orderBy("display");

			list = dbUtils.findAll(selector);
		} catch (DbException e) {
			list = null;
		}

		return list;
	}

	public List<Tiku> getList(Context context, int categoryId) {
		dbUtils = DBBase.configXutils(context);
		List<Tiku> list = null;
		try {
			Selector selector = Selector.from(Tiku.class)
					.where("topic_id", "=", categoryId).orderBy("display");
			list = dbUtils.findAll(selector);
		} catch (DbException e) {

			list = null;
		}

		return list;
	}

	public List<Tiku> getListByPage(Context context, int categoryId,
			int pageSize, int offset) {
		dbUtils = DBBase.configXutils(context);
		List<Tiku> list = null;
		try {
			// Filters to one topic, sorts by display, then skips offset rows and keeps pageSize
			// rows. For example, pageSize 20 with offset 40 returns the third page.
			Selector selector = Selector.from(Tiku.class)
					.where("topic_id", "=", categoryId).limit(pageSize)
					.offset(offset).orderBy("display");
			list = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	public int getSize(Context context, int categoryId) {
		dbUtils = DBBase.configXutils(context);
		long rowNum;
		try {
			// Counts only rows of one topic. It pairs with getListByPage to work out how many
			// pages exist.
			rowNum = dbUtils.count(Selector.from(Tiku.class).where("topic_id",
					"=", categoryId));
		} catch (DbException e) {
			rowNum = 0;
		}
		return (int) rowNum;
	}

	public int getSize(Context context) {
		dbUtils = DBBase.configXutils(context);
		long rowNum;
		try {
			rowNum = dbUtils.count(Selector.from(Tiku.class));
		} catch (DbException e) {
			rowNum = 0;
		}
		return (int) rowNum;
	}

	public List<Tiku> getListTop(Context context, int categoryId, int length) {
		dbUtils = DBBase.configXutils(context);
		List<Tiku> list = null;
		try {
			// Unlike the other list queries, this one has no orderBy. It takes the first length
			// rows of the topic in whatever order the query returns them.
			Selector selector = Selector.from(Tiku.class)
					.where("topic_id", "=", categoryId).limit(length);
			list = dbUtils.findAll(selector);
		} catch (DbException e) {
			list = null;
		}

		return list;
	}

	public Tiku getTiku(Context context, int tiku_id) {
		dbUtils = DBBase.configXutils(context);
		Tiku tiku = null;
		try {
			tiku = dbUtils.findById(Tiku.class, tiku_id);

		} catch (DbException e) {
			tiku = null;
		}
		return tiku;
	}

	public int getMaxId(Context context) {
		dbUtils = DBBase.configXutils(context);
		Cursor c = null;
		try {
			// Runs raw SQL for Max(id). A null cursor, a cursor with no first row, or a
			// DbException all fall through to a result of 0.
			c = dbUtils.execQuery("select Max(id) as max_id"
					+ " from tb_tiku");
			if (c == null) {
				return 0;
			}
			if (c.moveToFirst()) {
				return c.getInt(0);
			}
		} catch (DbException e) {
		} finally {
			// The finally block closes the cursor on every path, including the early return of the
			// maximum.
			if (c != null) {
				c.close();
			}
		}
		return 0;

	}

	public List<Integer> getIDList(Context context) {
		List<Integer> termIds = new ArrayList<Integer>();
		dbUtils = DBBase.configXutils(context);
		try {
			// Loads only ids through a raw cursor. No rows give an empty list, while a DbException
			// gives null.
			Cursor cursor = dbUtils.execQuery("select id " + " from tb_tiku");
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

}
