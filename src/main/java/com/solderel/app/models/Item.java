/*
 * An int id with a title; the explicit super() call does nothing beyond the implicit one.
 */
package com.solderel.app.models;

public class Item {
	public int Id;
	public String Title;

	public Item() {
		super();
	}
}
