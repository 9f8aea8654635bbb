/*
 * Holds a followed circle as serializable public fields: ids, display text and two boolean flags
 * that default to false.
 */
package com.solderel.app.models;

import java.io.Serializable;

/**
 * 关注的圈名
 *
 */
public class FollowedCircle implements Serializable {

	public long CircleId;
	public long PassportId;
	public long FollowId;
	public String CircleName;
	public String Avatar;
	public String NickName;
	public String Logo;
	public String CreatedTime;
	public String Summary;
	public boolean IsAdmin;
	public boolean createTrendFlag;

}
