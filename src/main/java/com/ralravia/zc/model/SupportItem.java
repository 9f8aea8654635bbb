/*
 * Plain data holder with public fields and a getter and setter for each. Accessors read or write
 * the field with no checks, so direct field access and the accessors are interchangeable. Prices,
 * quantities and dates are all kept as strings, so nothing is parsed, formatted or computed here.
 */
package com.ralravia.zc.model;

public class SupportItem
{
	
	public String TransText;
	
	public String TransPrice;
	
	public String RemainQtyText;

	/**
	 * The only numeric field, so it defaults to 0 when never set, while every string field
	 * defaults to null.
	 */
	public int Star;
	
	/**
	 * PriceText, Price and TransPrice are independent strings; none is derived from another.
	 */
	public String PriceText;

	/**
	 * GetBackDateString and GetBackDate are separate fields, and setting one leaves the other
	 * unchanged.
	 */
	public String GetBackDateString;

	/**
	 * HasGetQty, Qty and RemainQtyText are independent strings with no arithmetic between them.
	 */
	public String HasGetQty;

	public String getTransText()
	{
		return TransText;
	}

	public void setTransText(String transText)
	{
		TransText = transText;
	}

	public String getTransPrice()
	{
		return TransPrice;
	}

	public void setTransPrice(String transPrice)
	{
		TransPrice = transPrice;
	}

	public String getRemainQtyText()
	{
		return RemainQtyText;
	}

	public void setRemainQtyText(String remainQtyText)
	{
		RemainQtyText = remainQtyText;
	}

	public int getStar()
	{
		return Star;
	}

	public void setStar(int star)
	{
		Star = star;
	}

	public String getPriceText()
	{
		return PriceText;
	}

	public void setPriceText(String priceText)
	{
		PriceText = priceText;
	}

	public String getGetBackDateString()
	{
		return GetBackDateString;
	}

	public void setGetBackDateString(String getBackDateString)
	{
		GetBackDateString = getBackDateString;
	}

	public String getHasGetQty()
	{
		return HasGetQty;
	}

	public void setHasGetQty(String hasGetQty)
	{
		HasGetQty = hasGetQty;
	}

	public String getId()
	{
		return Id;
	}

	public void setId(String id)
	{
		Id = id;
	}

	/**
	 * The accessor pair for ZCId keeps the field's capitals, with parameter zCId.
	 */
	public String getZCId()
	{
		return ZCId;
	}

	public void setZCId(String zCId)
	{
		ZCId = zCId;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public String getPrice()
	{
		return Price;
	}

	public void setPrice(String price)
	{
		Price = price;
	}

	public String getQty()
	{
		return Qty;
	}

	public void setQty(String qty)
	{
		Qty = qty;
	}

	public String getCreated()
	{
		return Created;
	}

	public void setCreated(String created)
	{
		Created = created;
	}

	/**
	 * Follows the lower-case field name preview_img, unlike the other accessors.
	 */
	public String getPreview_img()
	{
		return preview_img;
	}

	public void setPreview_img(String preview_img)
	{
		// Needs this. because the parameter has the same name as the field.
		this.preview_img = preview_img;
	}

	public String getSendPost()
	{
		return SendPost;
	}

	public void setSendPost(String sendPost)
	{
		SendPost = sendPost;
	}

	public String getGetEmail()
	{
		return GetEmail;
	}

	public void setGetEmail(String getEmail)
	{
		GetEmail = getEmail;
	}

	public String getGetMobile()
	{
		return GetMobile;
	}

	public void setGetMobile(String getMobile)
	{
		GetMobile = getMobile;
	}

	public String getGetName()
	{
		return GetName;
	}

	public void setGetName(String getName)
	{
		GetName = getName;
	}

	public String getMultiSupport()
	{
		return MultiSupport;
	}

	public void setMultiSupport(String multiSupport)
	{
		MultiSupport = multiSupport;
	}

	public String getGetBackDate()
	{
		return GetBackDate;
	}

	public void setGetBackDate(String getBackDate)
	{
		GetBackDate = getBackDate;
	}

	public String getShowIdx()
	{
		return ShowIdx;
	}

	public void setShowIdx(String showIdx)
	{
		ShowIdx = showIdx;
	}

	/**
	 * These fields are declared after the accessors but behave like the ones above; all default to
	 * null.
	 */
	public String Id;
	public String ZCId;
	public String Title;
	public String Content;
	public String Price;
	public String Qty;
	public String Created;
	public String preview_img;
	public String SendPost;
	public String GetEmail;
	public String GetMobile;
	public String GetName;
	public String MultiSupport;
	public String GetBackDate;
	public String ShowIdx;
}
