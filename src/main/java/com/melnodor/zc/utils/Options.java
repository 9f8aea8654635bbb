/*
 * Lazily builds Universal Image Loader display options and keeps them in static fields.
 * getListOptions3 and getListOptions2 share one configuration and differ only in the drawable
 * shown while loading, for an empty URI and on failure.
 */
package com.melnodor.zc.utils;

import android.graphics.Bitmap;

import com.melnodor.zc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class Options
{

	public static DisplayImageOptions options = null;
	
	public static DisplayImageOptions options1 = null;
	
	public static DisplayImageOptions options2 = null;

	public static DisplayImageOptions options3 = null;
	
	/**
	 * 背景图片选项
	 * 
	 * @return
	 */
	public static DisplayImageOptions getListOptions3()
	{
		// Built on the first call and returned as the same shared instance afterwards; setting the
		// public field to null makes the next call rebuild it.
		if (options3 == null)
		{

			// RGB_565 stores two bytes per pixel; memory and disk caching are on, and
			// resetViewBeforeLoading clears the view before each load, followed by a 500 ms
			// fade-in.
			options3 = new DisplayImageOptions.Builder()

					.showImageOnLoading(R.drawable.back_xcbg)
					.showImageForEmptyUri(R.drawable.back_xcbg)
					.showImageOnFail(R.drawable.back_xcbg)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).resetViewBeforeLoading(true)
					.displayer(new FadeInBitmapDisplayer(500)).build();

		}
		return options3;
	}
	
	/**
	 * 默认图片选项
	 * 
	 * @return
	 */
	public static DisplayImageOptions getListOptions2()
	{
		if (options2 == null)
		{

			options2 = new DisplayImageOptions.Builder()

					.showImageOnLoading(R.drawable.bai_moren)
					.showImageForEmptyUri(R.drawable.bai_moren)
					.showImageOnFail(R.drawable.bai_moren)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).resetViewBeforeLoading(true)
					.displayer(new FadeInBitmapDisplayer(500)).build();

		}
		return options2;
	}
	
}
