/*
 * Minimal user identity: PassportId, Name, ClientId and Avatar.
 */
package com.solderel.app.models;

public class UserBaseInfo {

	public long PassportId;
	public String Name;
	public String ClientId;
	public String Avatar;
}
