/*
 * Holds the signed-in user's identity, profile counts and token. toString renders the whole object
 * as JSON with Gson, and isAuthenticated is the sign-in test.
 */
package com.solderel.app.models;

import com.google.gson.Gson;

import java.util.Date;

/**
 * 当前用户信息，用于保存登录信息
 * 
 */
public class AnonymousAccount {
	public long AccountId=0;
	public long PassportId=0;
	public long DeviceId=0;
	public String NickName=null;
	public String Avatar=null;
	public AccountToken Token =null;
	 //金币值
	 public int GoldValue;
	 //威望值
	 public int PrestigeValue;

	public String Levels;

	public int TrendCount;

	public int FanCount;

	public int GiftCount;

	public int FollowedCircleCount;
	public String Birthdate;
	public int Gender;
	public boolean IsVIP;
	public boolean IsFollowedCicle;

	@Override
	public String toString() {
		Gson g = new Gson();
		return g.toJson(this);
	}

	public boolean isAuthenticated() {
		// Only a positive PassportId counts; the default 0 means not signed in.
		return PassportId > 0;
	}

	/**
	 * 登录的TOKEN
	 * 
	 */
	public class AccountToken {
		public long TokenId=0;
		public long PassportId=0;
		public String AccessToken=null;
		/**
		 * A java.util.Date, null until set.
		 */
		public Date ExpiresTime=null;
	}
}
