/*
 * Reads every Gen row from the main database, which DBBase.configXutils opens.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.Gen;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class GenDb {
	private DbUtils dbUtils;

	public GenDb() {

	}

	/**
	 * Returns null instead of throwing when the query fails, so callers must check the result for
	 * null.
	 */
	public List<Gen> getModelList(Context context) {
		List<Gen> gens = null;
		dbUtils = DBBase.configXutils(context);
		try {
			gens = dbUtils.findAll(Selector.from(Gen.class));
		} catch (DbException e) {
			return null;
		}
		return gens;
	}
}
