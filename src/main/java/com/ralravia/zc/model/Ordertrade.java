/*
 * Repeats Order's fields as private strings, including Status, which Order keeps as an int. With
 * no accessors declared, only reflection or code inside the class can fill or read them.
 */
package com.ralravia.zc.model;

public class Ordertrade {
	private String TradeItemId;
	private String TradeItemCode;
	private String BuyUserId;
	private String BuyUserName;
	private String ShopUserId;
	private String ShopTitle;
	private String GoodId;
	private String Title;
	private String Price;
	private String Quantity;
	private String TatalPrice;
	private String Status;
	private String StatusText;
	private String Created;
	private String Address;
	private String Contact;
	private String ContactTel;
	private String preview_img;
	private String Link;
	private String ProjectType;
	private String PostCode;
}
