/*
 * Describes one picture attached to a trend, with its position Index and its Width and Height held
 * as doubles.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class TrendPicture implements Serializable {

	public long PictureId;
	public long TrendId;
	public String PictureUrl;
	public int Index;
	public long PublisherId;
	public String CreatedTime;
	public String StreamContent;
	public double Width;
	public double Height;
}
