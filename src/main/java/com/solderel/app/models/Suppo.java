/*
 * Payload of SuppoAPIResult: address fields with AddressId and PostCode, crowdfunding and item
 * ids, Title, Content, a preview image, a double Price and an IsExistAddress flag.
 */
package com.solderel.app.models;

public class Suppo {
    public String Address;
    public String AddressId;
    public String ContectName;
    public String ContectTel;
    public String Content;
    public String CrowdfundingId;
    public String CrowdfundingItemId;
    public String PostCode;
    public double Price;
    public boolean IsExistAddress;
    public String Title;
    public String app_preview_img;
}
