package com.ralravia.zc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of one province for the address wheel: names and ids at the same index.
 */
public class CityStringArray {
	private List<String> CityList = new ArrayList<String>();
	private List<String> CityIDList = new ArrayList<String>();

	public List<String> getCityList() {
		return CityList;
	}

	public List<String> getCityIDList() {
		return CityIDList;
	}
}
