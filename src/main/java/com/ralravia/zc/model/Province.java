package com.ralravia.zc.model;

/**
 * A province or a city of the address lists; a city names its province by Pid.
 */
public class Province {
	private String Id;
	private String Pid;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getPid() {
		return Pid;
	}

	public String getName() {
		return Name;
	}
}
