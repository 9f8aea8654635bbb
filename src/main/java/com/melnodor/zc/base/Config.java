/*
 * Holds app-wide constants and mutable static settings, and persists the first-start flag in the
 * private preferences file named by STARTGUIDEPAGE. setIsFirstStart and getIsFirstStart share that
 * file and the IS_FIRST_START key, so every read returns true until some caller stores false.
 */
package com.melnodor.zc.base;

import com.melnodor.zc.MainApplication;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.telephony.TelephonyManager;

import java.util.HashMap;

public class Config {
	public static final boolean ENABLE_LOCAL_DATA = false;
	public static final String APP_TAG = "GYZC";
	public static final String EXTRA_START_FLAGID = "flagid";
	public static String APP_CHANNEL_NAME = "com.ralravia";
	public static boolean islike = false;

	public static final String USERINFO = "UserInfo";
	public static final String IS_FIRST_START = "isfirststart";
	public static final String STARTGUIDEPAGE = "startguidepage";//启动相关

	/** 设备号码标记 */
	public static String mobile;
	/** 系统平台版本 */
	public static String platform_version;
	/** 硬件信息 */
	public static String device_product;
	/** APP当前版本号 */
	public static String app_version;
	public static String WEBVIEW_Root = "http://api.app.example/";
	/**
	 * Copied once when the class initializes, so later assignments to WEBVIEW_Root change neither
	 * this value nor SNS_SERVER_URI.
	 */
	public static String WEBVIEW_URI = WEBVIEW_Root;
	public static String SNS_SERVER_URI = WEBVIEW_Root + "/ys/api/";

	public static HashMap Hopelisttemp = new HashMap();//存储心愿标签的静态变量

	public static void setIsFirstStart(boolean flag) {
		SharedPreferences sp = MainApplication.getInstance()
				.getSharedPreferences(STARTGUIDEPAGE, Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		spe.putBoolean(IS_FIRST_START, flag);
		// commit writes synchronously, and its boolean result is ignored here.
		spe.commit();
	}

	public static boolean getIsFirstStart() {
		SharedPreferences sp = MainApplication.getInstance()
				.getSharedPreferences(STARTGUIDEPAGE, Context.MODE_PRIVATE);
		// 没有存在则第一次启动
		return sp.getBoolean(IS_FIRST_START, true);
	}
	public static String getImei() {
		// 取出IMEI
		TelephonyManager iPhoneManager = (TelephonyManager) MainApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// Reads the device ID from the telephony service obtained through the application
		// instance.
		return iPhoneManager.getDeviceId();
	}
	
	
}
