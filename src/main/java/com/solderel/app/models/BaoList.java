/*
 * One sign-up entry: order and event ids, the contact details entered, voucher and time, plus the
 * signer's passport id and profile fields.
 */
package com.solderel.app.models;

public class BaoList {

	public long OrderId;
	public long TogetherId;
	public String Name;
	public String Mobile;
	public String Number;
	public String Email;
	public String Voucher;
	public String CreatedTime;
	
	public long PassportId;
	public String Avatar;
	public String NickName;
	public String Level;
	public String Gender;
}
