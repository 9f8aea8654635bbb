/*
 * User summary carried by ReservationTangkaungListAPIResult: long ids, UserIdGuid, nickname,
 * avatar, gender and levels as Strings, and an IsLiked flag.
 */
package com.solderel.app.models;

public class Tangkaung {
    public long UserId;
    public long UserNumber;
    public long PassportId;
    public String UserIdGuid;
    public String NickName;
    public String Avatar;
    public String Gender;
    public String Levels;
    public boolean IsLiked;
}
