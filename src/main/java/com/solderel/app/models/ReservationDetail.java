/*
 * Holds a scheduled video in public fields: booking state, counts as text, the live time, its
 * circle, and lists of related videos and comments.
 */
package com.solderel.app.models;

import java.util.List;

public class ReservationDetail {
    public boolean IsBeSpeak;
    /**
     * These counts are display strings, while FollowedCount below is an int.
     */
    public String BeSpeakCountText;
    public String CommentCountText;
    public String CurrAvatar;
    public String StarCareer;
    public String Title;
    public String Summary;
    public String Banner;
    public int VedioTypeValue;
    public String LiveTime;
    public String LiveTimeText;
    public long VedioId;
    public long CircleId;
    public String CircleLogo;
    public String CircleName;
    public int FollowedCount;
    /**
     * The lower-case isEnd defaults to false, as IsBeSpeak does.
     */
    public boolean isEnd;
    public List<VideoInfo> CircleVedios;
    public List<VideoComment> VedioComments;

    public String ShareContent;//分享内容
    public String SharePic;//分享缩略图
    public String ShareTitle;//分享标题
    public String ShareUrl;//分享URL
}
