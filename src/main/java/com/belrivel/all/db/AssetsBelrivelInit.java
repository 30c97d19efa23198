package com.belrivel.all.db;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Puts the bundled belrivel.db into the databases folder. An existing file holds the installed
 * products and registrations, so it is never overwritten.
 */
public class AssetsBelrivelInit {

	private Context context;

	public AssetsBelrivelInit(Context context) {
		this.context = context;
	}

	public void createDataBase() throws IOException {
		if (!new File(DBConfigBelrivel.getDB_PATH() + DBConfigBelrivel.DB_NAME).exists()) {
			AssetDefaultDatabase.copy(context, DBConfigBelrivel.getDB_PATH(), DBConfigBelrivel.DB_NAME);
		}
	}
}
