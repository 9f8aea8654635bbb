/*
 * Keeps four account values as text in one private SharedPreferences file, opened through
 * AppContextBase.getCurrentBase. No call works before the application's onCreate has set that
 * instance. A getter returns null for a value that was never set or was removed.
 */
package com.solderel.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account state kept between runs: access token, client id, Rong token and the account JSON.
 * Setting null removes the value.
 */
public class AppConfig {
	/**
	 * The name differs from AppContextBase's file, so these keys never share a file with its
	 * DeviceKey.
	 */
	private static final String PREFERENCES = "AppConfig";
	private static final String ACCESS_TOKEN = "AccessToken";
	private static final String CLIENT_ID = "ClientId";
	private static final String RONG_TOKEN = "RongToken";
	private static final String ACCOUNT_DATA = "AccountData";

	public static String getAccessToken() {
		return get(ACCESS_TOKEN);
	}

	public static void setAccessToken(String accessToken) {
		set(ACCESS_TOKEN, accessToken);
	}

	public static String getClientId() {
		return get(CLIENT_ID);
	}

	public static void setClientId(String clientId) {
		set(CLIENT_ID, clientId);
	}

	public static String getRongToken() {
		return get(RONG_TOKEN);
	}

	public static void setRongToken(String rongToken) {
		set(RONG_TOKEN, rongToken);
	}

	public static String getAccountData() {
		return get(ACCOUNT_DATA);
	}

	public static void setAccountData(String accountData) {
		set(ACCOUNT_DATA, accountData);
	}

	private static SharedPreferences preferences() {
		return AppContextBase.getCurrentBase().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		return preferences().getString(key, null);
	}

	private static void set(String key, String value) {
		SharedPreferences.Editor editor = preferences().edit();
		// Removing the key makes a cleared value read back as null, the same as a value that was
		// never set.
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes to disk before it returns, so the value survives even if the process ends
		// right after.
		editor.commit();
	}
}
