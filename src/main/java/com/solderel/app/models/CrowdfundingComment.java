/*
 * Adds a crowdfunding reference and a position to the fields inherited from Comment, with both
 * coordinates held as strings.
 */
package com.solderel.app.models;

public class CrowdfundingComment extends Comment {
    public String CrowdfundingId;
    public String Latitude;
    public String Longitude;
}
