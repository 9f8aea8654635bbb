package com.solderel.libs.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solderel.app.AppContextBase;

/**
 * Settings of the application's manifest meta-data.
 */
public class AppConfigUtil {
	private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

	/**
	 * The value under key, as text; null when the manifest does not set it.
	 */
	public static String getMetaData(String key) {
		Context context = AppContextBase.getCurrentBase();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The distribution channel the build was made for.
	 */
	public static String getUMChannel() {
		return getMetaData(UMENG_CHANNEL);
	}
}
