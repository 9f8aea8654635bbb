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

	/**
	 * A copy of this draft's target (video, circle, and the comment and person replied to) with
	 * the text to send, so a send in flight keeps its own draft.
	 */
	public VideoComment draftOf(String contents) {
		VideoComment draft = new VideoComment();
		draft.VedioId = VedioId;
		draft.CircleId = CircleId;
		draft.ParentId = ParentId;
		draft.ReplyPassportId = ReplyPassportId;
		draft.Contents = contents;
		return draft;
	}
}
