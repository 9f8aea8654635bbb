/*
 * Serializable trend post: publisher profile, text, location, counters, share fields, and nested
 * likes, comments, pictures and reward data. Java serialization of a Trend writes every instance
 * field, including the nested TrendUGC, TrendLiked, TrendComment and TrendPicture objects, so each
 * non-null one must itself be Serializable. TrendListAPIResult and TrendAPIResult carry it.
 */
package com.solderel.app.models;

import java.io.Serializable;
import java.util.List;

public class Trend implements Serializable {
    /**
     * Named int codes 0 to 3 for the no-picture, single-picture, multi-picture and tiny-video
     * kinds.
     */
    public static final int TREND_NO_PICTURE = 0;
    public static final int TREND_SINGLE_PICTURE = 1;
    public static final int TREND_MULTI_PICTURE = 2;
    public static final int TREND_TINY_VIDEO = 3;

    public long TrendId;
    public long PublisherId;
    public String NickName;
    public String Avatar;
    public long Gender;
    public String Level;
    public int LikedCount;
    public int CommentCount;
    public String Contents;
    public String Location;
    public String CreatedText;
    public String CreatedTime;
    public int TrendType;
    public TrendUGC TrendUGC;
    public List<TrendLiked> Likeds;
    public List<TrendComment> Comments;
    public TrendPicture SinglePicture;
    public List<TrendPicture> Pictures;
    public List<String> SmallPictures;
    public String ShareTitle;
    public String ShareContent;
    public String SharePic;
    public String ShareUrl;
    public boolean IsSelfTrend;
    public boolean IsLiked;
    public long LikedId;
    public String TrendContent;
    public String CircleName;
    public long CircleId;
    public String Longitude;
    public String Latitude;
    public int IsDigest;
    public int IsTop;
    public int RewardCount;
    public List<Integer> RewardNumber;
    public List<String> LikeNickNames;
    public List<String> RewardNickNames;
    /**
     * removing is an ordinary field, so it is serialized along with the rest.
     */
    public boolean removing;
    public int PrestigeLevel;

    public long oId;
    public long PassportId;
}
