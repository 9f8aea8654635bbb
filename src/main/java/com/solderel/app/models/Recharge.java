package com.solderel.app.models;

/**
 * Has the same fields and accessors as DrawCash, but the two classes share no type, so a change to
 * one does not carry over to the other.
 */
public class Recharge {
    private long TradeId;// 交易ID
    private String TradeCode;// 交易编号
    private long PassportId;// 用户的通行证ID
    /**
     * The amount is held as a String, so no arithmetic happens here. The getter and setter names
     * follow the field's spelling.
     */
    private String TatalPrice;// 交易金额总额
    private int TradeType;// 交易类型
    /**
     * TradeType and Status are plain ints. No set of allowed values is enforced here.
     */
    private int Status;// 交易状态
    private String CreatedTime;// 交易创建时间
    private String CreatedText;// 交易类型描述
    private long Id;
    /**
     * An int here, while GetIncomeWithAll holds PersistentState as a String.
     */
    private int PersistentState;


    public long getTradeId() {
        return this.TradeId;
    }

    public void setTradeId(long TradeId) {
        this.TradeId = TradeId;
    }

    public String getTradeCode() {
        return this.TradeCode;
    }

    public void setTradeCode(String TradeCode) {
        this.TradeCode = TradeCode;
    }

    public long getPassportId() {
        return this.PassportId;
    }

    public void setPassportId(long PassportId) {
        this.PassportId = PassportId;
    }

    public String getTatalPrice() {
        return this.TatalPrice;
    }

    public void setTatalPrice(String TatalPrice) {
        this.TatalPrice = TatalPrice;
    }

    public int getTradeType() {
        return this.TradeType;
    }

    public void setTradeType(int TradeType) {
        this.TradeType = TradeType;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getCreatedTime() {
        return this.CreatedTime;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getCreatedText() {
        return this.CreatedText;
    }

    public void setCreatedText(String CreatedText) {
        this.CreatedText = CreatedText;
    }

    public long getId() {
        return this.Id;
    }

    public void setId(long Id) {
        this.Id = Id;
    }

    public int getPersistentState() {
        return this.PersistentState;
    }

    public void setPersistentState(int PersistentState) {
        this.PersistentState = PersistentState;
    }

}
