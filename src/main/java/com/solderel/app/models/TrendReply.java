/*
 * Carries a reply under a trend: the author's profile fields, the profile of the person replied
 * to, counts kept as text, share details and the trend text.
 */
package com.solderel.app.models;

public class TrendReply {
	public String CommentContent;
	public String CreatedText;
	public String CreatedTime;
	public long TrendId;
	public String CommentCount;
	public String LikedCount;
	public String Avatar;
	public String NickName;
	public String Level;
	public String Gender;

	public long CommentId;

	public String ReplyLevel;
	public String ReplyGender;
	public String ReplyAvatar;
	public String ReplyNickName;

	public String ShareTitle;
	public String SharePic;
	public String ShareContent;
	public String ShareUrl;
	public String CircleName;

	public String TrendContent;
}
