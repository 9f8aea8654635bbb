/*
 * Reward option pairing a display name with a double Price; RewardTypeListAPIResult carries a list
 * of them.
 */
package com.solderel.app.models;

public class RewardType {
    public String Name;
    public double Price;
}
