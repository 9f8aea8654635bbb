package com.solderel.app.models;

public class VideoComment {
	public long CommentId;
	/**
	 * Starts as true for every new instance unless something sets it to false.
	 */
	public boolean isComment=true;
	public long VedioId;
	public long PassportId;
	public long ParentId;
	public long CircleId;
	public long ReplyPassportId;
	public String NickName;
	public String ReplyNickName;
	public String Avatar;
	public String ReplyAvatar;
	public String Contents;
	public String Location;
	public String CreatedText;
	public String Latitude;
	public String Longitude;
}
