package com.melnodor.wheel.widget;

/**
 * Supplies the wheel's item count, the string for each index, and a maximum length.
 */
public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();

}
