/*
 * Ranking row for one user in a club, with day, week, month, year and all-time pay and income
 * totals as ints.
 */
package com.solderel.app.models;

public class CircleGiftBang {
	public long PassportId;
	public String NickName;
	public String Avatar;
	public int Gender;
	public String PrestigeLevel;
	public String Level;
	public long CircleId;
	public int DayPay;
	public int WeekPay;
	public int MonthPay;
	public int YearPay;
	public int AllPay;
	public int DayIncome;
	public int WeekIncome;
	public int MonthIncome;
	public int YearIncome;
	public int AllIncome;
	public String CreatedTime;
	public String LastModifiedTime;
}
