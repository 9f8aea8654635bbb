package com.melnodor.zc.app.models;

/**
 * Only three counts set 0 explicitly, but every int field defaults to 0, so 0 cannot tell an unset
 * value from a real zero.
 */
public class UserProfile {

    public int mid;//用户mid
    public long uid;//用户ID
    public int sex;//用户性别，0、女1、男
    public String uname;//昵称
    public String location;//区域
    public int coin;//积分
    public int ctime;//创建时间，时间戳
    public String truename;//真实姓名
    public String bg_image;//背景图片
    public String icon;//头像图片
    public int aboriginal;//是否为原创，1、是0、否
    public int follower_count = 0;//粉丝
    public int favorite_count = 0;//点赞
    public int medal_count;//勋章总数
    public int following_count = 0;//关注数
    public int following;//是否关注(1:是,0:否)
    public int friends_count;//双方互相关注数
    public String phone;//电话
    public int utype;//用户类型(0:登录用户;1:管理员)
    public int familystatus;//家庭状态
    public int verified;//是否经过认证(1:是,0:否)
    public String birthday;//生日
    // 用户简介
    public String signature;
    public String jobcode;// 工种代码


}
