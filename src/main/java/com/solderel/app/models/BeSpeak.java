/*
 * A video booking entry: id, title, creation and live times, banner, and whether it has ended.
 */
package com.solderel.app.models;

public class BeSpeak {
	public long VedioId;
	public String Title;
	public String CreatedTime;
	public boolean IsEnd;
	public String LiveTime;
	public String Banner;
}
