/*
 * Abstract holder for a sign-up outcome. The int constants name SignStatus values such as SUCCESS
 * 1 or DUPLICATE_MOBILEPHONE 202. NickName starts null and ErrorMessage carries the failure text.
 */
package com.solderel.app.models;

public abstract class SignResult 
{
	public static final int SUCCESS = 1;
	public static final int ERROR = 9;

	public static final int INVALID_EMAIL = 101;
	public static final int INVALID_MOBILEPHONE = 102;
	public static final int INVALID_USERNAME = 103;
	public static final int INVALID_PASSWORD = 109;

	public static final int DUPLICATE_MOBILEPHONE = 202;
	
	/**
	 * 注册状态
	 */
	public int SignStatus; 
	/**
	 * 昵称
	 */
	public String NickName = null;
	/**
	 * 错误信息
	 */
	public String ErrorMessage; 
}
