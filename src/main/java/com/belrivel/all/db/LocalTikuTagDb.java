/*
 * Saves, lists and deletes LocalTikuTag rows in the second database, looked up by t_id. Every
 * method reopens its handle with DBBase.configXutils2 and keeps it in dbUtils. Failures print a
 * trace, and getList then returns null.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.LocalTikuTag;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LocalTikuTagDb {

	private DbUtils dbUtils;

	public LocalTikuTagDb() {
	}

	public void Save(Context context, LocalTikuTag model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the id of the first row with the given t_id, or -1 when none exists or the query
	 * throws.
	 */
	public int getID(Context context, int tid) {
		dbUtils = DBBase.configXutils2(context);
		try {
			LocalTikuTag localTikuTag = dbUtils
					.findFirst(Selector
							.from(LocalTikuTag.class)
							.where("t_id", "=", tid));
			if (localTikuTag != null) {
				return localTikuTag.getId();
			}
		} catch (DbException e) {
		}
		return -1;
	}

	public void Delete(Context context, LocalTikuTag model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.delete(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<LocalTikuTag> getList(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector.from(LocalTikuTag.class));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Clears the whole table, whatever the t_id of its rows.
	 */
	public void Deleteall(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.deleteAll(LocalTikuTag.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
