/*
 * A gift option: its name and an int price.
 */
package com.solderel.app.models;

public class CircleGiftType {

	public int Price;
	public String GiftName;
	
}
