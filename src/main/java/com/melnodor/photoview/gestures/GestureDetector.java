/*
 * Touch handler contract: consumes MotionEvents, reports scaling or dragging state, and forwards
 * gestures to a listener.
 */
package com.melnodor.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent paramMotionEvent);

	boolean isScaling();

	boolean isDragging();

	void setOnGestureListener(OnGestureListener paramOnGestureListener);
}
