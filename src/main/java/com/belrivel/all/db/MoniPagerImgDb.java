/*
 * Fetches the first MoniPagerImg row linked to a given pager id, via a DbUtils handle obtained
 * from DBBase.configXutils.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.MoniPagerImg;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class MoniPagerImgDb {
	private DbUtils dbUtils;

	public MoniPagerImg getModel(Context context, int pagerId) {
		dbUtils = DBBase.configXutils(context);
		MoniPagerImg moniPagerImg = null;
		try {

			// Only the first matching row is returned. The result is null when nothing matches or
			// when the query fails; the error is printed, not rethrown.
			moniPagerImg = dbUtils.findFirst(Selector
					.from(MoniPagerImg.class)
					.where("pager_id", "=", pagerId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return moniPagerImg;
	}
}
