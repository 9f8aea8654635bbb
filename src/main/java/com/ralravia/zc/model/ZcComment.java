package com.ralravia.zc.model;

/**
 * A reply to one of the user's wishes: the wish (YWId), the comment that pages the list, who
 * wrote it and when.
 */
public class ZcComment {
	private String YWId;
	private String CommentId;
	private String CommentUser;
	private String CommentUserLogo;
	private String CommentContent;
	private String CommentTime;
	private String Image;

	public String getYWId() {
		return YWId;
	}

	public String getCommentId() {
		return CommentId;
	}

	public String getCommentUser() {
		return CommentUser;
	}

	public String getCommentUserLogo() {
		return CommentUserLogo;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public String getImage() {
		return Image;
	}
}
