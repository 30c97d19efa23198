/*
 * Supplies the version, name and directory of the second database, which DBBase.configXutils2
 * opens for the local record tables.
 */
package com.belrivel.all.db;

import android.os.Environment;

import com.belrivel.all.app.AppConfig;

public class DBConfig2 {
	public static final int DB_VERSION = AppConfig.db_local_version;
	public static String DB_NAME = AppConfig.db_local;
	
	public static final String getDB_PATH() {
		return "/data/data/" + AppConfig.packname + "/databases/";
	}
	
	public static final String getDB_DIR() {
		return "/data/data/" + AppConfig.packname + "/databases/";
	}
	
	/**
	 * Gives the app-private directory when external storage is not mounted, otherwise a fixed
	 * folder under the external storage root.
	 */
	public static final String get_OLD_DB_PATH() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return "/data/data/" + AppConfig.packname + "/databases/";
		} else {
			return Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/medzhiku/databases/";
		}
	}
}
