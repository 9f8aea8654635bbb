/*
 * Snapshots the default display's metrics once at construction for the pixel size and density
 * getters, and offers static dip and pixel converters that take the density as an argument.
 */
package com.melnodor.zc.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 手机系统信息帮助类
 *
 */
public class SysInfoUtil {
	private DisplayMetrics mMetrics;
	
	public SysInfoUtil(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		mMetrics = new DisplayMetrics();
		d.getMetrics(mMetrics);
	}
	
	public static int dip2pix( float dip, float density ) {
		// Rounded to the nearest pixel, e.g. 1 dip at density 1.5 gives 2 pixels.
		return Math.round( dip * density );
	}
	
	public static float pix2dip( int pix, float density ) {
		return pix/density;
	}
	
	public int getWidth() {
		return mMetrics.widthPixels;
	}
	
	public int getHeight() {
		return mMetrics.heightPixels;
	}
	
	public float getDensity() {
		return mMetrics.density;
	}
}
