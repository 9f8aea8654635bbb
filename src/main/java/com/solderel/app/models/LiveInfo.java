/*
 * Holds live-show data in public fields; VideoUrl carries several URLs and stays null until it is
 * assigned.
 */
package com.solderel.app.models;

import java.util.List;

public class LiveInfo {
    public int GiftCount;
    public String MasterUserName;
    public int MasterUserId;
    public String MasterNickName;
    public String UserAvatarPath;
    public int ShowId;
    public List<String> VideoUrl;
    public String VTest4SiteRoot;

}
