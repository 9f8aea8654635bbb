package com.melnodor.wheel.widget;

/**
 * Called after the wheel stops on a different value, with the value before and after the scroll.
 */
public interface OnWheelChangedListener {
	/**
	 * 
	 * @param wheel
	 * @param oldValue oldValue是滚轮滚动前停留的值
	 * @param newValue newValue是滚轮滚动后停留的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue); 
}
