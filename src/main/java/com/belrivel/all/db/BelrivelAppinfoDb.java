package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.BelrivelAppinfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Installed products, one tb_appinfo row per appcode, kept in belrivel.db.
 */
public class BelrivelAppinfoDb {

	private DbUtils dbUtils;

	/**
	 * First row with this appcode, or null when none matches or the query fails.
	 */
	public BelrivelAppinfo getModel(Context context, String appcode) {
		dbUtils = DBBase.configXutilsBelrivel(context);
		try {
			return dbUtils.findFirst(Selector.from(BelrivelAppinfo.class)
					.where("appcode", "=", appcode));
		} catch (DbException e) {
			return null;
		}
	}

	public List<BelrivelAppinfo> getModelList(Context context) {
		dbUtils = DBBase.configXutilsBelrivel(context);
		try {
			return dbUtils.findAll(Selector.from(BelrivelAppinfo.class));
		} catch (DbException e) {
			return null;
		}
	}

	public void Add(Context context, BelrivelAppinfo model) {
		dbUtils = DBBase.configXutilsBelrivel(context);
		try {
			dbUtils.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the row with the model's id.
	 */
	public void Update(Context context, BelrivelAppinfo model) {
		dbUtils = DBBase.configXutilsBelrivel(context);
		try {
			dbUtils.update(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
