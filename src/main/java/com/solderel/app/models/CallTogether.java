/*
 * Serializable event record with the fields documented below, plus status, banner, order, timeout,
 * expected count, end time and share text fields.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class CallTogether implements Serializable{

	/**
	 * 吃一起实体类
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 吃一起ID
	 */
	public String TogetherId;
	/**
	 * 发起人ID
	 */
	public long PublisherId;
	/**
	 * 俱乐部ID
	 */
	public long CircleId;
	/**
	 * 俱乐部名称
	 */
	public String CircleName;
	/**
	 * 暗语
	 */
	public String Contents;
	/**
	 * 标题
	 */
	public String Title;
	/**
	 * 地址
	 */
	public String Address;
	/**
	 * 时间
	 */
	public String ActivityTime;
	/**
	 * 是否参加
	 */
	public boolean IsJoin;
	/**
	 * 报名人数
	 */
	public int JoinCount;
	/**
	 * 报名次数
	 */
	public int LimitedNumber;
	/**
	 * 支付价格
	 */
	public int RMBPrice;
	
	/**
	 * Status is a raw int code; no values are defined in this class.
	 */
	public int Status;
	
	public String BannerUrl;
	
public long OrderId;
	
	public boolean IsTimeout;
	
	public int ExpectNumber;
	
	/**
	 * The end time, like ActivityTime and CreatedTime, is kept as a string rather than a date
	 * type.
	 */
	public String EndTime;
	public String ShareUrl;
	public String ShareTitle;
	public String ShareContent;
	public String SharePic;
	public String CreatedTime;
	
}
