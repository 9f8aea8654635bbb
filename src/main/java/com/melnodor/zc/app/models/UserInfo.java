/*
 * Mutable user record that adds account, region, contact and social-count fields to UserProfile.
 * Every field is public, and most also have a plain getter and setter, so both routes read and
 * write the same value. Counts such as FollowedCircleCount, GiftCount, TrendCount, FanCount and
 * PrestigeValue are strings, not numbers, so callers must parse them before doing arithmetic.
 * PassportId, IsVIP and GoldValue have no accessors and are reached as fields.
 */
package com.melnodor.zc.app.models;

/***
 * 本类的功能描述：用户信息的实体类
 */
public class UserInfo extends UserProfile {
    /**
     * 微信登陆标识符
     */
    public boolean Anonymous;

    /**
     * Anonymous defaults to false until it is set.
     */
    public boolean isAnonymous() {
        return Anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        Anonymous = anonymous;
    }

    /**
     * 连续签到天数
     */
    public int ContinuousDays;

    public int getContinuousDays() {
        return ContinuousDays;
    }

    public void setContinuousDays(int continuousDays) {
        ContinuousDays = continuousDays;
    }

    /**
     * 个人在该微信号请求的红包总金额
     */
    public double RedPacket;

    public double getRedPacket() {
        return RedPacket;
    }

    /**
     * RedPacket is a double, so amounts are subject to floating-point rounding, and no validation
     * is applied.
     */
    public void setRedPacket(double RedPacket) {
        this.RedPacket = RedPacket;
    }

    /**
     * 用户通行证ID
     */
    public long PassportId;

    /**
     * 是否为VIP用户
     */
    public boolean IsVIP;

    /**
     * 用户常驻地区
     */
    public String RegionName;


    public String getRegionName() {
        return RegionName;
    }

    /**
     * The parameter shadows the field, so this.RegionName is needed for the assignment to reach
     * it.
     */
    public void setRegionName(String RegionName) {
        this.RegionName = RegionName;
    }

    /**
     * 用户城市
     */
    public String RegionCity;

    public String getRegionCity() {
        return RegionCity;
    }

    public void setRegionCity(String RegionCity) {
        this.RegionCity = RegionCity;
    }

    /**
     * 用户电子邮箱
     */
    public String Email;

    public String getEmail() {
        return Email;
    }

    /**
     * The email is stored as given, with no format check.
     */
    public void setEmail(String email) {
        Email = email;
    }

    /**
     * 用户金币
     */
    public String GoldCoin;

    /**
     * GoldCoin is a string, while UserProfile keeps an int coin, and nothing links the two.
     */
    public String getGoldCoin() {
        return GoldCoin;
    }

    public void setGoldCoin(String GoldCoin) {
        this.GoldCoin = GoldCoin;
    }

    /**
     * 用户ID
     */
    public String UserId;

    /**
     * 用户手机号
     */
    public String Mobile;

    /**
     * 用户头像LOGO路径
     */
    public String LogoUrl;

    /**
     * 用户昵称
     */
    public String NickName;

    /**
     * 关注的话题个数
     */
    public String FollowedCircleCount;
    /**
     * 是否已经关注话题
     */
    public String IsFollowedCicle;


    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String LogoUrl) {
        this.LogoUrl = LogoUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }


    public String getFollowedCircleCount() {
        return FollowedCircleCount;
    }

    public void setFollowedCircleCount(String followedCircleCount) {
        this.FollowedCircleCount = followedCircleCount;
    }

    /**
     * The accessor names match the field spelling IsFollowedCicle, which holds a String rather
     * than a boolean.
     */
    public String getIsFollowedCicle() {
        return IsFollowedCicle;
    }

    public void setIsFollowedCicle(String isFollowedCicle) {
        this.IsFollowedCicle = isFollowedCicle;
    }

    /**
     * These social counts are strings that default to null, unlike the int counters in
     * UserProfile, which default to 0.
     */
    public String GiftCount;

    public String getGiftCount() {
        return GiftCount;
    }

    public void setGiftCount(String giftCount) {
        this.GiftCount = giftCount;
    }

    public String TrendCount;


    public String getTrendCount() {
        return TrendCount;
    }

    public void setTrendCount(String trendCount) {
        this.TrendCount = trendCount;
    }

    public String FanCount;


    public String getFanCount() {
        return FanCount;
    }

    public void setFanCount(String fanCount) {
        this.FanCount = fanCount;
    }

    public String PrestigeValue;


    public String getPrestigeValue() {
        return PrestigeValue;
    }

    public void setPrestigeValue(String prestigeValue) {
        this.PrestigeValue = prestigeValue;
    }

    /**
     * GoldValue has no getter or setter and is used directly as a public field.
     */
    public String GoldValue;


}
