package com.ralravia.zc.model;

/**
 * A delivery address offered when a support order is confirmed; IsDefault marks the one chosen.
 */
public class ConfirmZcAddress extends ShoppingAddress {
	private boolean IsDefault;

	public boolean getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.IsDefault = isDefault;
	}
}
