package com.melnodor.zc.app.models;

/**
 * 本类的功能描述：好友信息的实体类
 */
public class FriendInfo {
    /**我的通信证（登陆名）*/
    public long MyPassportId;
    /**好友通信证（登陆名）*/
    public String PassportId;
    /**好友的姓名*/
    public String Name;
    /**好友的头像*/
    public String Avatar;
    /**圈子的ID*/
    public String CircleId;
    /**好友的请求码*/
    public String Code;
    /**在线状态*/
    public String OnLineStatus="不在线";
}
