package com.melnodor.zc;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.melnodor.zc.libs.receiver.JPushProcessor;
import com.melnodor.zc.services.AppInitService;
import com.melnodor.zc.tim.SDKHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melnodor.zc.utils.AndroidUtil;
import com.melnodor.zc.utils.SysInfoUtil;
import com.solderel.app.AppContext;

import java.util.Date;

public class MainApplication extends AppContext {
	public static Date beginTime = new Date();
	private final static String TAG = MainApplication.class.getSimpleName();
	public static int systemWidth;
	public static int systemHeight;
	private static MainApplication instance;
	/** Instant-messaging settings and sign-in of the live rooms. */
	private boolean testEnvSetting = false;
	private boolean logConsole = false;
	private int logLevel = SDKHelper.LOG_INFO;
	private String userName;
	private String userSig;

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
		// Set before the modules start and initSystem runs, so getInstance returns this object
		// from here on.
		instance = this;
		super.onCreate();
		initSystem();
		JPushProcessor.initialize(this);
		// The pictures of the lists: the screens that init the loader again are ignored by it.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		startService(new Intent(this, AppInitService.class));
	}

	/**
	 * The versionCode of the installed package, 0 when it can't be read.
	 */
	public static int getVersionCode() {
		MainApplication app = getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public boolean getTestEnvSetting() {
		return testEnvSetting;
	}

	public boolean getLogConsole() {
		return logConsole;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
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
