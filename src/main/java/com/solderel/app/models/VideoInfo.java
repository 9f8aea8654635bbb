/*
 * A video list entry: id, title, banner, the two file URLs, the type as value and text, like
 * state, and the live time split into LiveTimeHMS and LiveTimeYMD strings.
 */
package com.solderel.app.models;

public class VideoInfo {

	public long VedioId;
	public String Title;
	public String Banner;
	public String VedioFileUrl;
	public int VedioTypeValue;
	public String ViewCountText;
	public String LiveShortTimeText;
	public boolean IsLiked;
	public String CircleLogo;
	public String LiveTimeHMS;
	public String LiveTimeYMD;
	public String VedioTypeText;
	public String TimeLine;
	public String CategoryText;
	public String VedioFileUrl_High;
}
