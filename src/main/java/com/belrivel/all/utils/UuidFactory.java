package com.belrivel.all.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A device UUID made once, from ANDROID_ID where it is usable, else at random, and kept in the
 * app's preferences so it stays the same on every start (it is part of the registration code).
 */
public class UuidFactory {

	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	private UUID uuid;

	public UuidFactory(Context context) {
		synchronized (UuidFactory.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
			String id = prefs.getString(PREFS_DEVICE_ID, null);
			if (id == null) {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// 9774d56d682e549c is the ANDROID_ID many devices share.
				id = (androidId != null && !"9774d56d682e549c".equals(androidId)
						? UUID.nameUUIDFromBytes(androidId.getBytes())
						: UUID.randomUUID()).toString();
				prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
			}
			uuid = UUID.fromString(id);
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
