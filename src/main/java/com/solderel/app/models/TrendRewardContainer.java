/*
 * Pairs a list of TrendReward entries with a GoldCoin value kept as a String.
 */
package com.solderel.app.models;

import java.util.List;

public class TrendRewardContainer {
	public String GoldCoin;
	public List<TrendReward> list;
}
