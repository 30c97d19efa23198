/*
 * Saves, lists and deletes LocalMonipagerTag rows in the second database. Each call reopens its
 * handle via DBBase.configXutils2 and stores it in dbUtils. Errors are swallowed: writes print the
 * stack trace and getList returns null.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.LocalMonipagerTag;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LocalMonipagerTagDb {
	private DbUtils dbUtils;

	public LocalMonipagerTagDb() {
	}

	public List<LocalMonipagerTag> getList(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector.from(LocalMonipagerTag.class));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void Save(Context context, LocalMonipagerTag model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the first tag whose monipageritem_id equals the argument and returns its id. It
	 * returns -1 when no tag matches or when the query throws.
	 */
	public int getID(Context context, int monipageritemId) {
		dbUtils = DBBase.configXutils2(context);
		try {
			LocalMonipagerTag localMonipagerTag = dbUtils
					.findFirst(Selector
							.from(LocalMonipagerTag.class)
							.where("monipageritem_id", "=",
									monipageritemId));
			if (localMonipagerTag != null) {
				return localMonipagerTag.getId();
			}
		} catch (DbException e) {
		}
		return -1;
	}

	public void Delete(Context context, LocalMonipagerTag model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.delete(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every tag row in the table, not only the rows for one item.
	 */
	public void Deleteall(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.deleteAll(LocalMonipagerTag.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
