/*
 * Order from TradeOrderAPIResult: trade ids, contact and address, Price and PostFee as doubles,
 * content, crowdfunding title, and an int Status with its display text.
 */
package com.solderel.app.models;

public class TradeOrder {
    public String TradeId;
    public String TradeItemCode;
    public String Contact;
    public String Address;
    public String ContactTel;
    public double Price;
    public double PostFee;
    public String Content;
    public String CrowdfundingTitle;
    public int Status;
    public String StatusText;
    public String Created;
}
