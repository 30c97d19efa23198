/*
 * Turns a bitmap gray in place, one pixel at a time, and returns the same object.
 */
package com.belrivel.all.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapHelper {
	public static Bitmap ToGray(Bitmap mBitmap) {

		for (int i = 0; i < mBitmap.getWidth(); i++) {
			for (int j = 0; j < mBitmap.getHeight(); j++) {

				int pixel = mBitmap.getPixel(i, j);
				// Weighted sum: red 200, green 100 and blue 50 give 60 + 59 + 5.5, which truncates
				// to 124.
				int gray = (int) (0.3 * Color.red(pixel) + 0.59 * Color.green(pixel) + 0.11 * Color.blue(pixel));

				// 灰度的颜色是RGB三色相等
				int color = Color.argb((int) (Color.alpha(pixel) * 0.5), gray, gray, gray);
				// Alpha was halved as well, for example 255 becomes 127; setPixel needs a mutable
				// bitmap.
				mBitmap.setPixel(i, j, color);

			}

		}
		return mBitmap;
	}

}
