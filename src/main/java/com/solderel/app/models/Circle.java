/*
 * Serializable club record carrying ids, names, images, prestige values, follow and role flags,
 * plus its Trends list and a nested Circlehead.
 */
package com.solderel.app.models;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

public class Circle implements Serializable {
	public long CircleId;
	public long StarId;
	public long oId;
	public long PassportId;
	public int PrestigeValue;
	public int UpgradeValue;
	public String CircleName;
	public String StarName;
	public String CircleLogo;
	public String Logo;
	public String Banner;
	public String DataType;
	public String Summary;
	public int PrestigeLevel;
	public String CirlceBanner;
	public String TrendId;
	public boolean IsFollowed;
	public int IsCreator;
	public int FollowedCount;
	public long LastCircleId;
	/**
	 * isSelected is set to false explicitly. IsCreator is an int here, though Circlehead holds it
	 * as a boolean.
	 */
	public boolean isSelected = false;
	public boolean IsAdmin;
	/**
	 * This is java.sql.Date, imported in place of java.util.Date.
	 */
	public Date CreatedTime;
	public List<Trend> Trends;
	public Circlehead CircleHead;
}
