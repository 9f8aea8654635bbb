/*
 * Serializable bean that carries one entry for display: shop owner details, title and content,
 * support and comment counts, money figures held both as raw strings and as ready-made text, share
 * data and a favorite flag. Each private field has a matching getter and setter, and each setter
 * assigns directly with no checks. The share fields are also public, so callers can skip the
 * accessors. Some strings start empty, while Category, Loc, Description, the *Text fields and
 * CreatedText start null, so readers must handle both.
 */
package com.melnodor.zc.app.models;

import com.ralravia.zc.model.ZCListSupportItem;

import java.io.Serializable;
import java.util.List;

/**
 * 本类的功能描述：明星梦想的实体类
 */
public class StarHope implements Serializable {
    /**
     * Empty defaults mean these getters return "" until set, but passing null to a setter still
     * stores null.
     */
    private String ZCId = "";
    private String ShopUserId = "";
    private String ShopTitle = "";
    private String ShopUserLogoUrl = "";
    private String Title = "";
    private String Content = "";
    private String preview_img = "";

    /**
     * No initialiser, so Category reads as null until setCategory runs; Loc and Description below
     * behave the same way.
     */
    private String Category;

    private String Loc;
    private String Description;
    /**
     * Counts default to 0; nothing keeps SupportCount equal to the size of SupportList.
     */
    private int SupportCount;
    private int CommentCount;
    /**
     * setSupportList stores the caller's list reference, so later changes to that list show
     * through getSupportList; it is null until set.
     */
    private List<ZCListSupportItem> SupportList;
    /**
     * Held apart from the numeric Percent field; setting one does not update the other.
     */
    private String PercentText;
    /**
     * Text forms of ToGetMoney and HasGetMoney, kept independently of those raw strings.
     */
    private String ToGetMoneyText;
    private String HasGetMoneyText;
    private String DurationText;
    /**
     * Defaults to false; its getter follows the boolean naming pattern as isHasFavorite.
     */
    private boolean HasFavorite;
    private String RemainDateString = "";
    private String StatusString = "";
    /**
     * Money values are kept as strings rather than numbers, so any arithmetic needs the caller to
     * parse them first.
     */
    private String ToGetMoney = "";
    private String HasGetMoney = "";
    private String UserCount = "";
    /**
     * 收藏数
     */
    private int FavCount;

    /**
     * 支持度
     */
    private double Percent;


    /**
     * No initialiser, so getCreatedText returns null until a value is set.
     */
    private String CreatedText;

    /**
     * 分享URL
     */
    public String ShareUrl;
    /**
     * 分享标题
     */
    public String ShareTitle;
    /**
     * 分享内容
     */
    public String ShareContent;


    /**
     * 分享图片
     */
    public String SharePic;

    /**
     * The share fields are public as well, so these accessors and direct field access read and
     * write the same values.
     */
    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.ShareUrl = shareUrl;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.ShareTitle = shareTitle;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public void setShareContent(String shareContent) {
        this.ShareContent = shareContent;
    }

    public String getSharePic() {
        return SharePic;
    }

    public void setSharePic(String sharePic) {
        this.SharePic = sharePic;
    }

    public String getCreatedText() {
        return CreatedText;
    }

    public void setCreatedText(String createdText) {
        this.CreatedText = createdText;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        this.Category = category;
    }

    public String getLoc() {
        return Loc;
    }

    public void setLoc(String loc) {
        this.Loc = loc;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public int getSupportCount() {
        return SupportCount;
    }

    public void setSupportCount(int supportCount) {
        this.SupportCount = supportCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        this.CommentCount = commentCount;
    }

    public List<ZCListSupportItem> getSupportList() {
        return SupportList;
    }

    public void setSupportList(List<ZCListSupportItem> supportList) {
        this.SupportList = supportList;
    }

    public String getPercentText() {
        return PercentText;
    }

    public void setPercentText(String percentText) {
        this.PercentText = percentText;
    }

    public String getToGetMoneyText() {
        return ToGetMoneyText;
    }

    public void setToGetMoneyText(String toGetMoneyText) {
        this.ToGetMoneyText = toGetMoneyText;
    }

    public String getHasGetMoneyText() {
        return HasGetMoneyText;
    }

    public void setHasGetMoneyText(String hasGetMoneyText) {
        this.HasGetMoneyText = hasGetMoneyText;
    }

    public String getDurationText() {
        return DurationText;
    }

    public void setDurationText(String durationText) {
        this.DurationText = durationText;
    }

    public boolean isHasFavorite() {
        return HasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.HasFavorite = hasFavorite;
    }

    /**
     * The parameter shadows the field of the same name, which is why the setter uses this.ZCId.
     */
    public String getZCId() {
        return ZCId;
    }

    public void setZCId(String ZCId) {
        this.ZCId = ZCId;
    }

    public String getShopUserId() {
        return ShopUserId;
    }

    public void setShopUserId(String shopUserId) {
        this.ShopUserId = shopUserId;
    }

    public String getShopTitle() {
        return ShopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.ShopTitle = shopTitle;
    }

    public String getShopUserLogoUrl() {
        return ShopUserLogoUrl;
    }

    public void setShopUserLogoUrl(String shopUserLogoUrl) {
        this.ShopUserLogoUrl = shopUserLogoUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    /**
     * The accessor names keep the underscore of the field preview_img.
     */
    public String getPreview_img() {
        return preview_img;
    }

    public void setPreview_img(String preview_img) {
        this.preview_img = preview_img;
    }

    public String getRemainDateString() {
        return RemainDateString;
    }

    public void setRemainDateString(String RemainDateString) {
        this.RemainDateString = RemainDateString;
    }

    public String getStatusString() {
        return StatusString;
    }

    public void setStatusString(String StatusString) {
        this.StatusString = StatusString;
    }

    public String getToGetMoney() {
        return ToGetMoney;
    }

    public void setToGetMoney(String ToGetMoney) {
        this.ToGetMoney = ToGetMoney;
    }

    public String getHasGetMoney() {
        return HasGetMoney;
    }

    public void setHasGetMoney(String HasGetMoney) {
        this.HasGetMoney = HasGetMoney;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String UserCount) {
        this.UserCount = UserCount;
    }

    public int getFavCount() {
        return FavCount;
    }

    /**
     * No this qualifier is needed here because the parameter differs in case from FavCount.
     */
    public void setFavCount(int favCount) {
        FavCount = favCount;
    }

    public double getPercent() {
        return Percent;
    }

    /**
     * Percent has no range check, so any double, including a negative value or NaN, is stored as
     * given.
     */
    public void setPercent(double percent) {
        Percent = percent;
    }
}
