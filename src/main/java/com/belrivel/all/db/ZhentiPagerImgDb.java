/*
 * Returns the first ZhentiPagerImg row whose pager_id matches, through a DbUtils handle obtained
 * from DBBase.configXutils.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.ZhentiPagerImg;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class ZhentiPagerImgDb {
	private DbUtils dbUtils;

	public ZhentiPagerImg getModel(Context context, int pagerId) {
		dbUtils = DBBase.configXutils(context);
		ZhentiPagerImg zhentiPagerImg = null;
		try {

			// If several images share the pager_id, only the first is returned. A miss or a
			// DbException yields null, and the error is printed.
			zhentiPagerImg = dbUtils.findFirst(Selector
					.from(ZhentiPagerImg.class)
					.where("pager_id", "=", pagerId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return zhentiPagerImg;
	}
}
