/*
 * Reward entry shaped like a trend post: publisher, text, location with double coordinates,
 * counters, flags, status and circle. It is Serializable, and RewardAPIResult and
 * RewardListAPIResult carry it as data.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class Reward implements Serializable {
    public long TrendId;
    public long PublisherId;
    public String NickName;
    public String Avatar;
    public int Gender;
    public String Level;
    public String Contents;
    public String Location;
    public double Latitude;
    public double Longitude;
    public String CreatedTime;
    public int CommentCount;
    public int RewardCount;
    public boolean IsLiked;
    public int LikedCount;
    public int IsHot;
    public int Status;
    public long CircleId;
    public String CircleName;
}
