/*
 * Holds a user profile in public fields: follow flags, the last activity and its location as
 * strings, counts, and lists of trends and circles.
 */
package com.solderel.app.models;

import java.io.Serializable;
import java.util.List;

public class Fan implements Serializable {
	public String Avatar;
	public String Level;
	public String NickName;
	public int Gender;
	public String LastActivityTimeText;
	public String LastModifiedTime;
	public String LastActivityTime;
	public String LastLongitude;
	public String LastLatitude;
	public String LastActivityLocation;
	public boolean IsFollowed;
	public boolean IsFriend;
	public long PassportId;
	public int GiftCount;
	public int TrendCount;
	public int FanCount;
	public int FollowedFanCount;
	public String UserLevel;
	/**
	 * Serializing a Fan also serializes these lists, so Trend, Circle and the list class must be
	 * serializable, or writeObject throws NotSerializableException.
	 */
	public List<Trend> trend;
	public List<Circle> circle;
}
