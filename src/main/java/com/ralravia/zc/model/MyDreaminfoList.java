/*
 * Wraps a public list of MyDreaminfo that stays null until assigned.
 */
package com.ralravia.zc.model;

import java.util.List;

public class MyDreaminfoList {
	/**
	 * 列表中的梦想
	 */
	public List<MyDreaminfo> data;

	public List<MyDreaminfo> getData() {
		return data;
	}

	public void setData(List<MyDreaminfo> data) {
		this.data = data;
	}
}
