/*
 * Holds detailed data for one project: shop and title data, content, image, description, video and
 * region, a date range with remaining and total duration, money values and progress, user and
 * favourite counts, play images, support items and share fields. Accessors pass single values
 * through, but most fields are also public, so callers may write them directly. Fields are
 * declared after their accessors, which Java allows. No field has an initializer, so strings and
 * lists start null, ints start at 0, Percent at 0.0 and HasFavorite false.
 */
package com.ralravia.zc.model;

import java.util.List;

public class StarHopeDetail {
	/**
	 * Category, Loc and CreatedText are package-private rather than public, so outside this
	 * package they can only be reached through their getters and setters.
	 */
	String Category;
	String Loc;
	String CreatedText;// 对应的值如 10分钟前 1小时前  1天前
	public boolean HasFavorite;
	public int CommentCount;
	public String ShareTitle;
	public String ShareContent;
	public String SharePic;
	public String ToGetMoneyText;
	public String HasGetMoneyText;
	/**
	 * TotalDaysString and TotalDays are kept separately with no conversion between them, so
	 * setting TotalDays to "30" leaves TotalDaysString as it was.
	 */
	public String TotalDaysString;
	public String PercentText;
	public String DetailUrl;
	public String ShareUrl;
	/**
	 * PlayImages and Items start null and are stored by reference. A caller iterating them must
	 * check for null, and changes to a list passed to a setter are visible through the matching
	 * getter.
	 */
	public List<String> PlayImages;
	public List<SupportItem> Items;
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

	public String getCreatedText() {
		return CreatedText;
	}

	public void setCreatedText(String createdText) {
		CreatedText = createdText;
	}

	public boolean isHasFavorite() {
		return HasFavorite;
	}

	public void setHasFavorite(boolean hasFavorite) {
		HasFavorite = hasFavorite;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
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

	public String getTotalDaysString() {
		return TotalDaysString;
	}

	public void setTotalDaysString(String totalDaysString) {
		TotalDaysString = totalDaysString;
	}

	public String getPercentText() {
		return PercentText;
	}

	public void setPercentText(String percentText) {
		PercentText = percentText;
	}

	public String getDetailUrl() {
		return DetailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		DetailUrl = detailUrl;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}

	public List<String> getPlayImages() {
		return PlayImages;
	}

	public void setPlayImages(List<String> playImages) {
		PlayImages = playImages;
	}

	public List<SupportItem> getItems() {
		return Items;
	}

	public void setItems(List<SupportItem> items) {
		Items = items;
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

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getDateFrom() {
		return DateFrom;
	}

	public void setDateFrom(String dateFrom) {
		DateFrom = dateFrom;
	}

	public String getDateTo() {
		return DateTo;
	}

	public void setDateTo(String dateTo) {
		DateTo = dateTo;
	}

	public String getRemainDateString() {
		return RemainDateString;
	}

	public void setRemainDateString(String remainDateString) {
		RemainDateString = remainDateString;
	}

	public String getRemainDateMinutes() {
		return RemainDateMinutes;
	}

	public void setRemainDateMinutes(String remainDateMinutes) {
		RemainDateMinutes = remainDateMinutes;
	}

	public String getStatusString() {
		return StatusString;
	}

	public void setStatusString(String statusString) {
		StatusString = statusString;
	}

	public String getTotalDays() {
		return TotalDays;
	}

	public void setTotalDays(String totalDays) {
		TotalDays = totalDays;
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

	public int getUserCount() {
		return UserCount;
	}

	public void setUserCount(int userCount) {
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

	public String getCreated() {
		return Created;
	}

	public void setCreated(String created) {
		Created = created;
	}

	/**
	 * These public fields back the accessors above. The same names appear in StarHope, but here
	 * UserCount is an int where StarHope keeps a string, so copying between the two needs a
	 * conversion.
	 */
	public String ZCId;
	public String ShopUserId;
	public String ShopTitle;
	public String ShopUserLogoUrl;
	public String Title;
	public String Content;
	public String preview_img;
	public String Description;
	public String DateFrom;
	public String DateTo;
	public String RemainDateString;
	/**
	 * RemainDateMinutes is a string kept alongside RemainDateString. Neither is computed from
	 * DateFrom or DateTo, so each of them reflects only what was last set.
	 */
	public String RemainDateMinutes;
	public String StatusString;
	public String TotalDays;
	public String ToGetMoney;
	public String HasGetMoney;
	public int UserCount;
	public int FavCount;
	/**
	 * Percent is a double separate from PercentText, and writing one never updates the other.
	 */
	public double Percent;
	public String Created;
	
	/**
	 * VideoUrl and Region start null like the other fields and have ordinary pass-through
	 * accessors.
	 */
	public String VideoUrl;
	public String Region;

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}
}
