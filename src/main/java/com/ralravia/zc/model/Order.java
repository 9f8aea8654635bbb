/*
 * Carries one order as a serializable bean: trade ids, buyer and shop, item title, price, quantity
 * and total, a status, delivery contact details, a preview image, link, project type and Huibao
 * text. Every accessor reads or writes one field unchanged. Because the class implements
 * Serializable, Java serialization writes every field listed here, so adding a field of a
 * non-serializable type would make serialization fail.
 */
package com.ralravia.zc.model;

import java.io.Serializable;

public class Order implements Serializable{
	private String TradeItemId;
	private String TradeItemCode;
	private String BuyUserId;
	private String BuyUserName;
	private String ShopUserId;
	private String ShopTitle;
	private String GoodId ;
	private String Title;
	/**
	 * Price, Quantity and TatalPrice are strings, so any sum or product must be parsed by the
	 * caller; nothing checks that TatalPrice equals Price times Quantity, so an order with Price
	 * "5" and Quantity "3" keeps whatever total it was given.
	 */
	private String Price;
	private String Quantity;          
	private String TatalPrice;
	/**
	 * Status is an int here, unlike the string Status in Ordertrade, and StatusText is kept
	 * separately; setStatus does not change StatusText, so the two only agree when both are set.
	 */
	private int Status;
	private String StatusText;
	private String Created;
	private String Address;
	private String Contact;
	private String ContactTel;
	private String preview_img;
	private String Link;
	private String ProjectType;
	private String PostCode;
	private String CreatedText;
	
	
	public String getCreatedText() {
		return CreatedText;
	}
	public void setCreatedText(String createdText) {
		CreatedText = createdText;
	}
	public String getHuibao() {
		return Huibao;
	}
	public void setHuibao(String huibao) {
		Huibao = huibao;
	}
	/**
	 * Huibao is declared after its accessors, which Java allows, and it is serialized like every
	 * other field.
	 */
	private String Huibao;
	
	
	public String getTradeItemId() {
		return TradeItemId;
	}
	public void setTradeItemId(String tradeItemId) {
		TradeItemId = tradeItemId;
	}
	public String getTradeItemCode() {
		return TradeItemCode;
	}
	public void setTradeItemCode(String tradeItemCode) {
		TradeItemCode = tradeItemCode;
	}
	public String getBuyUserId() {
		return BuyUserId;
	}
	public void setBuyUserId(String buyUserId) {
		BuyUserId = buyUserId;
	}
	public String getBuyUserName() {
		return BuyUserName;
	}
	public void setBuyUserName(String buyUserName) {
		BuyUserName = buyUserName;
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
	public String getGoodId() {
		return GoodId;
	}
	public void setGoodId(String goodId) {
		GoodId = goodId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getTatalPrice() {
		return TatalPrice;
	}
	public void setTatalPrice(String tatalPrice) {
		TatalPrice = tatalPrice;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getStatusText() {
		return StatusText;
	}
	public void setStatusText(String statusText) {
		StatusText = statusText;
	}
	public String getCreated() {
		return Created;
	}
	public void setCreated(String created) {
		Created = created;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getContact() {
		return Contact;
	}
	public void setContact(String contact) {
		Contact = contact;
	}
	public String getContactTel() {
		return ContactTel;
	}
	public void setContactTel(String contactTel) {
		ContactTel = contactTel;
	}
	public String getPreview_img() {
		return preview_img;
	}
	public void setPreview_img(String preview_img) {
		this.preview_img = preview_img;
	}
	public String getLink() {
		return Link;
	}
	public void setLink(String link) {
		Link = link;
	}
	public String getProjectType() {
		return ProjectType;
	}
	public void setProjectType(String projectType) {
		ProjectType = projectType;
	}
	public String getPostCode() {
		return PostCode;
	}
	public void setPostCode(String postCode) {
		PostCode = postCode;
	}
}
