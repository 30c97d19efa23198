/*
 * Stores and queries LocalMonipagerError rows in the second database, keyed by monipageritem_id.
 * Each method reopens its handle through DBBase.configXutils2 and keeps it in dbUtils, so the
 * field holds whatever the last call set. Failures are caught. Writes only print the stack trace,
 * lookups and lists return null, and getID returns -1.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.LocalMonipagerError;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LocalMonipagerErrorDb {
	private DbUtils dbUtils;

	public LocalMonipagerErrorDb() {
	}

	/**
	 * Keeps only rows whose error_count is above zero. It sorts them by error_count descending,
	 * because orderBy's second argument true asks for descending order.
	 */
	public List<LocalMonipagerError> getListJustError(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector
					.from(LocalMonipagerError.class)
					.where("error_count", ">", 0)
					.orderBy("error_count", true));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void Save(Context context, LocalMonipagerError model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void Update(Context context, LocalMonipagerError model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.update(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns -1 both when no row matches and when the query throws, so a caller cannot tell those
	 * cases apart. When several rows share the item id, the first row found wins.
	 */
	public int getID(Context context, int monipageritemId) {
		dbUtils = DBBase.configXutils2(context);
		try {
			LocalMonipagerError localMonipagerError = dbUtils
					.findFirst(Selector
							.from(LocalMonipagerError.class)
							.where("monipageritem_id", "=",
									monipageritemId));
			if (localMonipagerError != null) {
				return localMonipagerError.getId();
			}
		} catch (DbException e) {
		}
		return -1;
	}

	public LocalMonipagerError getModel(Context context, int monipageritemId) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils
					.findFirst(Selector
							.from(LocalMonipagerError.class)
							.where("monipageritem_id", "=",
									monipageritemId));
		} catch (DbException e) {
			return null;
		}
	}

	public void Delete(Context context, LocalMonipagerError model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.delete(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void Deleteall(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.deleteAll(LocalMonipagerError.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
