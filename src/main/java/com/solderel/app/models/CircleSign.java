/*
 * A club sign-in record with its ids, consecutive-day count and creation time.
 */
package com.solderel.app.models;

public class CircleSign {
	public long CircleId;
	public long PassportId;
	public long SignId;
	public int ContinueDay;
	public String CreatedTime;
}
