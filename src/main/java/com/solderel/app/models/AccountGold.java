/*
 * Public-field record of one trade: a numeric TradeId, with code, remark, type, prices and
 * creation time all kept as strings.
 */
package com.solderel.app.models;

public class AccountGold {
	public long TradeId;
	public String TradeCode;
	public String TradeRemark;
	public String TradeType;
	public String TradeTypeText;
	public String TatalPrice;
	public String SiglePrice;
	public String CreatedTime;
	public String CreatedText;

}
