/*
 * Serializable detail of a crowdfunding project. It holds money raised and targeted as floats with
 * text forms, progress, dates, status and audit codes, and images and share fields. It also holds
 * the Items and SupportList lists and payee account fields.
 */
package com.solderel.app.models;

import java.io.Serializable;
import java.util.List;

/**
 * 众筹进行页--详情
 */
public class Crowdfunding implements Serializable{
/**
 * HasGetMoney and ToGetMoney are floats; HasGetMoneyText and ToGetMoneyText are separate strings
 * that nothing here derives from them.
 */
public float HasGetMoney;
public int LikedCount;
public String AuditRemark;
public float ToGetMoney;
public String HasGetMoneyText;
public String ShopUserId;
public boolean AutoOnline;
public String DateFromText;
public String ProvinceId;

public String PercentText;
/**
 * Percent is a float beside its string PercentText, which is likewise not computed here.
 */
public float Percent;
public String preview_img2;
public String preview_img;
public String SharePic;
public String app_preview_img;
public String ShareTitle;
public String ShareContent;
public List<Itemser> Items;
public String DateTo;
public int AuditStatus;
public String Modified;
public long Id;
public int EndDays;
public int Status;
public String ToGetMoneyText;
public String ZCId;
public String SaleArea;
public boolean IsLiked;
public int SupportCount;
public String  RemainingTime;
public List<SupportUser> SupportList;
public String StatusString;
public String ObjectId;
public String EndDate;
public int SubStatus;
public String ShopTitle;
public String Images;
public String Created;
public String SupportLogoUrl;
public String ShareUrl;
public String VideoUrl;
public int CommentCount;
/**
 * The Account_ fields describe the payee account; Account_Type is the only int among them.
 */
public int Account_Type;
public String Content;
public String Account_BankName;
public String Account_NO;
public String Account_ID;
public String Title;
public String SupportUserId;
public String CityId;
public String ClassId;
public int  EndDateType;
public String ShopUserLogoUrl;
public String DetailUrl;
public String Description;
public String Account_Name;
public String Account_Tel;
public String DateFrom;

}
