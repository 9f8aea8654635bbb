/*
 * Serializable schedule post with publisher, content, location, timing text, counters, circle and
 * share fields, plus its items in the Value list. Latitude and Longitude are Strings here, unlike
 * Reward's doubles, and ScheduleAPIResult delivers one instance.
 */
package com.solderel.app.models;

import java.io.Serializable;
import java.util.List;

public class Schedule implements Serializable{
    public long ScheduleId;
    public long PublisherId;
    public String Avatar;
    public String NickName;
    public int Gender;
    /**
     * For Java serialization of a Schedule to succeed, each non-null Values object in this list
     * must itself be Serializable.
     */
    public List<Values> Value;
    public String Contents;
    public String Location;
    public String Latitude;
    public String Longitude;
    public String CreatedTime;
    public String ModifiedTime;
    public String ScheduleTime;
    public String ScheduleTimeText;
    public int ImageCount;
    public int CommentCount;
    public int ToUploadImageCount;
    public long LBSLocId;
    public long IPLocId;
    public int LikeCount;
    public boolean IsLiked;
    public int BrowseCount;
    public int FavoriteCount;
    public int Status;
    public String Key;
    public long CircleId;
    public String ShowTime;
    public String ShareTitle;
    public String ShareContent;
    public String SharePic;
    public String ShareUrl;
}
