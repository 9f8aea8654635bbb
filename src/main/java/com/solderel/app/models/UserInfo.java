/*
 * A user's profile summary with a numeric Gender, a level as both raw and display text, and a VIP
 * flag.
 */
package com.solderel.app.models;

public class UserInfo {

	public long PassportId;
	public String NickName;
	public String UserLevel;
	public String UserLevelText;
	public int Gender;
	public String Avatar;
	public boolean IsVIP;
}
