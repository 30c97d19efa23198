/*
 * Stores and reads string values in the private preferences file app_datas.
 */
package com.belrivel.all.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPre {
	private Context context;
	private static String nameString = "app_datas";

	public AppSharedPre(Context context) {
		this.context = context;
	}

	public void setString(String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(nameString, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously before it returns.
		edit.commit();
	}

	public String getString(String key) {
		SharedPreferences sp = context.getSharedPreferences(nameString, Context.MODE_PRIVATE);
		// An absent key yields an empty string.
		return sp.getString(key, "");
	}

}
