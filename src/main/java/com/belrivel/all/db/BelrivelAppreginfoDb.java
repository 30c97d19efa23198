package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.BelrivelAppreginfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Registration and lock rows (tb_appreginfo) of every product, kept in belrivel.db.
 */
public class BelrivelAppreginfoDb {

	private DbUtils dbUtils;

	/**
	 * All rows, or null when the table is missing or the query fails.
	 */
	public List<BelrivelAppreginfo> getModelList(Context context) {
		dbUtils = DBBase.configXutilsBelrivel(context);
		try {
			return dbUtils.findAll(Selector.from(BelrivelAppreginfo.class));
		} catch (DbException e) {
			return null;
		}
	}

	public void Add(Context context, BelrivelAppreginfo model) {
		dbUtils = DBBase.configXutilsBelrivel(context);
		try {
			dbUtils.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the registration rows of this appcode that carry this code.
	 */
	public void delReginfos(Context context, String appcode, String encodedstring) {
		delete(context, appcode, "encodedstring", encodedstring);
	}

	/**
	 * Removes the lock rows of this appcode that carry this locked string.
	 */
	public void delReginfosLockedstring(Context context, String appcode, String lockedstring) {
		delete(context, appcode, "lockedstring", lockedstring);
	}

	private void delete(Context context, String appcode, String column, String value) {
		dbUtils = DBBase.configXutilsBelrivel(context);
		try {
			dbUtils.delete(BelrivelAppreginfo.class, WhereBuilder.b("appcode", "=", appcode)
					.and(column, "=", value));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
