/*
 * Holds a content string, a UName and an IsDefault flag that starts false; Content and UName are
 * public, so they can be set directly or through setters.
 */
package com.ralravia.zc.model;

public class IndexXY {
	
	private boolean IsDefault = false;
	
	public boolean isIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}
	public String Content;
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}

	public String UName;
	
	public String getUName() {
		return UName;
	}
	public void setUName(String uName) {
		UName = uName;
	}
	
	
}
