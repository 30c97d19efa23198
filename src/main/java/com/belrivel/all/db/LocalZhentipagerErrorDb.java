/*
 * Stores and queries LocalZhentipagerError rows in the second database, keyed by
 * zhentipageritem_id. Every method first reopens its handle via DBBase.configXutils2 into the
 * shared dbUtils field. Exceptions are caught throughout. Writes only print them, getListJustError
 * and getModel return null, and getID returns -1.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.LocalZhentipagerError;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LocalZhentipagerErrorDb {
	private DbUtils dbUtils;

	public LocalZhentipagerErrorDb() {
	}

	/**
	 * Returns only entries with error_count greater than zero. They are ordered from the highest
	 * error_count down, since orderBy's true flag selects descending order.
	 */
	public List<LocalZhentipagerError> getListJustError(Context context) {
		dbUtils = DBBase.configXutils2(context);

		try {
			return dbUtils.findAll(Selector
					.from(LocalZhentipagerError.class)
					.where("error_count", ">", 0)
					.orderBy("error_count", true));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void Save(Context context, LocalZhentipagerError model) {
		dbUtils = DBBase.configXutils2(context);

		try {
			dbUtils.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void Update(Context context, LocalZhentipagerError model) {
		dbUtils = DBBase.configXutils2(context);

		try {
			dbUtils.update(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A result of -1 covers both no matching row and a thrown query. If several rows share
	 * zhentipageritem_id, the first found supplies the id.
	 */
	public int getID(Context context, int zhentipageritemId) {
		dbUtils = DBBase.configXutils2(context);

		try {
			LocalZhentipagerError localZhentipagerError = dbUtils
					.findFirst(Selector
							.from(LocalZhentipagerError.class)
							.where("zhentipageritem_id", "=",
									zhentipageritemId));
			if (localZhentipagerError != null) {
				return localZhentipagerError.getId();
			}
		} catch (DbException e) {
		}
		return -1;
	}

	/**
	 * Gives the whole first matching row, or null when none matches or the query fails.
	 */
	public LocalZhentipagerError getModel(Context context,
			int zhentipageritemId) {
		dbUtils = DBBase.configXutils2(context);

		try {
			return dbUtils
					.findFirst(Selector
							.from(LocalZhentipagerError.class)
							.where("zhentipageritem_id", "=",
									zhentipageritemId));
		} catch (DbException e) {
			return null;
		}
	}

	public void Delete(Context context, LocalZhentipagerError model) {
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
			dbUtils.deleteAll(LocalZhentipagerError.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
