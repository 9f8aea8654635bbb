/*
 * Record from TrendAddAPIResult with ids for itself, its passport, trend, comment and parent, an
 * author profile, text and times, and a second profile under the Reply fields.
 */
package com.solderel.app.models;

public class TrendAdd {
    public long Id;
    public long PassportId;
    public long TrendId;
    public long CommentId;
    public long ParentId;
    public String NickName;
    public long Gender;
    public String Avatar;
    public String Level;
    public String CreatedText;
    public String CreatedTime;
    public String Contents;
    public long PersistentState;
    public long ReplyPassportId;
    public String ReplyNickName;
    public long ReplyGender;
    public String ReplyAvatar;
    public String ReplyLevel;
}
