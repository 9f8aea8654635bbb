/*
 * Holds three string ids: the crowdfunding item, the crowdfunding and the address.
 */
package com.solderel.app.models;

public class ZCpay {

	public String CrowdfundingItemId;
	public String CrowdfundingId;
	public String AddressId;
}
