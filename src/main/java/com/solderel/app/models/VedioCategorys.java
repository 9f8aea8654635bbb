/*
 * Names one video category and its numeric CategoryId.
 */
package com.solderel.app.models;

public class VedioCategorys {

	public String Name;
	public long CategoryId;
}
