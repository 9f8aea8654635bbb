/*
 * Holds a video summary in private fields, each with a getter and a setter, unlike the
 * public-field models beside it. Each setter stores its argument as given with no checks, and each
 * getter returns the stored value, so a field never set reads as 0 or null. LiveVedioId is kept
 * apart from VedioId. CommentCount and ViewCount are ints, kept next to the ViewTimeText string.
 */
package com.solderel.app.models;

public class VideoModels {

	private String LiveTime;
	private int CommentCount;
	private String ViewTimeText;
	private int ViewCount;
	private String CircleName;
	private long VedioId;
	private String Title;
	private String Banner;
	private String VedioFileUrl;
	private int VedioTypeValue;
	private String VedioTypeText;
	private String LiveShortTimeText;
	private String CircleLogo;
	private long CircleId;

	private long LiveVedioId;

	public long getLiveVedioId() {
		return LiveVedioId;
	}

	/**
	 * The parameter name here is lower-case, so the plain assignment reaches the field without
	 * needing this.
	 */
	public void setLiveVedioId(long liveVedioId) {
		LiveVedioId = liveVedioId;
	}

	public String getCircleLogo() {
		return CircleLogo;
	}

	public void setCircleLogo(String circleLogo) {
		CircleLogo = circleLogo;
	}

	public String getVedioFileUrl() {
		return VedioFileUrl;
	}

	public void setVedioFileUrl(String vedioFileUrl) {
		VedioFileUrl = vedioFileUrl;
	}

	public String getLiveTime() {
		return LiveTime;
	}

	public void setLiveTime(String liveTime) {
		LiveTime = liveTime;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public String getViewTimeText() {
		return ViewTimeText;
	}

	public void setViewTimeText(String viewTimeText) {
		ViewTimeText = viewTimeText;
	}

	public int getViewCount() {
		return ViewCount;
	}

	public void setViewCount(int viewCount) {
		ViewCount = viewCount;
	}

	public String getCircleName() {
		return CircleName;
	}

	public void setCircleName(String circleName) {
		CircleName = circleName;
	}

	public long getVedioId() {
		return VedioId;
	}

	public void setVedioId(long vedioId) {
		VedioId = vedioId;
	}

	/**
	 * The parameter has the same name as the field and hides it, so this is required. A bare Title
	 * = Title would only reassign the parameter and leave the field null.
	 */
	public void setTitle(String Title) {
		this.Title = Title;
	}

	public void setBanner(String Banner) {
		this.Banner = Banner;
	}

	public void setVedioTypeValue(int VedioTypeValue) {
		this.VedioTypeValue = VedioTypeValue;
	}

	public void setVedioTypeText(String VedioTypeText) {
		this.VedioTypeText = VedioTypeText;
	}

	public void setLiveShortTimeText(String LiveShortTimeText) {
		this.LiveShortTimeText = LiveShortTimeText;
	}

	public String getTitle() {
		return Title;
	}

	public String getBanner() {
		return Banner;
	}

	public int getVedioTypeValue() {
		return VedioTypeValue;
	}

	public String getVedioTypeText() {
		return VedioTypeText;
	}

	public String getLiveShortTimeText() {
		return LiveShortTimeText;
	}

	public long getCircleId() {
		return CircleId;
	}

	public void setCircleId(long circleId) {
		CircleId = circleId;
	}

}
