/*
 * Builds xUtils DbUtils handles for three databases from a DaoConfig that sets the directory, file
 * name and schema version. The directory and version come from DBConfig, DBConfig2 or
 * DBConfigBelrivel. The table classes in this package call one of these factories before each
 * query, so these methods decide which database file a call reaches.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.app.AppApplication;
import com.lidroid.xutils.DbUtils;

public class DBBase {
	private Context context;
	
	public static DbUtils configXutils(Context context) {
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
		daoConfig.setDbDir(DBConfig.getDB_PATH());
		// The file name is read from AppApplication when this runs, not from DBConfig.DB_NAME, so
		// changing that field redirects later calls.
		daoConfig.setDbName(AppApplication.DatabaseNameCurrent);
		daoConfig.setDbVersion(DBConfig.DB_VERSION);
		return DbUtils.create(daoConfig);
	}
	
	public static DbUtils configXutils2(Context context) {
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
		daoConfig.setDbDir(DBConfig2.getDB_PATH());
		daoConfig.setDbName(AppApplication.DatabaseNameCurrent2);
		daoConfig.setDbVersion(DBConfig2.DB_VERSION);
		return DbUtils.create(daoConfig);
	}
	
	public static DbUtils configXutilsBelrivel(Context context) {
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
		daoConfig.setDbDir(DBConfigBelrivel.getDB_PATH());
		daoConfig.setDbName(DBConfigBelrivel.DB_NAME);
		daoConfig.setDbVersion(DBConfigBelrivel.DB_VERSION);
		return DbUtils.create(daoConfig);
	}
}
