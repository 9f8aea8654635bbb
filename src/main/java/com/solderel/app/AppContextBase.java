package com.solderel.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.solderel.libs.IAppModule;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.ObjectIOCFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application with its modules: initialize registers them when the application is created,
 * then each starts (on a worker thread when it asks for that), hears every change of the sign-in
 * state and ends with the application.
 */
public class AppContextBase extends Application {
	private static final String PREFERENCES = "AppContextBase";
	private static final String DEVICE_KEY = "DeviceKey";

	protected static AppContextBase Instance;

	private final List<IAppModule> modules = new ArrayList<IAppModule>();

	public static AppContextBase getCurrentBase() {
		return Instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Instance = this;
		initialize();
		for (final IAppModule module : getModules()) {
			if (module.asyncStart()) {
				ThreadManager.getLongPool().execute(new Runnable() {
					@Override
					public void run() {
						module.onStart(AppContextBase.this);
					}
				});
			} else {
				module.onStart(this);
			}
		}
	}

	@Override
	public void onTerminate() {
		for (IAppModule module : getModules()) {
			module.onEnd(this);
		}
		super.onTerminate();
	}

	/**
	 * Registers the modules and services of the application; runs once, in onCreate.
	 */
	protected void initialize() {
	}

	protected void register(IAppModule module) {
		synchronized (modules) {
			modules.add(module);
		}
	}

	/**
	 * The object registered for IAuthentication in ObjectIOCFactory; null when none is.
	 */
	public IAuthentication getAuthentication() {
		return ObjectIOCFactory.getSingleton(IAuthentication.class);
	}

	/**
	 * Tells every module that the user signed in or out.
	 */
	public void authenticatedStateChanged() {
		for (IAppModule module : getModules()) {
			module.onAuthenticatedStateChanged(this);
		}
	}

	/**
	 * A key of this installation, made once and kept; the web API knows the device by it.
	 */
	public synchronized String getDeviceKey() {
		SharedPreferences preferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String key = preferences.getString(DEVICE_KEY, null);
		if (key == null) {
			key = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(DEVICE_KEY, key).commit();
		}
		return key;
	}

	private List<IAppModule> getModules() {
		synchronized (modules) {
			return new ArrayList<IAppModule>(modules);
		}
	}
}
