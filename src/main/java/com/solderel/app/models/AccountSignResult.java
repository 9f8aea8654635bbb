/*
 * Extends SignResult with the signed-in AnonymousAccount, a success flag, client id, token,
 * platform details, nickname, photo and a RongToken string.
 */
package com.solderel.app.models;

public class AccountSignResult extends SignResult{

	public AnonymousAccount Account;
	
	public boolean success;
	
	public String ClientId;
	
	public String Token;
	public String IdentifyingCode; 
	
	public AdditionalAction AdditionalAction;
	public String Platform;
	public String PlatformPassportId;
	public String PhotoUrl;
	public String Nickname;
	
	public String RongToken;
	
}
