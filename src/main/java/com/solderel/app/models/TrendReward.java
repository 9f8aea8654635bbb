/*
 * Records one gold-coin reward on a trend with the giver and publisher profiles. GoldCoins and
 * GoldValue are separate int fields, and CreatedTimeText sits beside the raw CreatedTime.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class TrendReward implements Serializable {

	public long TrendId;
	public long Id;
	public int GoldCoins;
	public String CreatedTime;
	public String NickName;
	public String Avatar;
	public String PublisherNickName;
	public String TrendContent;

	public String PublisherAvatar;
	public long PassportId;

	public String CreatedTimeText;
	public long PublisherId;
	public long RewardId;
	public int GoldValue;
}
