/*
 * Holds the data for one project as a serializable bean: shop id, title and logo, project title,
 * content and image, location, description, category, status and remaining-time text, ToGetMoney
 * and HasGetMoney with their text forms, progress, counts of supports, comments, users and
 * favourites, a support list, and share fields. Accessors read and write single fields with no
 * derivation between them. Java serialization copies every field, including the SupportList
 * elements, when an instance is serialized.
 */
package com.ralravia.zc.model;

import java.io.Serializable;
import java.util.List;

public class StarHope implements Serializable{
	/**
	 * Most string fields start as "", so a new instance returns an empty string instead of null
	 * from their getters until set. Loc, Description, CreatedText, PercentText, Category, the
	 * money and duration text fields and the share fields have no initializer and start as null.
	 */
	private String ZCId="";
	private String ShopUserId="";
	private String ShopTitle="";
	private String ShopUserLogoUrl="";
	private String Title="";
	private String Content="";
	private String preview_img="";
	private String Loc;
	private String Description;
	private String RemainDateString="";
	private String StatusString="";
	/**
	 * SupportCount, CommentCount and FavCount are ints that default to 0 when never set, while
	 * UserCount is a string defaulting to "", so code that compares counts must parse UserCount
	 * first.
	 */
	private int SupportCount;
	private int CommentCount;
	private String ToGetMoney="";
	private String HasGetMoney="";
	private String CreatedText;
	private String PercentText;
	private String Category;
	private String UserCount="";
	private int FavCount;
	/**
	 * SupportList starts null and is stored by reference: setSupportList keeps the caller's list,
	 * so later changes to that list show through getSupportList. For serialization to succeed, the
	 * list and each ZCListSupportItem in it must be serializable.
	 */
	private List<ZCListSupportItem> SupportList;
	private String ToGetMoneyText;
	private String HasGetMoneyText;
	private String DurationText;
	/**
	 * HasFavorite defaults to false and Percent to 0.0. Percent and PercentText are set
	 * separately, so setting Percent to 0.5 leaves PercentText unchanged unless it is also set.
	 */
	private boolean HasFavorite;
	private double Percent;
	/**
	 * The share fields are public as well as having accessors, so code can bypass the setters;
	 * both paths write the same field.
	 */
	public String ShareUrl;
	public String ShareTitle;
	public String ShareContent;
	public String SharePic;
	
	
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	public String getShareTitle() {
		return ShareTitle;
	}
	public void setShareTitle(String shareTitle) {
		ShareTitle = shareTitle;
	}
	public String getShareContent() {
		return ShareContent;
	}
	public void setShareContent(String shareContent) {
		ShareContent = shareContent;
	}
	public String getSharePic() {
		return SharePic;
	}
	public void setSharePic(String sharePic) {
		SharePic = sharePic;
	}
	public String getCreatedText() {
		return CreatedText;
	}

	public void setCreatedText(String createdText) {
		CreatedText = createdText;
	}
	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}
	public String getLoc() {
		return Loc;
	}

	public void setLoc(String loc) {
		Loc = loc;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getSupportCount() {
		return SupportCount;
	}

	public void setSupportCount(int supportCount) {
		SupportCount = supportCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public List<ZCListSupportItem> getSupportList() {
		return SupportList;
	}

	public void setSupportList(List<ZCListSupportItem> supportList) {
		SupportList = supportList;
	}

	public String getPercentText() {
		return PercentText;
	}

	public void setPercentText(String percentText) {
		PercentText = percentText;
	}

	public String getToGetMoneyText() {
		return ToGetMoneyText;
	}

	public void setToGetMoneyText(String toGetMoneyText) {
		ToGetMoneyText = toGetMoneyText;
	}

	public String getHasGetMoneyText() {
		return HasGetMoneyText;
	}

	public void setHasGetMoneyText(String hasGetMoneyText) {
		HasGetMoneyText = hasGetMoneyText;
	}

	public String getDurationText() {
		return DurationText;
	}

	public void setDurationText(String durationText) {
		DurationText = durationText;
	}

	public boolean isHasFavorite() {
		return HasFavorite;
	}

	public void setHasFavorite(boolean hasFavorite) {
		HasFavorite = hasFavorite;
	}

	public String getZCId() {
		return ZCId;
	}
	public void setZCId(String zCId) {
		ZCId = zCId;
	}
	public String getShopUserId() {
		return ShopUserId;
	}
	public void setShopUserId(String shopUserId) {
		ShopUserId = shopUserId;
	}
	public String getShopTitle() {
		return ShopTitle;
	}
	public void setShopTitle(String shopTitle) {
		ShopTitle = shopTitle;
	}
	public String getShopUserLogoUrl() {
		return ShopUserLogoUrl;
	}
	public void setShopUserLogoUrl(String shopUserLogoUrl) {
		ShopUserLogoUrl = shopUserLogoUrl;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPreview_img() {
		return preview_img;
	}
	public void setPreview_img(String preview_img) {
		this.preview_img = preview_img;
	}
	public String getRemainDateString() {
		return RemainDateString;
	}
	public void setRemainDateString(String remainDateString) {
		RemainDateString = remainDateString;
	}
	public String getStatusString() {
		return StatusString;
	}
	public void setStatusString(String statusString) {
		StatusString = statusString;
	}
	public String getToGetMoney() {
		return ToGetMoney;
	}
	public void setToGetMoney(String toGetMoney) {
		ToGetMoney = toGetMoney;
	}
	public String getHasGetMoney() {
		return HasGetMoney;
	}
	public void setHasGetMoney(String hasGetMoney) {
		HasGetMoney = hasGetMoney;
	}
	public String getUserCount() {
		return UserCount;
	}
	public void setUserCount(String userCount) {
		UserCount = userCount;
	}
	public int getFavCount() {
		return FavCount;
	}
	public void setFavCount(int favCount) {
		FavCount = favCount;
	}
	public double getPercent() {
		return Percent;
	}
	public void setPercent(double percent) {
		Percent = percent;
	}
	
	
}
