/*
 * Holds one trade record in private fields, reachable only through one getter and one setter per
 * field. Each getter returns its field as stored and each setter assigns without checks, so a
 * record built with the no-arg constructor reads null or 0 until set. Amounts and times are kept
 * as Strings alongside display-text variants, and the int codes TradeType and Status have matching
 * text fields.
 */
package com.solderel.app.models;

public class TradeRecord {
    private long Id;
    private long TradeId;
    private String TradeCode;
    private long PassportId;
    private String RealName;
    private String AccountCode;
    /**
     * The total is a String, so arithmetic on it needs parsing. TatalPriceText is a separate
     * field, and setting one does not change the other.
     */
    private String TatalPrice;
    private String TatalPriceText;
    /**
     * TradeType and Status are int codes. Their Text fields are set on their own, so nothing keeps
     * a code and its text in step.
     */
    private int TradeType;
    private String TradeTypeText;
    private String TradeRemark;
    private int Status;
    private String StatusText;
    private String CreatedTime;
    private String CreatedText;
    private int PersistentState;

    /**
     * Leaves strings null and numbers 0.
     */
    public TradeRecord() {
    }

    public long getTradeId() {
        return this.TradeId;
    }

    public void setTradeId(long tradeId) {
        this.TradeId = tradeId;
    }

    public String getTradeCode() {
        return this.TradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.TradeCode = tradeCode;
    }

    public long getPassportId() {
        return this.PassportId;
    }

    public void setPassportId(long passportId) {
        this.PassportId = passportId;
    }

    public String getRealName() {
        return this.RealName;
    }

    public void setRealName(String realName) {
        this.RealName = realName;
    }

    public String getAccountCode() {
        return this.AccountCode;
    }

    public void setAccountCode(String accountCode) {
        this.AccountCode = accountCode;
    }

    /**
     * Returns the stored String, which is null if it was never set.
     */
    public String getTatalPrice() {
        return this.TatalPrice;
    }

    public void setTatalPrice(String tatalPrice) {
        this.TatalPrice = tatalPrice;
    }

    public String getTatalPriceText() {
        return this.TatalPriceText;
    }

    public void setTatalPriceText(String tatalPriceText) {
        this.TatalPriceText = tatalPriceText;
    }

    public int getTradeType() {
        return this.TradeType;
    }

    public void setTradeType(int tradeType) {
        this.TradeType = tradeType;
    }

    public String getTradeTypeText() {
        return this.TradeTypeText;
    }

    public void setTradeTypeText(String tradeTypeText) {
        this.TradeTypeText = tradeTypeText;
    }

    public String getTradeRemark() {
        return this.TradeRemark;
    }

    public void setTradeRemark(String tradeRemark) {
        this.TradeRemark = tradeRemark;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getStatusText() {
        return this.StatusText;
    }

    public void setStatusText(String statusText) {
        this.StatusText = statusText;
    }

    public String getCreatedTime() {
        return this.CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public String getCreatedText() {
        return this.CreatedText;
    }

    public void setCreatedText(String createdText) {
        this.CreatedText = createdText;
    }

    /**
     * Id's accessors come after the others but behave the same way: a plain read and write of the
     * long field.
     */
    public long getId() {
        return this.Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public int getPersistentState() {
        return this.PersistentState;
    }

    public void setPersistentState(int persistentState) {
        this.PersistentState = persistentState;
    }
}
