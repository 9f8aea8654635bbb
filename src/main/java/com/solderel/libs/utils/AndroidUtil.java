/*
 * Static helpers over Android system services and images: reading SIM state, opening the settings
 * screen, reading the Wi-Fi MAC, converting between Bitmap and Base64 text, and finding the
 * current process name. The methods share no state and each stands alone.
 */
package com.solderel.libs.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AndroidUtil {

	public static boolean isSimExist(Context context) {
		// Starts true, so any SIM state not named in the switch counts as present; of the named
		// states only SIM_STATE_READY gives true.
		boolean result = true;
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (mTelephonyManager.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			result = false; // 没有SIM卡
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			result = false;
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			result = false;
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			result = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			result = true;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			result = false;
			break;
		}

		return result;
	}

	public static void openNetSettting(Context context) {
		Intent intent = null;
		// API levels above 10 open the general settings action; older ones target the settings
		// activity by explicit component.
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}

	public static String getMACAddress(Context ctx) {
		String phoneMac = "00000000000000000000000000000000";

		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info != null && info.getMacAddress() != null) {
			// Colons are stripped, so six colon-separated hex pairs become one 12-character
			// string. Without connection info or a MAC, the preset default is returned.
			phoneMac = info.getMacAddress().replace(":", "");
		}

		return phoneMac;
	}

	// 将Bitmap图片转化为base64字符串类型
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = "";
		ByteArrayOutputStream bos = null;
		try {
			if (null != bitmap) {
				bos = new ByteArrayOutputStream();// 将输出流转化为字节输出流目的为写到内存中而不是文件
				// Compresses to JPEG at quality 90 in memory. A null bitmap or any exception
				// yields the empty string.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);// 将位图信息写进字节数组输出流中
				bos.flush();// 刷新此输出流并强制写出所有缓冲的输出字节
				bos.close();// 关闭此输出流并释放与此流有关的所有系统资源
				// Reading the bytes after close works because closing a ByteArrayOutputStream has
				// no effect, which also lets the finally block close it again. DEFAULT flags
				// insert line breaks into long output.
				result = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != bos) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	// 将base64字符串类型转化为Bitmap图片
	public static Bitmap base64ToBitmap(String base64String) {
		// Base64.decode throws IllegalArgumentException on malformed input; the whole decoded
		// array, from offset 0, is passed to the bitmap decoder.
		byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
		return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares each running process with this process id and returns null when none matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
}
