/*
 * Remembers a position index in each named preferences file, tied to the tag-list string it was
 * saved with.
 */
package com.belrivel.all.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HisSharedPre {
	private final Context context;

	public HisSharedPre(Context context) {
		this.context = context;
	}

	/**
	 * Each pre names its own preferences file; both keys are overwritten together and committed
	 * synchronously.
	 */
	public void Write(String pre, String tagListStr, int index) {
		SharedPreferences sp = context.getSharedPreferences(pre,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("tag", tagListStr);
		edit.putInt("timu_index", index);
		edit.commit();
	}

	public int ShowIndex(String pre, String tagListStr) {
		SharedPreferences sp = context.getSharedPreferences(pre,
				Context.MODE_PRIVATE);
		// Stays 0 when nothing is stored or the stored tag differs, for example saved with tags
		// x,y and queried with x,z.
		int timu_index = 0;
		// The index counts only for the tag list it was saved with.
		if (tagListStr.equals(sp.getString("tag", null))) {
			timu_index = sp.getInt("timu_index", 0);
		}
		return timu_index;
	}

}
