/*
 * Holds a followed user as serializable public fields with no behaviour.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class FollowedFan implements Serializable {
    public long Id;

    public long PassportId;// 通行证ID
    public String NickName;// 名称
    public String Avatar;// 用户的图像URL
    public int Gender;// 性别
    /**
     * This is an int flag, not a boolean like IsFollowed below.
     */
    public int isVIP;
    public String Level;// 会员等级

    public boolean IsFollowed;// 关注标识
    public long FanPassportId;// PassportId对应FanPassportId
    public long FollowId;// ID

    /**
     * This is an int here, while GetIncomeWithAll keeps PersistentState as a string.
     */
    public int PersistentState;
    public String CreatedTime;// 创建时间
}
