/*
 * Serializable entry in a sign-up list: order, event and passport ids, contact fields, voucher, an
 * int Number and the creation time.
 */
package com.solderel.app.models;

import java.io.Serializable;

/**
 * 报名人数列表
 */
public class CallTogetherRecord implements Serializable{

	public long OrderId;
	public long TogetherId;
	public long PassportId;
	public String Name;
	public String Mobile;
	public String Gender;
	public String Email;
	public String Voucher;
	public int Number;
	public String CreatedTime;
}
