/*
 * Keeps LocalMynote rows in the second database, with save, update, lookup by id, count, paged and
 * limited reads, and delete. Each method reopens its handle through DBBase.configXutils2 into
 * dbUtils. On failure the read methods return null, getSize returns 0, and writes only print the
 * error.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.LocalMynote;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LocalMynoteDb {

	private DbUtils dbUtils;

	public LocalMynoteDb() {
	}

	/**
	 * saveBindingId writes the row and sets the generated id back on the model, so the same object
	 * can then go to Update or Delete.
	 */
	public void Save(Context context, LocalMynote model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.saveBindingId(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void Update(Context context, LocalMynote model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.update(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public LocalMynote getLocalMynote(Context context, int id) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findById(LocalMynote.class, id);
		} catch (DbException e) {
			return null;
		}
	}

	public List<LocalMynote> getAllList(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector
					.from(LocalMynote.class));
		} catch (DbException e) {
			return null;
		}
	}

	/**
	 * The long count is narrowed to int, which stays exact up to Integer.MAX_VALUE rows.
	 */
	public int getSize(Context context) {
		dbUtils = DBBase.configXutils2(context);
		long result = 0;
		try {
			result = dbUtils.count(Selector
					.from(LocalMynote.class));
		} catch (DbException e) {
			result = 0;
		}
		return (int) result;
	}

	/**
	 * Orders by id descending before applying limit and offset, so offset 0 starts at the highest
	 * ids. For example, pageSize 10 with offset 20 yields the third page of ten.
	 */
	public List<LocalMynote> getPageList(Context context, int pageSize,
			int offset) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils
					.findAll(Selector
							.from(LocalMynote.class)
							.orderBy("id", true)
							.limit(pageSize).offset(offset));
		} catch (DbException e) {
			return null;
		}
	}

	/**
	 * Has no orderBy, so SQLite decides which count rows come back.
	 */
	public List<LocalMynote> getTopList(Context context, int count) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector.from(LocalMynote.class)
					.limit(count));
		} catch (DbException e) {
			return null;
		}
	}

	public void Delete(Context context, LocalMynote model) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.delete(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
