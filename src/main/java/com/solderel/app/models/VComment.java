/*
 * A video comment with the author's and the reply target's profiles. The ids are longs, so an
 * unset id reads as 0.
 */
package com.solderel.app.models;

public class VComment {
	public long VedioId;
	public String Location;
	public String CreatedText;
	public long PassportId;
	public long ParentId;
	public long ReplyPassportId;
	public String ReplyNickName;
	public String ReplyAvatar;
	public String Contents;
	public String Avatar;
	public String NickName;
	public long CommentId;
}
