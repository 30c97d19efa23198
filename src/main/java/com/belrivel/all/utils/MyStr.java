/*
 * Encodes a string as the Base64 of a prefix followed by the Base64 of the data, and reverses
 * that; the one-argument forms use AppApplication.Pre as the prefix.
 */
package com.belrivel.all.utils;

import android.util.Base64;

import com.belrivel.all.app.AppApplication;

public class MyStr {
	public static String encodeData(String pre, String dataStr) {
		String rt = dataStr;
		String s = new String(Base64.encodeToString(rt.getBytes(), Base64.DEFAULT));
		String before = new String(Base64.encodeToString(pre.getBytes(), Base64.DEFAULT));
		return before + s;
	}

	public static String decodeData(String pre, String dataStr) {
		String before = new String(Base64.encodeToString(pre.getBytes(), Base64.DEFAULT));
		String rt = dataStr;
		int beforelen = before.length();
		// Drops the prefix's encoding except its last character, the line break that
		// Base64.DEFAULT ends it with, and decodes from there.
		String s = rt.substring(beforelen - 1);
		return new String(Base64.decode(s, Base64.DEFAULT));
	}

	public static String encodeData(String dataStr) {
		return encodeData(AppApplication.Pre, dataStr);
	}

	public static String decodeData(String dataStr) {
		return decodeData(AppApplication.Pre, dataStr);
	}

}
