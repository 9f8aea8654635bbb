/*
 * Groups a price block, a list of ConfirmZcAddress entries, a package block and an order block,
 * each with a getter and setter.
 */
package com.ralravia.zc.model;

import java.util.List;

public class GetComfirmZCTrade {

	//支付金额
	Price_data price_data;

	/**
	 * Fields have no initial value and package access, so each getter returns null until its
	 * setter runs or the field is filled directly from within the package.
	 */
	List<ConfirmZcAddress> address;

	//配送方式
	Package_data package_data;

	public Price_data getPrice_data() {
		return price_data;
	}

	public void setPrice_data(Price_data price_data) {
		this.price_data = price_data;
	}

	//友豆
	Order_data order_data;

	public Order_data getOrder_data() {
		return order_data;
	}

	public void setOrder_data(Order_data order_data) {
		this.order_data = order_data;
	}

	public List<ConfirmZcAddress> getAddress() {
		return address;
	}

	public void setAddress(List<ConfirmZcAddress> address) {
		this.address = address;
	}


	public Package_data getPackage_data() {
		return package_data;
	}

	public void setPackage_data(Package_data package_data) {
		this.package_data = package_data;
	}

}
