/*
 * Gathers one video's detail: the VedioFileUrl and VedioFileUrl_High addresses, circle info,
 * counts as text, like state and share details. It also holds a list of the circle's other videos
 * and a list of the video's comments.
 */
package com.solderel.app.models;

import java.util.List;

public class VideoDetail {

	public String ViewCountText;
	public String Title;
	public String CircleLogo;
	public String Summary;
	public String Banner;
	public String VedioFileUrl;
	public long CircleId;
	public long VedioId;
	public String CircleName;
	public String CommentCountText;
	public int FollowedCount;
	public String StarCareer;
	public boolean IsLiked;
	public String ShareContent;
	public String ShareTitle;
	public String CategoryText;
	public String SharePic;
	public String ShareUrl;
	public String VedioFileUrl_High;
	/**
	 * Both lists stay null until assigned, so check them before iterating.
	 */
	public List<VideoInfo> CircleVedios;
	public List<VideoComment> VedioComments;
}
