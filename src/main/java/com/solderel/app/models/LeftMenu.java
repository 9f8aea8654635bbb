/*
 * A serializable menu entry made of a visibility flag and title, icon and link strings.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class LeftMenu implements Serializable {
	public boolean IsShow;
	public String Title;
	public String IconUrl;
	public String LinkUr;
}
