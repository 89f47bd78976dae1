/*
 * Loads a bitmap from a file path, downscaled by a power of two.
 */
package com.landelio.car.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ConvertToBitmap {

	/**
	 * 按宽高缩小读取图片，读取失败返回null
	 */
	public static Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode reads only outWidth and outHeight, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int scale = 1;
		// Doubles the sample size while the halved image still covers w×h. Example: 3200×2400 at
		// 800×800 gives scale 2, then stops because 2400/4 = 600 < 800.
		while (opts.outWidth / (scale * 2) >= w && opts.outHeight / (scale * 2) >= h) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, opts);
	}

}
