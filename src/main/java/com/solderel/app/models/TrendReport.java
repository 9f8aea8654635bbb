/*
 * Holds one report filed against a trend. CreatedTime here is a java.util.Date, while the sibling
 * models keep CreatedTime as a String.
 */
package com.solderel.app.models;

import java.io.Serializable;
import java.util.Date;

public class TrendReport implements Serializable {

	public long TrendId;
	public long PassportId;
	public String ReportType;
	public String ReportContents;
	public Date CreatedTime;
	public String TrendContents;
	public long PublisherId;
	public long ReportId;
}
