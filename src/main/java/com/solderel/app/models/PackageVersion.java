/*
 * Adds version and download fields to those of ResultModel.BaseAPIResult.
 */
package com.solderel.app.models;

import java.io.Serializable;

/**
 * 升级包相关信息
 *
 */
public class PackageVersion extends ResultModel.BaseAPIResult implements Serializable {
	public int VersionCode = 0;
	public String VersionName;
	public String Description;
	public String DownloadUrl;
	/**
	 * This is a boxed Boolean: it starts as false but can be set to null, and unboxing null throws
	 * NullPointerException.
	 */
	public Boolean EnforcedUpgrades = false;
}
