/*
 * Carries the fields of an account sign request: phone, login name, password, code, token,
 * nickname, platform identity and photo, plus an AdditionalAction.
 */
package com.solderel.app.models;

public class AccountSign {
	public String MobilePhone;
	public String LoginName;
	public String Password;
	public String IdentifyingCode;
	public String Token;
	public String Nickname;
	public String Platform;
	public String PlatformPassportId;
	public String PhotoUrl;
	public AdditionalAction AdditionalAction;
}
