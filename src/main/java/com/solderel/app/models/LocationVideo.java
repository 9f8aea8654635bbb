package com.solderel.app.models;

public class LocationVideo {
	public String Title;
	public int VedioTypeValue;
	public String ShareTitle;
	public String SharePic;
	public String ShareUrl;
	public String ShareContent;
	/**
	 * VedioId is a String in LocationVideo but a long in VideoInfo.
	 */
	public String VedioId;
	public String LiveShortTimeText;
	public String BeSpeakCountText;
	public String ViewCountText;
	public String LiveTimeText;
	public String CreatedTimeText;
	public String VedioTypeText;
	public String Banner;
}
