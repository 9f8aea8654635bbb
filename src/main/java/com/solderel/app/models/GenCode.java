package com.solderel.app.models;

/**
 * Holds the token and the identifying code as two separate plain Strings.
 */
public class GenCode {
	public String Token;
	public String IdentifyingCode;
}
