package com.belrivel.all.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the bundled default question bank (assets/jianyan2a.db) into the databases folder.
 */
public class AssetDefaultDatabase {

	private Context context;

	public AssetDefaultDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Copies the bank only when it is not there yet.
	 */
	public void createDataBase() throws IOException {
		if (!new File(DBConfigDefault.getDB_PATH() + DBConfigDefault.DB_NAME).exists()) {
			createDataBaseOverride();
		}
	}

	/**
	 * Copies the bank over any file already there.
	 */
	public void createDataBaseOverride() throws IOException {
		copy(context, DBConfigDefault.getDB_PATH(), DBConfigDefault.DB_NAME);
	}

	/**
	 * Copies asset name to dir + name, making dir if needed.
	 */
	static void copy(Context context, String dir, String name) throws IOException {
		new File(dir).mkdirs();
		InputStream is = context.getAssets().open(name);
		OutputStream os = new FileOutputStream(dir + name);
		byte[] buffer = new byte[8192];
		int n;
		while ((n = is.read(buffer)) != -1) {
			os.write(buffer, 0, n);
		}
		os.close();
		is.close();
	}
}
