/*
 * Groups an Alipay, an Ordertrade and an Orderpay_data into one object. Each sits in a
 * package-private field, so classes in this package can also reach them without the accessors.
 */
package com.ralravia.zc.model;

public class Post_CreateZCOrder {
	Alipay alipay;
	Ordertrade trade;
	Orderpay_data pay_data;
	public Alipay getAlipay() {
		return alipay;
	}
	public void setAlipay(Alipay alipay) {
		this.alipay = alipay;
	}
	public Ordertrade getTrade() {
		return trade;
	}
	public void setTrade(Ordertrade trade) {
		this.trade = trade;
	}
	public Orderpay_data getPay_data() {
		return pay_data;
	}
	public void setPay_data(Orderpay_data pay_data) {
		this.pay_data = pay_data;
	}
}
