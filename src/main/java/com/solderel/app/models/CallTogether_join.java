/*
 * Serializable record of one of the user's own event orders, with order, price, contact, club and
 * activity details.
 */
package com.solderel.app.models;

import java.io.Serializable;

/**
 * 吃一起实体类  --我的
 */
public class CallTogether_join implements Serializable{

	/**
	 * 吃一起ID
	 */
	public long RecordId;
	public String OrderTitle;
	public long OrderId;
	/**
	 * TotalPrice and Price are strings, while Quantity is an int.
	 */
	public String TotalPrice;
	public String Code;
	public String CreateTime;
	public String Name;
	public String Mobile;
	public String Gender;
	public String Email;
	public String Number;
	public String CircleName;
	/**
	 * 俱乐部背景
	 */
	public String CircleAvatar;
	/**
	 * 封面图片
	 */
	public String CircleBanner;
	public String Price;
	public String ActivityTime;
	public int Quantity;
	public long CircleId;
	public String Address;
	
	
	
}
