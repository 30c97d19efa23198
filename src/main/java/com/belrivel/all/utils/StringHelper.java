/*
 * Builds codes from MD5 digests: a two-character prefix taken from the appcode, followed by the
 * first four and last four characters of a digest of the input.
 */
package com.belrivel.all.utils;

import android.content.Context;

public class StringHelper {
	public static String getRegCodePreString(String appcode) {
		// The appcode is trimmed and uppercased first, so " abc " and ABC give the same prefix.
		return MD5.GetMD5Code(appcode.trim().toUpperCase()).substring(0, 2)
				.toUpperCase();
	}

	public static String encrypt(Context mContext, String input_code,
			String appcode) {
		String md5 = MD5.GetMD5Code(input_code);
		String md52 = MD5.getMD5Code2(md5);
		return getRegCodePreString(appcode) + md52.substring(0, 4)
				+ md52.subSequence(md52.length() - 4, md52.length());
	}

	public static String lockString(Context mContext, String dt_tmp,
			String appcode) {
		// String concatenation turns a null dt_tmp into the text null instead of failing.
		String tmp = "" + dt_tmp;
		String md51 = MD5.GetMD5Code(tmp);
		return getRegCodePreString(appcode) + md51.substring(0, 4)
				+ md51.subSequence(md51.length() - 4, md51.length());
	}

}
