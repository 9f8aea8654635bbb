package com.ralravia.zc.model;

/**
 * Newest version of the app the server offers: its version code (a number as text) and the
 * address of its package.
 */
public class CheckVersion {
	private String VersionCode;
	private String Src;

	public String getVersionCode() {
		return VersionCode;
	}

	public String getSrc() {
		return Src;
	}
}
