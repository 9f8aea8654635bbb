/*
 * A video content entry with location, club and video ids, type, title, banner, names, logo and an
 * int Count.
 */
package com.solderel.app.models;

public class ContentCount {

	public long LocationId;
	public long CircleId;
	public String Title;
	public int VedioTypeValue;
	public long VedioId;
	public int Count;
	public String Banner;
	public String VedioTypeText;
	public String LocationText;
	public String Name;
	public String CircleName;
	public String Logo;
}
