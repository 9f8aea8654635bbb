/*
 * Holds one private-message entry as private strings: its ObjectId, title and content, a UserId,
 * the target user's id, name and logo, and the creation time in two forms. Every accessor passes
 * one value through unchanged, so any field never set stays null.
 */
package com.ralravia.zc.model;

public class PrivateMessages {
	private String ObjectId;
	private String Title;
	private String TargetUserId;
	private String TargetUserName;
	private String TargetUserLogo;
	private String UserId;
	private String CreatedText;
	/**
	 * Created and CreatedText are stored independently; setCreated leaves CreatedText untouched,
	 * so code that shows the text form needs it filled as well.
	 */
	private String Created;
	private String Content;
	public String getObjectId() {
		return ObjectId;
	}
	public void setObjectId(String objectId) {
		ObjectId = objectId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTargetUserId() {
		return TargetUserId;
	}
	public void setTargetUserId(String targetUserId) {
		TargetUserId = targetUserId;
	}
	public String getTargetUserName() {
		return TargetUserName;
	}
	public void setTargetUserName(String targetUserName) {
		TargetUserName = targetUserName;
	}
	public String getTargetUserLogo() {
		return TargetUserLogo;
	}
	public void setTargetUserLogo(String targetUserLogo) {
		TargetUserLogo = targetUserLogo;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getCreatedText() {
		return CreatedText;
	}
	public void setCreatedText(String createdText) {
		CreatedText = createdText;
	}
	public String getCreated() {
		return Created;
	}
	public void setCreated(String created) {
		Created = created;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	
	
	
}
