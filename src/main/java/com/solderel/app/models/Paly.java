/*
 * Holds a video in public fields: its circle, the share text, the view count and the liked state.
 */
package com.solderel.app.models;

public class Paly {
    public String Title;
    public String StarCareer;
    public long CircleId;
    public String CircleLogo;
    public String CircleName;
    public int FollowedCount;
    public long VedioId;
    public String Summary;
    /**
     * VedioFileUrl_High sits beside this as a second URL string, and nothing in this class chooses
     * between the two.
     */
    public String VedioFileUrl;
    public String VedioFileUrl_High;
    public String Banner;

    public String ShareContent;//分享内容
    public String SharePic;//分享缩略图
    public String ShareTitle;//分享标题
    public String ShareUrl;//分享URL

    public String StarProfile;
    public String RoomId;

    public int ViewCount;
    public boolean Liked;
}
