package com.melnodor.wheel.widget;

/**
 * Brackets one scroll: started when scrolling begins, finished when it stops.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
