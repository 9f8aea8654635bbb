/*
 * Holds one entry with its id, title, content, color, preview image, author, share link, counts,
 * result text, creation time, location and two image arrays. It implements Serializable, and every
 * field is a String, boolean, int or String array, so an instance can be written whole with Java
 * serialization. Each getter returns its field unchanged.
 */
package com.ralravia.zc.model;

import java.io.Serializable;

public class HeartHope implements Serializable{

	/**
	 * 希望Id
	 */
	private String YWId = "";
	/**
	 * 是否已收藏
	 */
	private boolean HasFavorite;
	/**
	 * 标题
	 */
	private String Title = "";
	/**
	 * 希望描述
	 */
	private String Content = "";
	/**
	 * 率属背景色（粉红、蓝、黄，按大中小类型）
	 */
	private String BgColor = "";
	/**
	 * 猜中预览图
	 */
	private String preview_img = "";
	/**
	 * 用户Id
	 */
	private String UserId = "";
	/**
	 * 用户名称
	 */
	private String UName = "";
	/**
	 * 用户头像
	 */
	private String LogoUrl = "";
	/**
	 * 分享地址
	 */
	private String ShareUrl = "";
	/**
	 * 收藏数
	 */
	private int FavoriteCount = 0;
	/**
	 * 评论数
	 */
	private int CommentCount = 0;
	/**
	 * 实现结果的所见所得
	 */
	private String ResultContent = "";
	/**
	 * 创建时间
	 */
	private String Created = "";
	/**
	 * 地址
	 */
	private String Loc = "";
	/**
	 * 创建时间文本（时间之前）
	 */
	private String CreatedText = "";

	/**
	 * Images and OImages start null, unlike the text fields, so callers need a null check before
	 * reading a length.
	 */
	private String[] Images = null;

	private String[] OImages = null;

	public String getResultContent() {
		return this.ResultContent;
	}

	public void setResultContent(String resultContent) {
		this.ResultContent = resultContent;
	}

	public String getShareUrl() {
		return this.ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.ShareUrl = shareUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCreated() {
		return Created;
	}

	public void setCreated(String created) {
		Created = created;
	}

	public boolean isHasFavorite() {
		return HasFavorite;
	}

	public void setHasFavorite(boolean hasFavorite) {
		this.HasFavorite = hasFavorite;
	}

	public String getYWId() {
		return YWId;
	}

	public void setYWId(String yWId) {
		YWId = yWId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getBgColor() {
		return BgColor;
	}

	public void setBgColor(String bgColor) {
		BgColor = bgColor;
	}

	public String getPreview_img() {
		return preview_img;
	}

	public void setPreview_img(String preview_img) {
		this.preview_img = preview_img;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	public int getFavoriteCount() {
		return FavoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		FavoriteCount = favoriteCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public String getLoc() {
		return Loc;
	}

	public void setLoc(String loc) {
		Loc = loc;
	}

	public String getCreatedText() {
		return CreatedText;
	}

	public void setCreatedText(String createdText) {
		CreatedText = createdText;
	}

	public String[] getImages() {
		return Images;
	}

	/**
	 * Stores the caller's array reference itself, so later changes to that array show through
	 * getImages.
	 */
	public void setImages(String[] images) {
		this.Images = images;
	}

	public String[] getOImages() {
		return OImages;
	}

	public void setOImages(String[] oImages) {
		OImages = oImages;
	}

}
