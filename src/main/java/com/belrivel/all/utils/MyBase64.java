/*
 * Wraps Android Base64 with the DEFAULT flag, which wraps long output and ends it with a line
 * break.
 */
package com.belrivel.all.utils;

import android.util.Base64;

public class MyBase64 {
	// 编码
	public static String encode(String str) {
		byte[] b = str.getBytes();
		return new String(Base64.encodeToString(b, Base64.DEFAULT));
	}

	// 解码
	public static String decode(byte[] b) {
		return new String(Base64.decode(b, Base64.DEFAULT));
	}
}
