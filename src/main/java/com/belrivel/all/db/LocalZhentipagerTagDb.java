/*
 * Saves, lists and deletes LocalZhentipagerTag rows in the second database, keyed by
 * zhentipageritems_id. Each method reopens its handle through DBBase.configXutils2 and stores it
 * in dbUtils. Write errors are printed, and getList yields null when its query throws.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.LocalZhentipagerTag;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LocalZhentipagerTagDb {
	private DbUtils dbUtils;

	public LocalZhentipagerTagDb() {
	}

	public void Save(Context context, LocalZhentipagerTag model) {
		dbUtils = DBBase.configXutils2(context);

		try {
			dbUtils.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the id of the first tag whose zhentipageritems_id equals the argument. It gives -1
	 * when no tag matches or the query throws.
	 */
	public int getID(Context context, int zhentipageritemsId) {
		dbUtils = DBBase.configXutils2(context);

		try {
			LocalZhentipagerTag localZhentipagerTag = dbUtils
					.findFirst(Selector
							.from(LocalZhentipagerTag.class)
							.where("zhentipageritems_id", "=",
									zhentipageritemsId));
			if (localZhentipagerTag != null) {
				return localZhentipagerTag.getId();
			}
		} catch (DbException e) {
		}
		return -1;
	}

	public void Delete(Context context, LocalZhentipagerTag model) {
		dbUtils = DBBase.configXutils2(context);

		try {
			dbUtils.delete(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<LocalZhentipagerTag> getList(Context context) {
		dbUtils = DBBase.configXutils2(context);

		try {
			return dbUtils.findAll(Selector
					.from(LocalZhentipagerTag.class));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Empties the entire tag table in one call.
	 */
	public void Deleteall(Context context) {
		dbUtils = DBBase.configXutils2(context);

		try {
			dbUtils.deleteAll(LocalZhentipagerTag.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
