package com.ralravia.zc.model;

/**
 * Answer to a phone check: the token of the check and the code sent by SMS.
 */
public class TelCheck {
	private String Token;
	private String Vcode;

	public String getToken() {
		return Token;
	}

	public String getVcode() {
		return Vcode;
	}
}
