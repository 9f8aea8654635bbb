/*
 * Holds a live room in public fields: the host, counts, video URLs, share text, four IM_ strings,
 * and price and preview data.
 */
package com.solderel.app.models;

import java.util.List;

public class NewRoomInfo {
    /**
     * This is a long, while MasterUserId below is an int, so assigning this one to the other needs
     * a cast.
     */
    public long UserId;// 主播用户号
    public String UserNickName;// 主播用户昵称
    public String UserNumber;// 主播用户账号
    public String UserAvatarPath;// 主播用户头像
    public String UserBalance;// 用户可用余额
    /**
     * This is kept as text, while AllZan further down is an int.
     */
    public String UserZan;// 点赞

    public String Title;// 直播的标题
    public int LiveNumber;// 直播号
    public int ViewCount;// 在线的用户数

    public int GiftCount;// 礼物数量
    public String ShareUrl;
    public int MasterUserId;
    public String MasterNickName;
    public List<String> VideoUrl;
    public String VTest4SiteRoot;
    public String SharePic;
    public int AllZan;
    public String IM_GroupId;
    public String IM_UserAccount;
    public String IM_SdkAppId;
    public String IM_UserSign;

    public String ShareTitle;// 分享主题
    public String ShareContent;// 分享内容

    public int Price;
    public int LiveStatus;
    /**
     * This is a seconds count as a long; PreviewSecondText holds a separate string, and nothing
     * here keeps the two in step.
     */
    public long PreviewSeconds;
    public String PreviewSecondText;
}
