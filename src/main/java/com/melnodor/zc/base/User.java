/*
 * Stores, reads and clears the signed-in user's profile in the private preferences file named by
 * USERINFO. saveUserInfo writes seven values under fixed keys, and readUserInfo rebuilds a
 * UserInfo from the same keys, using an empty string for each missing text value and true for
 * isAnonymous. After removeUserInfo clears the file, a read therefore yields an anonymous user
 * with empty fields. Saving and clearing use the caller's context, while reading uses the
 * application instance.
 */
package com.melnodor.zc.base;

import com.melnodor.zc.MainApplication;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.telephony.TelephonyManager;

import com.melnodor.zc.app.models.UserInfo;

public class User {
	public static final String USERINFO = "UserInfo";

	/**
	 * 保存用户资料
	 */
	public static void saveUserInfo(Context context, UserInfo userinfo) {
		SharedPreferences sp = context.getSharedPreferences(USERINFO,
				Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		spe.putString("UserId", userinfo.getUserId());
		// The nickname is stored under the key "Name", and readUserInfo reads that key back into
		// setNickName, so both places must change together.
		spe.putString("Name", userinfo.getNickName());
		spe.putString("Mobile", userinfo.getMobile());
		spe.putString("LogoUrl", userinfo.getLogoUrl());
		spe.putString("Email", userinfo.getEmail());
		spe.putString("GoldCoin", userinfo.getGoldCoin());
		spe.putBoolean("isAnonymous", userinfo.isAnonymous());

		spe.commit();
	}

	public static void removeUserInfo(Context context) {
		// The literal equals USERINFO, so this clears the same file saveUserInfo writes and
		// removes every key in it.
		SharedPreferences pre = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		Editor userInfo = pre.edit();
		userInfo.clear();
		userInfo.commit();

	}

	/**
	 * 读取用户资料
	 */
	public static UserInfo readUserInfo() {
		UserInfo userinfo = new UserInfo();
		SharedPreferences sharedPreferences = MainApplication.getInstance()
				.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		// 注意第二个参数是缺省值
		String UserId = sharedPreferences.getString("UserId", "");
		String Name = sharedPreferences.getString("Name", "");
		String Mobile = sharedPreferences.getString("Mobile", "");
		String LogoUrl = sharedPreferences.getString("LogoUrl", "");
		String Email = sharedPreferences.getString("Email", "");
		String GoldCoin = sharedPreferences.getString("GoldCoin", "");
		// A missing flag defaults to true, so a cleared or never-saved profile reads as anonymous.
		boolean isAnonymous = sharedPreferences.getBoolean("isAnonymous", true);
		userinfo.setUserId(UserId);
		userinfo.setNickName(Name);
		userinfo.setMobile(Mobile);
		userinfo.setLogoUrl(LogoUrl);
		userinfo.setEmail(Email);
		userinfo.setGoldCoin(GoldCoin);
		userinfo.setAnonymous(isAnonymous);
		return userinfo;
	}
	public static String getImei() {
		// 取出IMEI
		TelephonyManager iPhoneManager = (TelephonyManager) MainApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		return iPhoneManager.getDeviceId();
	}
}
