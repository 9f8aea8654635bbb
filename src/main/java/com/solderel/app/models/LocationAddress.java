/*
 * Holds address parts and a latitude and longitude as strings, with the city code as a long.
 */
package com.solderel.app.models;

public class LocationAddress {
	public String district;
	public String city;
	public long cityCode;
	public String street;
	public String street_number;
	public String province;
	public String formatted_address;
	public String lat;
	public String lng;
}
