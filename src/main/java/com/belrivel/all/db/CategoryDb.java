package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.Category;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class CategoryDb {

	private DbUtils dbUtils;

	/**
	 * Categories of every level in sort order; the tree is built from pid. Empty, never null, on
	 * failure, since the caller iterates it directly.
	 */
	public List<Category> getCategoryList(Context context) {
		dbUtils = DBBase.configXutils(context);
		List<Category> list = null;
		try {
			list = dbUtils.findAll(Selector.from(Category.class).orderBy("sort"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list == null ? new ArrayList<Category>() : list;
	}
}
