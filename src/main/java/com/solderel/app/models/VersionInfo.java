/*
 * Pairs a versionName string with an int versionCode. Unlike the other models here, its field
 * names are lower-case.
 */
package com.solderel.app.models;

public class VersionInfo {

	public String versionName;
	public int versionCode;
}
