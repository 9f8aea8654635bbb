/*
 * Groups an IndexListUser with a list of IndexXY and a list of IndexZC; each field starts null and
 * is reached through its getter and setter.
 */
package com.ralravia.zc.model;

import java.util.List;

public class IndexList {
	
	IndexListUser user;
	List<IndexXY> xy;
	List<IndexZC> zc;
	
	
	
	public IndexListUser getUser() {
		return user;
	}
	public void setUser(IndexListUser user) {
		this.user = user;
	}
	public List<IndexXY> getXy() {
		return xy;
	}
	public void setXy(List<IndexXY> xy) {
		this.xy = xy;
	}
	public List<IndexZC> getZc() {
		return zc;
	}
	public void setZc(List<IndexZC> zc) {
		this.zc = zc;
	}
	
	
}
