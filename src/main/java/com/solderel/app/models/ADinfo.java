/*
 * Holds a ZCId and a Title as string bean properties, both starting as empty strings rather than
 * null.
 */
package com.solderel.app.models;

public class ADinfo {
	private String ZCId = "";
	private String Title = "";
	public String getZCId() {
		return ZCId;
	}
	public void setZCId(String zCId) {
		ZCId = zCId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}


}
