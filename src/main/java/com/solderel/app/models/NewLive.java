/*
 * Two strings, a user id and a nickname, with no behaviour.
 */
package com.solderel.app.models;

public class NewLive {
    public String UserId;
    public String NickName;
}
