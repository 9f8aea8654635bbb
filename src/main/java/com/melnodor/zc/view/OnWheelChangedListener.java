package com.melnodor.zc.view;

/**
 * Interface for listening when a wheel value changes
 */
public interface OnWheelChangedListener {
	/**
	 * Receives the wheel that changed plus its old and new value.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
