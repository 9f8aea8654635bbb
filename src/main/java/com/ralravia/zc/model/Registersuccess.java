package com.ralravia.zc.model;

/**
 * Answer to a registration: the new user id.
 */
public class Registersuccess {
	private String UserId;

	public String getUserId() {
		return UserId;
	}
}
