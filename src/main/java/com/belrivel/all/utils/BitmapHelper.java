package com.belrivel.all.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapHelper {
	public static Bitmap ToGray(Bitmap mBitmap) {

		for (int i = 0; i < mBitmap.getWidth(); i++) {
			for (int j = 0; j < mBitmap.getHeight(); j++) {

				int x = mBitmap.getPixel(i, j);
				int gray = (int) (0.3 * Color.red(x) + 0.59 * Color.green(x) + 0.11 * Color.blue(x));

				// 灰度的颜色是RGB三色相等
				int coler = Color.argb((int) (Color.alpha(x) * 0.5), gray, gray, gray);
				mBitmap.setPixel(i, j, coler);

			}

		}
		return mBitmap;
	}

}
