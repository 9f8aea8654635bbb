/*
 * Three strings describing an action: its type, its result and its source.
 */
package com.solderel.app.models;

public class AdditionalAction {
	public String ActionType;

	public String ActionResult;

	public String Source;
}
