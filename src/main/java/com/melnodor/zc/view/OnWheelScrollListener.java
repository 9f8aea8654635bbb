package com.melnodor.zc.view;

/**
 * Interface for listening when a wheel scrolling starts and ends
 */
public interface OnWheelScrollListener {
	/**
	 * Called once when scrolling begins and once when it ends.
	 */
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
