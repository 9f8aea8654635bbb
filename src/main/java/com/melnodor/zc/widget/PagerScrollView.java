/*
 * A ScrollView that takes over a touch stream only when ScrollView itself would, the gesture
 * detector sees a vertical step, scrolling is enabled, and it is not both marked as at the bottom
 * and being dragged upward. Callers set the bottom and scrollable flags from outside, and each
 * scroll change is forwarded to a single listener.
 */
package com.melnodor.zc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {
	private GestureDetector mGestureDetector;
	private static final float VERTICAL_SCROLL_DISTANCE = 8.0f;
	private boolean reachBottom = false;
	private boolean scrollable = true;
	private float downY;
	private final static String TAG = "PagerScrollView";
	private onScrollChangedListener listener;
	private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			Log.i(TAG, "distanceY: " + distanceY + "; distanceX:" + distanceX);
			// distanceY is measured between successive move events, so a step of more than 8
			// pixels counts as vertical and smaller steps leave the touch to others.
			if (Math.abs(distanceY) > VERTICAL_SCROLL_DISTANCE) {
				Log.i(TAG, "上下滑动");
				return true;
			} else {
				Log.i(TAG, "左右滑动");
				return false;
			}
		}
	}

	public PagerScrollView(Context context) {
		this(context, null);
	}

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()){
			init();
		}
	}

	private void init() {
		mGestureDetector = new GestureDetector(getContext(), new YScrollDetector());
		setFadingEdgeLength(0);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Reset to true on every call, so a down event, or a move within 8 pixels of downY, counts
		// as scrolling down.
		boolean scrollDown = true;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Negative when the finger moves up: with downY at 500, y at 480 gives -20 and
				// counts as scrolling down, while y at 520 gives 20 and does not.
				float move = ev.getY() - downY;
				if(move < -VERTICAL_SCROLL_DISTANCE){
					scrollDown = true;
				} else if(move > VERTICAL_SCROLL_DISTANCE){
					scrollDown = false;
				}
				break;
		}
		Log.i(TAG, "!(reachBottom && scrollDown) " + !(reachBottom && scrollDown));
		Log.i(TAG, "scrollable: " + scrollable);
		// The non-short-circuit & lets the gesture detector see every event, including the down
		// event it needs for onScroll, even when ScrollView declines.
		return super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev) &&
				!(reachBottom && scrollDown) && scrollable;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(listener != null){
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setReachBottom(boolean reachBottom){
		this.reachBottom = reachBottom;
	}

	public void setScrollable(boolean scrollable) {
		Log.i(TAG, "setScrollable : " + scrollable);
		this.scrollable = scrollable;
	}

	public void setOnScrollChangedListener(onScrollChangedListener l){
		this.listener = l;
	}

	public interface PagerScroller{
		PagerScrollView getScrollView();
	}

	public interface onScrollChangedListener{
		void onScrollChanged(PagerScrollView view, int l, int t, int oldl, int oldt);
	}
}
