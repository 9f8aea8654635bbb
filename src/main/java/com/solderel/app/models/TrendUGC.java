/*
 * Holds two URLs for one piece of user content: SDUrl and ThumbnailUrl.
 */
package com.solderel.app.models;

public class TrendUGC {

	public String SDUrl;
	public String ThumbnailUrl;
}
