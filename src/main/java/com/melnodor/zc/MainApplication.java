package com.melnodor.zc;

import android.app.Application;

import com.melnodor.zc.utils.AndroidUtil;
import com.melnodor.zc.utils.SysInfoUtil;

import java.util.Date;

public class MainApplication extends Application{
	public static Date beginTime = new Date();
	private final static String TAG = MainApplication.class.getSimpleName();
	public static int systemWidth;
	public static int systemHeight;
	private static MainApplication instance;

	/**
	 * Before onCreate has run this creates a bare instance of its own; after onCreate it returns
	 * the object Android created.
	 */
	public static MainApplication getInstance() {
		if (instance == null)
			instance = new MainApplication();
		return instance;
	}

	public void onCreate() {
		super.onCreate();
		// Set before initSystem so getInstance returns this object from here on.
		instance = this;
		initSystem();
	}
	
	/**
	 * Fills the static screen size so width is never larger than height, e.g. 1920x1080 is stored
	 * as 1080x1920.
	 */
	private void initSystem() {
		SysInfoUtil sy = new SysInfoUtil(this);
		systemWidth = sy.getWidth();
		systemHeight = sy.getHeight();
		// keep width as the shorter side
		if (systemWidth > systemHeight) {
			int h = systemWidth;
			systemWidth = systemHeight;
			systemHeight = h;
		}
	}
	
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	public void destory(){
		String curProcessName = AndroidUtil.getCurProcessName(this);
		if (!"com.example.reader".equals(curProcessName)) {
		}
	}
}
