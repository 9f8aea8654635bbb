/*
 * Holds one advertisement entry with an id, title, preview image and link, and HeartHopeResp
 * carries a list of these as adlist.
 */
package com.ralravia.zc.model;

public class ADinfo {
	/**
	 * 梦想Id
	 */
	private String ZCId = "";
	/**
	 * 标题
	 */
	private String Title = "";
	/**
	 * 预览图
	 */
	private String preview_img = "";
	/**
	 * 链接地址
	 */
	private String LinkUrl = "";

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
