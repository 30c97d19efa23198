/*
 * Supplies a schema version and file name taken from Conf, plus the app-private database directory
 * under the package name, for a further database.
 */
package com.belrivel.all.db;

import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.Conf;

public class DBConfigDefault {
	public static final int DB_VERSION = Conf.db_default_ver;
	public static String DB_NAME = Conf.db_default_name;
	public static final String getDB_PATH() {
		return "/data/data/" + AppConfig.packname + "/databases/";
	}
	
	public static final String getDB_DIR() {
		return "/data/data/" + AppConfig.packname + "/databases/";
	}
}
