/*
 * Groups the fields of one posted item: the publisher's profile, coordinates, circle and location
 * ids, counts and like state, schedule times as text, and share details.
 */
package com.solderel.app.models;

public class Values {
	public long PublisherId;
	public String NickName;
	public String Avatar;
	/**
	 * Longitude and Latitude are doubles here, while VideoComment keeps its coordinates as
	 * strings.
	 */
	public double Longitude;
	public double Latitude;

	public long LBSLocId;
	public int Gender;
	public long CircleId;
	public String Contents;
	public String ModifiedTime;
	public String CreatedTime;
	public String Location;
	public int Status;
	public int CommentCount;

	public int LikeCount;
	public boolean IsLiked;
	public int FavoriteCount;
	public int BrowseCount;
	public long ScheduleId;
	public String ShowTime;
	public String ScheduleTime;
	public String ScheduleTimeText;
	public String Key;
	public boolean IsGroup;
	/**
	 * ToUploadImageCount is an int count kept next to the Key and IsGroup fields.
	 */
	public int ToUploadImageCount;
	public String ShareContent;
	public String ShareTitle;
	public String ShareUrl;
	public String SharePic;
	public long IPLocId;
}
