/*
 * Holds a user's income and pay totals for the day, week, month, year and all time, each as an
 * int, in a serializable record.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class GetIncomeWithAll implements Serializable {

	public long Id;
	public int DayIncome;
	public String CreatdTime;
	/**
	 * This is a string here, unlike the int PersistentState in FollowedFan.
	 */
	public String PersistentState;
	public String LastModifiedTime;
	public int Gender;
	public int AllIncome;
	public long PassportId;
	public int WeekIncome;
	public String NickName;
	public String Level;
	public String Avatar;
	public int MonthIncome;
	public int YearIncome;
	public int DayPay;
	public int WeekPay;
	public int MonthPay;
	public int YearPay;
	public int AllPay;
}
