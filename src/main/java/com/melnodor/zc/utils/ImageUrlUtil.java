/*
 * Appends a size suffix of the form @<w>w_<h>h_1e_1c.jpg to image URLs: formatUrl scales the given
 * size by 0.75 and halves it again when used2G is set, and getSmallHeadUrl uses the pixel sizes
 * AbViewUtil.dip2px gives for 40 and 44, returning "" for empty input.
 */
package com.melnodor.zc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ab.util.AbViewUtil;

public class ImageUrlUtil 
{
	public static boolean used2G = false;
	
	final static float scale = 0.75F;
	/**
	 * 格式化图片url，最终结果暂先写死使用
	 * 
	 * @param url
	 * @return
	 */
	public static String formatUrl(String url, int w, int h)
	{
		//以0.75的倍率来加载图片
		int nWidth = (int) (w * scale);
		int nHeight = (int) (h* scale);
		if (used2G)
		{
			// Integer halving, e.g. w=400, h=300 scale to 300, 225 and then to 150, 112.
			nWidth /= 2;
			nHeight /= 2;
		}			
		
		//其余参数暂时先这么用着
		return String.format("%1$s@%2$dw_%3$dh_1e_1c.jpg", url, nWidth, nHeight);
	}
	
	public static String getSmallHeadUrl(Context context, String url)
	{
		
		String sRet;
		if (TextUtils.isEmpty(url))
		{
			sRet = "";
		}
		else
		{
			int nWidth = AbViewUtil.dip2px(context, 40);
			int nHeight = AbViewUtil.dip2px(context, 44);
			//其余参数暂时先这么用着
			sRet = String.format("%1$s@%2$dw_%3$dh_1e_1c.jpg", url, nWidth, nHeight);
			
		}
		
		return sRet;
	}
}
