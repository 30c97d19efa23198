package com.belrivel.all.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrivel.all.app.AppApplication;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Empties the real databases folder and points the app at test.db / test_local.db in it. */
public abstract class DbTestBase {
	protected Context ctx;

	@Before
	public void emptyDatabases() {
		File[] files = new File(DBConfig.getDB_PATH()).listFiles();
		if (files != null) {
			for (File f : files) f.delete();
		}
		AppApplication.DatabaseNameCurrent = "test.db";
		AppApplication.DatabaseNameCurrent2 = "test_local.db";
		ctx = RuntimeEnvironment.getApplication();
	}

	/** Runs statements on a database file of the folder, as a prebuilt file would hold them. */
	protected static void sql(String dbName, String... statements) {
		new File(DBConfig.getDB_PATH()).mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(DBConfig.getDB_PATH(), dbName), null);
		for (String s : statements) db.execSQL(s);
		db.close();
	}
}
