/*
 * Holds the schema version and file name of the main database, and the app-private directory,
 * built from the package name, where DBBase places it.
 */
package com.belrivel.all.db;

import com.belrivel.all.app.AppConfig;

public class DBConfig {
	public static final int DB_VERSION = AppConfig.db_version;
	public static String DB_NAME = AppConfig.db_name;

	public static final String getDB_PATH() {
		return "/data/data/" + AppConfig.packname + "/databases/";
	}
	
	public static final String getDB_DIR() {
		return "/data/data/" + AppConfig.packname + "/databases/";
	}

}
