/*
 * Extends UserProfile with more public fields, each with a plain getter and setter. Some fields
 * resemble inherited ones, such as Name beside uname, Mobile beside phone and LogoUrl beside icon.
 * Nothing here copies values between them, so each pair must be set separately.
 */
package com.ralravia.zc.model;

public class UserInfo extends UserProfile
{
	
	/**
	 * Defaults to false until set.
	 */
	public boolean Anonymous;
	
	
	
	public boolean isAnonymous()
	{
		return Anonymous;
	}

	public void setAnonymous(boolean anonymous)
	{
		Anonymous = anonymous;
	}

	public int ContinuousDays;
	
	/**
	 * A double, while GoldCoin is kept as a String, so the two values are never combined here.
	 */
	public double RedPacket;

	public int getContinuousDays()
	{
		return ContinuousDays;
	}

	public void setContinuousDays(int continuousDays)
	{
		ContinuousDays = continuousDays;
	}

	public double getRedPacket()
	{
		return RedPacket;
	}

	public void setRedPacket(double redPacket)
	{
		RedPacket = redPacket;
	}

	public String RegionName;
	
	public String RegionCity;
	
	public String getRegionName()
	{
		return RegionName;
	}

	public void setRegionName(String regionName)
	{
		RegionName = regionName;
	}

	public String getRegionCity()
	{
		return RegionCity;
	}

	public void setRegionCity(String regionCity)
	{
		RegionCity = regionCity;
	}

	public String getEmail()
	{
		return Email;
	}

	public void setEmail(String email)
	{
		Email = email;
	}

	/**
	 * Returns the stored string as is; no numeric conversion happens.
	 */
	public String getGoldCoin()
	{
		return GoldCoin;
	}

	public void setGoldCoin(String goldCoin)
	{
		GoldCoin = goldCoin;
	}

	public String Email;
	
	public String GoldCoin;
	
	public String UserId;

	public String getUserId()
	{
		return UserId;
	}

	public void setUserId(String userId)
	{
		UserId = userId;
	}

	/**
	 * Returns only Name; the inherited uname is separate.
	 */
	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public String getMobile()
	{
		return Mobile;
	}

	public void setMobile(String mobile)
	{
		Mobile = mobile;
	}

	public String getLogoUrl()
	{
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl)
	{
		LogoUrl = logoUrl;
	}

	public String Name;

	public String Mobile;

	/**
	 * Independent of the inherited icon field.
	 */
	public String LogoUrl;
}
