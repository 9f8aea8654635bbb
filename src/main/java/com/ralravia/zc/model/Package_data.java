/*
 * Holds one package record as private strings: its Id and ZCId, title, content, Price and
 * PriceText, Qty and HasGetQty, the SendPost, GetEmail, GetMobile, GetName and MultiSupport
 * values, GetBackDate with its string form, and ShowIdx. Each getter and setter passes one value
 * through unchanged.
 */
package com.ralravia.zc.model;

public class Package_data {
	
	private String Id;
	private String ZCId;
	private String Title;
	private String Content;
	/**
	 * Numeric-looking values such as Price, Qty, HasGetQty and ShowIdx are strings, so sorting or
	 * comparing them as text misorders numbers, for example "10" sorts before "9"; parse them
	 * first.
	 */
	private String Price;
	private String Qty;
	private String Created;
	private String preview_img;
	private String SendPost;
	private String GetEmail;
	private String GetMobile;
	private String GetName;
	private String MultiSupport;
	private String GetBackDate;
	private String GetBackDateString;
	private String ShowIdx;
	private String HasGetQty;
	/**
	 * No setter derives one field from another, so Price and PriceText, or GetBackDate and
	 * GetBackDateString, only agree when whoever fills the object sets both.
	 */
	private String PriceText;
	

	public String getPriceText() {
		return PriceText;
	}
	public void setPriceText(String priceText) {
		PriceText = priceText;
	}
	public String getGetBackDateString() {
		return GetBackDateString;
	}
	public void setGetBackDateString(String getBackDateString) {
		GetBackDateString = getBackDateString;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getZCId() {
		return ZCId;
	}
	public void setZCId(String zCId) {
		ZCId = zCId;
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
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
	}
	public String getCreated() {
		return Created;
	}
	public void setCreated(String created) {
		Created = created;
	}
	public String getPreview_img() {
		return preview_img;
	}
	public void setPreview_img(String preview_img) {
		this.preview_img = preview_img;
	}
	public String getSendPost() {
		return SendPost;
	}
	public void setSendPost(String sendPost) {
		SendPost = sendPost;
	}
	public String getGetEmail() {
		return GetEmail;
	}
	public void setGetEmail(String getEmail) {
		GetEmail = getEmail;
	}
	public String getGetMobile() {
		return GetMobile;
	}
	public void setGetMobile(String getMobile) {
		GetMobile = getMobile;
	}
	public String getGetName() {
		return GetName;
	}
	public void setGetName(String getName) {
		GetName = getName;
	}
	public String getMultiSupport() {
		return MultiSupport;
	}
	public void setMultiSupport(String multiSupport) {
		MultiSupport = multiSupport;
	}
	public String getGetBackDate() {
		return GetBackDate;
	}
	public void setGetBackDate(String getBackDate) {
		GetBackDate = getBackDate;
	}
	public String getShowIdx() {
		return ShowIdx;
	}
	public void setShowIdx(String showIdx) {
		ShowIdx = showIdx;
	}
	public String getHasGetQty() {
		return HasGetQty;
	}
	public void setHasGetQty(String hasGetQty) {
		HasGetQty = hasGetQty;
	}
	
}
