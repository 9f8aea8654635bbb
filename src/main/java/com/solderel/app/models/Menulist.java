/*
 * A serializable menu entry like LeftMenu, but with LinkUrl and an extra ExtValue string.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class Menulist implements Serializable {
	public boolean IsShow;
	public String Title;
	public String IconUrl;
	public String LinkUrl;
	public String ExtValue;
	
}
