/*
 * Serializable record of one banner item: picture and link URLs, message, order, object type and
 * data and page type fields, all public.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class Banner implements Serializable {

	public String ObjectId;
	public int OrderId;
	public String Message;
	public String PictureUrl;
	public int ObjectType;
	public String CreatedTime;
	public String LinkUrl;
	public String DataType;
	public String PageType;
}
