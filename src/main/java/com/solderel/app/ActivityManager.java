package com.solderel.app;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Knows the home screen of the application and whether the application is in the foreground.
 */
public class ActivityManager {
	private static Class<?> homeActivity;

	public static void registerHomeActivity(Class<?> activity) {
		homeActivity = activity;
	}

	/**
	 * Opens the home screen in the application's task; clearTop also closes the screens above it.
	 */
	public static void goHome(Context context, boolean clearTop) {
		Intent intent = new Intent(context, homeActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (clearTop) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
	}

	/**
	 * True when a process of this application is what the user sees.
	 */
	public static boolean isRunningForeground() {
		Context context = AppContextBase.getCurrentBase();
		android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& process.processName.equals(context.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}
}
