/*
 * Stores one postal address. Region ids and region names are kept side by side, along with a
 * contact name and phone and an IsDefault flag. It is Serializable with a fixed serialVersionUID.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class UserAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Id is a long, while AddressId and UserId are strings, so lookups must use the matching field
	 * and type.
	 */
	public long Id;
	public String AddressId;
	public String UserId;
	public String Address;
	public String PostCode;
	public String ProvinceId;
	public String CityId;
	public String XianId;
	public String ContectName;
	public String ContectTel;
	public String Modified;
	public String Created;
	public boolean IsDefault;
	public String Province;
	public String City;
	public String Xian;
	public String AreaId;
	public String Area;
	public String Street;
}
