/*
 * Holds one support of a crowdfunding in public fields and has no methods, so any field left unset
 * keeps its Java default of null or 0.
 */
package com.solderel.app.models;

public class CrowdfundingSupport {
	public String TradeId;
	public String CrowdfundingId;
	public String UserId;
	/**
	 * PassportId and Id are longs, while UserId and TradeId are strings, so numeric and text
	 * identifiers sit side by side.
	 */
	public long PassportId;
	public long Id;
	public String NickName;
	public String Level;
	public String CreatedTime;
	public String ShareUrl;
	public String SharePic;
	public String ShareTitle;
	public String CrowdfundingItemId;
	
	public int Gender;
	public String ShareContent;
	public String AddressId;
	public String Avatar;
}
