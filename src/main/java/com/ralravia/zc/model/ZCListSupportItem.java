package com.ralravia.zc.model;

import java.io.Serializable;

/**
 * A supporter shown on a hope in the lists: the address of the supporter's picture.
 */
public class ZCListSupportItem implements Serializable {
	private String LogoUrl;

	public String getLogoUrl() {
		return LogoUrl;
	}
}
