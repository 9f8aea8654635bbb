package com.ralravia.zc.model;

/**
 * The price lines of a support order as shown before it is confirmed.
 */
public class Price_data {
	private String Price1;
	private String Price2;
	private String Price3;
	private String Price4;

	public String getPrice1() {
		return Price1;
	}

	public String getPrice2() {
		return Price2;
	}

	public String getPrice3() {
		return Price3;
	}

	public String getPrice4() {
		return Price4;
	}
}
