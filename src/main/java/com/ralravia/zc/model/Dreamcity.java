/*
 * Holds a user's profile and account figures: anonymity flag, streak count, red-packet amount,
 * region, contact details, gold coin value, id, name and avatar url. Every field is public and
 * also has a getter and setter. None has an initial value, so strings start null, numbers at zero
 * and the flag false.
 */
package com.ralravia.zc.model;

public class Dreamcity {
	public boolean Anonymous;

	public int ContinuousDays;

	/**
	 * RedPacket is a double while GoldCoin is kept as a string, so the two amounts are read and
	 * compared in different forms.
	 */
	public double RedPacket;
	
	public String RegionName;
	public String RegionCity;
	public String Email;
	public String GoldCoin;// 金币
	public String UserId;
	
	public String Name;
	public String Mobile;
	public String LogoUrl;
	public boolean isAnonymous() {
		return Anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		Anonymous = anonymous;
	}

	public int getContinuousDays() {
		return ContinuousDays;
	}

	public void setContinuousDays(int continuousDays) {
		ContinuousDays = continuousDays;
	}

	public double getRedPacket() {
		return RedPacket;
	}

	public void setRedPacket(double redPacket) {
		RedPacket = redPacket;
	}

	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String regionName) {
		RegionName = regionName;
	}

	public String getRegionCity() {
		return RegionCity;
	}

	public void setRegionCity(String regionCity) {
		RegionCity = regionCity;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}


	public String getGoldCoin() {
		return GoldCoin;
	}

	public void setGoldCoin(String goldCoin) {
		GoldCoin = goldCoin;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	
	

	
	
}
