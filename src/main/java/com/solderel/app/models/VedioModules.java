/*
 * Describes one content module: an icon, a name, show and fill types, and a list of ContentCount
 * items.
 */
package com.solderel.app.models;

import java.util.List;

public class VedioModules {

	public String IconUrl;
	public String Name;
	public int ShowType;
	public int FillType;
	public int ContentCount;
	public List<ContentCount> Content;
}
