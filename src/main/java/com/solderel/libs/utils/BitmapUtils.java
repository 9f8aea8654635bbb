package com.solderel.libs.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * JPEG (quality 90) in Base64, as AndroidUtil encodes it; "" for no bitmap.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		return AndroidUtil.bitmapToBase64(bitmap);
	}
}
