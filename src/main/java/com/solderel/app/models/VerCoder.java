/*
 * Describes an app release: version name and int code, update time, two download URLs, app name
 * and platform.
 */
package com.solderel.app.models;

public class VerCoder {

	public String Version;
	public String Title;
	public int VersionCode;
	public String UpdateTime;
	public String DownloadUrl;
	public String WxDownloadUrl;
	public String AppName;
	public String Platform;
}
