package com.ralravia.zc.model;

/**
 * One supporter of a star hope; ItemId is the paging cursor of the list.
 */
public class GetZCUserList {
	private String ItemId;
	private String Name;
	private String LogoUrl;

	public String getItemId() {
		return ItemId;
	}

	public String getName() {
		return Name;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}
}
