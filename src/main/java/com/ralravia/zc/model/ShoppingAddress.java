/*
 * Holds one delivery address as seven text fields, each with a getter and a setter.
 * ConfirmZcAddress extends it with IsDefault, so a field added here also appears on confirmed
 * orders. Because it is Serializable, a whole address can be written by Java serialization.
 */
package com.ralravia.zc.model;

import java.io.Serializable;

/**
 * A delivery address of the user, as listed and as handed to the address editor.
 */
public class ShoppingAddress implements Serializable {
	/**
	 * Changing these fields changes the serialization identity the class computes, so addresses
	 * written before the change cannot be read back.
	 */
	private String AddressId;
	private String ContectName;
	private String ContectTel;
	private String PostCode;
	private String Province;
	private String City;
	private String Address;

	public String getAddressId() {
		return AddressId;
	}

	public void setAddressId(String addressId) {
		this.AddressId = addressId;
	}

	public String getContectName() {
		return ContectName;
	}

	public void setContectName(String contectName) {
		this.ContectName = contectName;
	}

	public String getContectTel() {
		return ContectTel;
	}

	public void setContectTel(String contectTel) {
		this.ContectTel = contectTel;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		this.PostCode = postCode;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		this.Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		this.City = city;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}
}
