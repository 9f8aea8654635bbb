/*
 * Serializable club header holding ids, logo, banner and link, with counts and rankings as
 * strings. It also has follow, signed and creator flags, a FanOrder list and the owner's profile.
 */
package com.solderel.app.models;

import java.io.Serializable;
import java.util.List;

public class Circlehead implements Serializable {

	public long CircleId;
	public long StarId;
	public String CircleLogo;
	public String CircleBanner;
	public String CircleName;
	public String StarName;
	public String BannerPictureUrl;
	public String BannerLinkUrl;
	public String FollowedCount;
	public String GiftCount;
	public String Summary;
	public boolean IsFollowed;
	public boolean IsSigned;
	public String CircleRanking;
	public String Ranking;
	/**
	 * IsCreator is a boolean here, while Circle stores it as an int.
	 */
	public boolean IsCreator;
	public List<Fanorder> FanOrder;
	public String CreatedTime;
	public String LastModifiedTime;
	public long PassportId;
	public String NickName;
	public String Avatar;
	
}
