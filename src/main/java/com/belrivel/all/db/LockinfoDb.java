/*
 * Stores, lists and deletes Lockinfo rows through the xUtils DbUtils handle returned by
 * DBBase.configXutils. Each method fetches that handle again from its own Context, so calls need
 * no particular order.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.Lockinfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LockinfoDb {

	/**
	 * Reassigned at the start of every method, so it only keeps the most recent handle and carries
	 * no state between calls.
	 */
	private DbUtils dbUtils;
	
	public List<Lockinfo> getModelList(Context context){
		dbUtils = DBBase.configXutils(context);
		List<Lockinfo> lockinfos=null;
      try {
			lockinfos=dbUtils.findAll(Selector.from(Lockinfo.class));
		} catch (DbException e) {
			// A failed query yields null rather than an empty list, so callers must null-check.
			lockinfos=null;
		}
        return lockinfos;
    }
	
	public void Add(Context context,Lockinfo lockinfo){
		dbUtils = DBBase.configXutils(context);
		try {
			dbUtils.save(lockinfo);
		} catch (DbException e) {
			e.printStackTrace();
		}

    }
	
	public void Del(Context context,String weiyicode){
		dbUtils = DBBase.configXutils(context);
		try {
			// Removes every row whose weiyicode column equals the argument, which may be several
			// rows. Failures only print a stack trace, so the caller cannot tell whether anything
			// was deleted.
			dbUtils.delete(Lockinfo.class, WhereBuilder.b("weiyicode", "=", weiyicode));
		} catch (DbException e) {
			e.printStackTrace();
		}

    }
	
}
