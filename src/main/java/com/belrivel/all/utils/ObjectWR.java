/*
 * Saves one object by Java serialization to a file in the app's files directory and reads it back;
 * both methods swallow every exception.
 */
package com.belrivel.all.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectWR {
	public static void write(Context context,Object object, String path) {
		try {
			// Serializing into memory first means an object that cannot be serialized fails before
			// the file is opened, so any existing file is left untouched.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(baos);
			os.writeObject(object);
			os.flush();
			os.close();
			baos.close();
			byte[] bytes = baos.toByteArray();
			File file = new File(context.getFilesDir(), path);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bytes);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns null when the file is missing or unreadable, or when its contents cannot be
	 * deserialized.
	 */
	public static Object read(Context context,String path) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object object = null;
		try {
			File file = new File(context.getFilesDir(), path);
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			object = ois.readObject();
			fis.close();
			ois.close();
		} catch (Exception e) {

		} finally {
			// Runs after a failure too, so the file stream is closed on every path.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		return object;
	}
}
