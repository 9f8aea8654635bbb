/*
 * Wraps one image URL string behind getUrl and setUrl, and is Java-serializable.
 */
package com.ralravia.zc.model;

import java.io.Serializable;

public class HopePic implements Serializable{
	
	private String imgUrl;

	public String getUrl() {
		return imgUrl;
	}

	public void setUrl(String url) {
		this.imgUrl = url;
	}
	
	

}
