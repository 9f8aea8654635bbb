/*
 * A comment with its parent id and the author's profile fields, the replied-to user's matching
 * fields, then the text and creation time.
 */
package com.solderel.app.models;

public class Comment {
	public long CommentId;
	public long ParentId;
	public long PassportId;
	public String NickName;
	public String Avatar;
	public int Gender;
	public String Level;
	
	public long ReplyPassportId;
	public String ReplyNickName;
	public String ReplyAvatar;
	public int ReplyGender;
	public String ReplyLevel;
	public String Contents;
	public String CreatedTime;

}
