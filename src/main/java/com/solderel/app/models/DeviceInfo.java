/*
 * Gathers, in one call, what is sent when a guest account is made: the installation key, the
 * platform, the OS release, the model and the app's version name.
 */
package com.solderel.app.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solderel.app.AppContextBase;

/**
 * The device a guest account is made for (account/createnew).
 */
public class DeviceInfo {
	public String DeviceKey;
	public String Platform;
	public String OSVersion;
	public String Model;
	public String AppVersion;

	public static DeviceInfo BuildDeviceInfo() {
		AppContextBase context = AppContextBase.getCurrentBase();
		DeviceInfo info = new DeviceInfo();
		// On a new install the first call makes and stores the key, so later runs send the same
		// one.
		info.DeviceKey = context.getDeviceKey();
		info.Platform = "Android";
		info.OSVersion = Build.VERSION.RELEASE;
		info.Model = Build.MODEL;
		info.AppVersion = getVersionName(context);
		return info;
	}

	private static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if this app's own package is not found; AppVersion is then null.
			return null;
		}
	}
}
