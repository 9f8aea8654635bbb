/*
 * Holds one crowdfunding trade in public fields: its text, dates, counts, share data and a list of
 * supporting users. It has no logic, so unset fields keep their Java defaults.
 */
package com.solderel.app.models;

import java.util.List;

public class CrowdfundingTrade {
    public String TradeId;
    public String Title;
    public String Content;
    public String ZCId;
    public String DateFrom;
    public String DateTo;
    public String CrowdfundingId;
    public String SupportUserId;
    public String ShopUserId;
    public String StatusString;
    public String DateFromText;
    public String ShopTitle;
    public int SupportCount;
    public String SharePic;
    public String ShareUrl;
    public String ShareContent;
    public String ShareTitle;
    public String CreatedTime;
    public long Id;
    public int LikedCount;
    public int CommentCount;
    public String ShopUserLogoUrl;
    public int HasGetMoney;
    public String app_preview_img;
    /**
     * This stays null until it is assigned; nothing in this class creates the list.
     */
    public List<CrowdfundingTradeSupport> SupportList;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing CrowdfundingTrade
     * and must be created through one, as in trade.new CrowdfundingTradeSupport().
     */
    public class CrowdfundingTradeSupport {
        public String SupportUserId;
        public String SupportLogoUrl;
    }
}
