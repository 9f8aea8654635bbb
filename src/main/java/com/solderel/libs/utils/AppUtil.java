/*
 * Reads the network state and package versions from system services. Both network checks use the
 * same active network and require it to be connected.
 */
package com.solderel.libs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtil {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network that is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * True when the connection in use is mobile data.
	 */
	public static boolean isMobile(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Wi-Fi or any other type gives false, even when connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Version code of the installed package; 0 when it is not installed.
	 */
	public static int getCurtainAPPPackageCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network, so the checks give false instead of
		// throwing.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
