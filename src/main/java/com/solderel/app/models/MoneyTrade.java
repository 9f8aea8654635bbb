/*
 * Carries an int gold amount and a pay password string, and nothing more.
 */
package com.solderel.app.models;

/**
 * 钱包提现
 *
 */
public class MoneyTrade {
	public int GoldValue;
	public String PayPassword;
}
