package com.solderel.libs.utils;

import android.content.Context;

public class Dip2pxUtil {

	/**
	 * dp to pixels of the screen, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
