/*
 * Holds the same four string fields as ADinfo, each reached through a getter and setter.
 */
package com.ralravia.zc.model;

public class AdList {
	
	/**
	 * Unlike ADinfo these fields have no initial value, so each getter returns null until its
	 * setter runs.
	 */
	private String ZCId;

	private String Title;
	
	private String preview_img;
	
	private String LinkUrl;

	public String getZCId() {
		return ZCId;
	}

	public void setZCId(String zCId) {
		ZCId = zCId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPreview_img() {
		return preview_img;
	}

	public void setPreview_img(String preview_img) {
		this.preview_img = preview_img;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	
	
	
	
}
