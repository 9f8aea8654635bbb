/*
 * A crowdfunding comment with the author's and the reply target's profiles, each with level,
 * numeric gender and avatar. It also carries both passport ids, both string user ids and the
 * CrowdfundingId.
 */
package com.solderel.app.models;

public class ZCConmment {
	public long PassportId;
	public String NickName;
	public String Level;
	public int Gender;
	public String Avatar;
	public long ReplyPassportId;
	public String ReplyNickName;
	public String ReplyLevel;
	public int ReplyGender;
	public String ReplyAvatar;
	public String CreatedTime;
	public String CreatedText;
	public long CommentId;
	public long ParentId;
	public String Contents;
	public String Location;
	public String UserId;
	public String ReplyUserId;
	public String CrowdfundingId;
}
