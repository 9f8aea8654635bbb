/*
 * Bean for a bound payment account whose private fields each have a plain getter and setter. The
 * setters store values unchecked, so null strings pass through. Besides the account details it
 * carries binding data (BindId, BindMobile, Code), a Token, an IdentifyingCode and a GoldValue.
 */
package com.solderel.app.models;

public class Alipay {
	/**
	 * Numeric ids start at 0 until set.
	 */
	private long Id;
	private long PassportId;
	private String RealName;
	private String AccountCode;
	private int AccountType;

	private String BindMobile;
	/**
	 * PersistentState and Status are separate int codes, with no values fixed in this class.
	 */
	private int PersistentState;
	private int Status;
	private String CreatedTime;
	private String CreatedText;
	private long BindId;
	private String Code;
	public String getBindMobile() {
		return BindMobile;
	}

	public void setBindMobile(String bindMobile) {
		BindMobile = bindMobile;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getIdentifyingCode() {
		return IdentifyingCode;
	}

	public void setIdentifyingCode(String identifyingCode) {
		IdentifyingCode = identifyingCode;
	}

	/**
	 * Declared after their accessors; field order does not matter to instance methods in Java, so
	 * these behave like the fields above.
	 */
	private String Token;
	private String IdentifyingCode;

	/**
	 * Kept as a String here, while AnonymousAccount holds GoldValue as an int.
	 */
	private String GoldValue;

	public long getBindId() {
		return BindId;
	}

	public void setBindId(long bindId) {
		BindId = bindId;
	}

	public long getPassportId() {
		return PassportId;
	}

	public void setPassportId(long passportId) {
		PassportId = passportId;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getAccountCode() {
		return AccountCode;
	}

	public void setAccountCode(String accountCode) {
		AccountCode = accountCode;
	}

	public int getAccountType() {
		return AccountType;
	}

	public void setAccountType(int accountType) {
		AccountType = accountType;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public String getCreatedText() {
		return CreatedText;
	}

	public void setCreatedText(String createdText) {
		CreatedText = createdText;
	}

	public String getGoldValue() {
		return GoldValue;
	}

	public void setGoldValue(String goldValue) {
		GoldValue = goldValue;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public int getPersistentState() {
		return PersistentState;
	}

	public void setPersistentState(int persistentState) {
		PersistentState = persistentState;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

}
