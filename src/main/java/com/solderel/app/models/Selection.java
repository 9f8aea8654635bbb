/*
 * Named, titled group of Item entries; SelectionlistCategory returns a list of these.
 */
package com.solderel.app.models;

import java.util.List;

public class Selection {
    public String Name;
    public String Title;
    public List<Item> Items;

}
