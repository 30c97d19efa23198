/*
 * Saves, updates, lists, finds and deletes LocalRegInfo rows in the second database, matching on
 * the encode_string_info column. Every call reopens its handle via DBBase.configXutils2. Errors
 * are either printed or turned into a null result.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.LocalRegInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LocalRegInfoDb {
	private DbUtils dbUtils;

	public LocalRegInfoDb() {
	}

	public void Update(Context context, LocalRegInfo localRegInfo) {
		dbUtils = DBBase.configXutils2(context);
		try{
			dbUtils.update(localRegInfo);
		}catch(DbException e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a LIKE pattern with % on both sides, so any row whose encode_string_info contains the
	 * argument matches, and only the first such row is returned. Any % or _ inside the argument
	 * also acts as a wildcard.
	 */
	public LocalRegInfo selectModel(Context context, String encode_string_info) {
		dbUtils = DBBase.configXutils2(context);
		try {
			List<LocalRegInfo> lList = dbUtils.findAll(Selector
					.from(LocalRegInfo.class)
					.where("encode_string_info", "like",
							"%" + encode_string_info + "%"));
			if (lList != null && lList.size() > 0) {
				return lList.get(0);
			}
		} catch (DbException ignore) {
		}
		return null;
	}

	public List<LocalRegInfo> getModelList(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector
					.from(LocalRegInfo.class));
		} catch (DbException e) {
			return null;
		}
	}
	
	public void Add(Context context, LocalRegInfo localRegInfo) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.save(localRegInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes by exact equality, unlike the substring match in selectModel, so a row that
	 * selectModel finds may still not be removed here.
	 */
	public void Del(Context context, String encode_string_info) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.delete(LocalRegInfo.class, WhereBuilder.b("encode_string_info", "=", encode_string_info));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
