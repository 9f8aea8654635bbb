/*
 * Holds a user's activity counts as int fields, keyed by PassportId, together with prestige and
 * gold values.
 */
package com.solderel.app.models;

public class UserAction {

	public int TrendCount;
	public int FollowedFanCount;
	public int FollowedCircleCount;
	public int FanCount;
	public long PassportId;
	public int GiftCount;
	public int PrestigeValue;
	public int GoldValue;

}
