/*
 * Data holder for a comment, with private string fields reachable only through plain getters and
 * setters that do no checking. Fields never set stay null, and no value is derived from another.
 */
package com.ralravia.zc.model;

public class UserComment
{
	private String CommentId;
	private String Content;
	private String CommentUserId;
	private String CommentUser;
	private String LogoUrl;
	private String Created;
	private String Loc;
	private String Floor;
	private String ReplayUser;
	private String ReplayUserId;

	/**
	 * CreatedText is stored separately from Created; setting one does not update the other.
	 */
	public String getCreatedText()
	{
		return CreatedText;
	}

	public void setCreatedText(String createdText)
	{
		CreatedText = createdText;
	}

	/**
	 * Declared among the accessors; placement has no effect on initialization.
	 */
	private String CreatedText;
	
	
	public String getLoc()
	{
		return Loc;
	}

	public void setLoc(String loc)
	{
		Loc = loc;
	}

	public String getFloor()
	{
		return Floor;
	}

	public void setFloor(String floor)
	{
		Floor = floor;
	}

	public String getCommentId()
	{
		return CommentId;
	}

	public void setCommentId(String commentId)
	{
		CommentId = commentId;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public String getCommentUserId()
	{
		return CommentUserId;
	}

	public void setCommentUserId(String commentUserId)
	{
		CommentUserId = commentUserId;
	}

	public String getCommentUser()
	{
		return CommentUser;
	}

	public void setCommentUser(String commentUser)
	{
		CommentUser = commentUser;
	}

	public String getLogoUrl()
	{
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl)
	{
		LogoUrl = logoUrl;
	}

	public String getCreated()
	{
		return Created;
	}

	public void setCreated(String created)
	{
		Created = created;
	}

	/**
	 * ReplayUser and ReplayUserId are set independently of ReplyCommentId, so a maintainer must
	 * keep them consistent.
	 */
	public String getReplayUser()
	{
		return ReplayUser;
	}

	public void setReplayUser(String replayUser)
	{
		ReplayUser = replayUser;
	}

	public String getReplayUserId()
	{
		return ReplayUserId;
	}

	public void setReplayUserId(String replayUserId)
	{
		ReplayUserId = replayUserId;
	}

	public String getReplyCommentId()
	{
		return ReplyCommentId;
	}

	public void setReplyCommentId(String replyCommentId)
	{
		ReplyCommentId = replyCommentId;
	}

	/**
	 * Like the other fields, null until setReplyCommentId is called.
	 */
	private String ReplyCommentId;
}
