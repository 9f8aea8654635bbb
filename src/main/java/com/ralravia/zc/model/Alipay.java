package com.ralravia.zc.model;

/**
 * The Alipay payment of an order: the order string handed to the payment screen.
 */
public class Alipay {
	private String OrderInfo;

	public String getOrderInfo() {
		return OrderInfo;
	}
}
