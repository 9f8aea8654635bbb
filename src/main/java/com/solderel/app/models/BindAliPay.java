/*
 * Form values for binding a payment account: account code, real name, mobile, validation code and
 * pay password, all strings.
 */
package com.solderel.app.models;

public class BindAliPay {
public String AccountCode;
public String RealName;
public String BindMobile;
public String ValidCode;
public String PayPassword;
}
