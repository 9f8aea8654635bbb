/*
 * Wraps a list of MessageDetail records together with a HeartHope value, each reached through its
 * own getter and setter.
 */
package com.ralravia.zc.model;

import java.util.List;

public class MessageDetailJson {
	private HeartHope xy;
	public HeartHope getXy() {
		return xy;
	}

	public void setXy(HeartHope xy) {
		this.xy = xy;
	}

	private List<MessageDetail> msg;

	public List<MessageDetail> getMsg() {
		return msg;
	}

	public void setMsg(List<MessageDetail> msg) {
		this.msg = msg;
	}
	
	
}
