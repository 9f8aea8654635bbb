/*
 * Holds one comment on a trend as plain public fields: the commenter's profile, the profile of the
 * person replied to, counts kept as text, share details and the trend's own text.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class TrendComment implements Serializable {

	public String CommentContent;
	public String CreatedText;
	public String CreatedTime;
	public long TrendId;
	/**
	 * CommentCount and LikedCount are strings, so any arithmetic on them needs parsing first.
	 */
	public String CommentCount;
	public String LikedCount;
	public String Avatar;
	public String NickName;
	public String Level;
	public String Gender;
	public long ParentId;
	public long PassportId;
	public long CommentId;
	public long ReplyPassportId;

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

	public String Contents;

}
