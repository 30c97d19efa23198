/*
 * Supplies the schema version and file name from Conf, and the app-private directory, that
 * DBBase.configXutilsBelrivel uses.
 */
package com.belrivel.all.db;

import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.Conf;

public class DBConfigBelrivel {
	public static final int DB_VERSION = Conf.db_belrivel_ver;
	public static String DB_NAME = Conf.db_belrivel_name;
	public static final String getDB_PATH() {
		return "/data/data/" + AppConfig.packname + "/databases/";
	}
	
	public static final String getDB_DIR() {
		return "/data/data/" + AppConfig.packname + "/databases/";
	}
}
