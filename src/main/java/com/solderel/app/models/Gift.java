/*
 * Describes a gift in public fields: an int price, names and image file names.
 */
package com.solderel.app.models;

public class Gift {
	public long GiftId;
	public String FlashName;
	public String Name;
	public String Image;
	public String ImageName;
	public String CateId;
	public int Price;
	public String Pimage;
	public String Pimagename;
	public String Plist;
	public String Plistname;
	/**
	 * This constructor is empty and does the same as the default one Java would supply.
	 */
	public Gift() {	
	}
}
