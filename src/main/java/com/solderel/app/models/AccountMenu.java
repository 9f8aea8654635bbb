/*
 * Pairs level text and integer gold and prestige values with a list of Menulist entries.
 */
package com.solderel.app.models;

import java.util.List;

public class AccountMenu {
public String Levels;
public int GoldValue;
public int PrestigeValue;
public List<Menulist>Menu;
}
