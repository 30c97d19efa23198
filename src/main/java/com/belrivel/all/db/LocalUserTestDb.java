/*
 * Manages LocalUserTest rows in the second database, looked up by t_id or by id. error_count
 * decides which rows the list queries return. Each method reopens its handle through
 * DBBase.configXutils2 into dbUtils. When a query throws, writes print the error, reads return
 * null, getLocalUserTestId returns -1 and getSize returns 0.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.LocalUserTest;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class LocalUserTestDb {
	private DbUtils dbUtils;

	public LocalUserTestDb() {
	}

	public void Save(Context context, LocalUserTest model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void Update(Context context, LocalUserTest model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.update(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the whole list to xUtils saveOrUpdateAll, which inserts or updates each row. A failure
	 * is printed and never reported to the caller.
	 */
	public void saveOrUpdateAll(Context context, ArrayList<LocalUserTest> model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.saveOrUpdateAll(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up by t_id and returns the first match's id. It returns -1 when nothing matches or the
	 * query throws.
	 */
	public int getLocalUserTestId(Context context, int tid) {
		dbUtils = DBBase.configXutils2(context);
		try {
			LocalUserTest localUserTest = dbUtils
					.findFirst(Selector
							.from(LocalUserTest.class)
							.where("t_id", "=", tid));
			if (localUserTest != null) {
				return localUserTest.getId();
			}
		} catch (DbException e) {
		}
		return -1;
	}

	public LocalUserTest getModel(Context context, int tid) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils
					.findFirst(Selector
							.from(LocalUserTest.class)
							.where("t_id", "=", tid));
		} catch (DbException e) {
			return null;
		}
	}

	public LocalUserTest getLocalUserTest(Context context, int id) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findById(LocalUserTest.class, id);
		} catch (DbException e) {
			return null;
		}
	}

	/**
	 * Keeps rows with error_count above zero and sorts them descending by the column named in
	 * module, then pages with limit and offset. For example, limit 20 with offset 40 returns rows
	 * 41 to 60 of that order. module goes into the query as a column name.
	 */
	public List<LocalUserTest> getPageLocalUserTestList(Context context,
			int limit, int offset, String module) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector
							.from(LocalUserTest.class)
							.where("error_count", ">", 0).limit(limit)
							.offset(offset).orderBy(module, true));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unpaged form of the error list, always sorted by error_count descending.
	 */
	public List<LocalUserTest> getList(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector
							.from(LocalUserTest.class)
							.where("error_count", ">", 0)
							.orderBy("error_count", true));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Counts every row, including those with error_count zero, so the count can exceed the size of
	 * getList.
	 */
	public int getSize(Context context) {
		dbUtils = DBBase.configXutils2(context);
		long result = 0;
		try {
			result = dbUtils.count(Selector
					.from(LocalUserTest.class));
		} catch (DbException e) {
			result = 0;
		}
		return (int) result;
	}

	/**
	 * Deletes by primary key, which matches the id given by getLocalUserTestId or by a loaded
	 * model, not the t_id.
	 */
	public void deleteData(Context context, int id) {
		dbUtils = DBBase.configXutils2(context);

		try {
			dbUtils.deleteById(LocalUserTest.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void Deleteall(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.deleteAll(LocalUserTest.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
