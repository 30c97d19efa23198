package com.belrivel.all.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex digests. GetMD5Code gives lower-case hex, getMD5Code2 the same digest in upper case;
 * registration and lock codes are cut from them, so neither may change.
 */
public class MD5 {

	public static String GetMD5Code(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static String getMD5Code2(String s) {
		return GetMD5Code(s).toUpperCase();
	}
}
