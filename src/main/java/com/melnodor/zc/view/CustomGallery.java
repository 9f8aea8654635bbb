/*
 * Auto-advancing gallery: a background thread counts seconds, and on every fifth tick it posts a
 * message to a Handler that moves the selection one item forward, wrapping to the first item at
 * the end. A user selection reported through the listener set in setIndictor resets the counter,
 * so the next automatic step waits a full five seconds. Detaching from the window interrupts the
 * thread and drops pending messages, and reattaching starts a new thread. Flings are turned into
 * d-pad key presses.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

public class CustomGallery extends Gallery {

	/**
	 * Seconds since the last reset; read and written under this instance's monitor, the same lock
	 * that clearTimer takes.
	 */
	long runtime = 0;
	boolean isStart = false;
	private FlowIndicator mIndicator;
	private float downX;
	private float curX;
	private boolean  left;
    private long downTime;
	private Thread mPlayer;
	private boolean mResumePlayer;

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
		int kEvent;
		// A finger moving right (e2 to the right of e1) maps to the left key; e.g. down at x=100
		// and up at x=300 gives DPAD_LEFT.
		if (isScrollingLeft(e1, e2)) {
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(kEvent, null);
		return true;
	}
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	public synchronized void clearTimer() {
		runtime = 0;
	}

	public void runPlayer() {
		// isStart is set by the player thread itself once it runs, and onAttachedToWindow clears
		// it before calling this again.
		if (isStart == false) {
			mPlayer = new Thread(new Runnable() {

				@Override
				public void run() {
					isStart = true;
					try {
						clearTimer();
						while (true) {
							Thread.sleep(1000);
							long tick;
							synchronized (CustomGallery.this) {
								// Example: runtime at 4 becomes 5, so 5 % 5 == 0 and playNext
								// fires; a clearTimer call in between starts the count over from
								// 0.
								tick = ++runtime;
							}
							if (tick % 5 == 0) {
								playNext();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			mPlayer.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mPlayer != null) {
			// Interrupting wakes Thread.sleep with an exception that the catch block takes, which
			// ends the loop; mResumePlayer records that a restart is owed on reattach.
			mPlayer.interrupt();
			mPlayer = null;
			mResumePlayer = true;
		}
		handler_gallery.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mResumePlayer) {
			mResumePlayer = false;
			isStart = false;
			runPlayer();
		}
	}

	public void playNext() {
		handler_gallery.sendMessage(Message.obtain());
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the view; messages sent from the player thread are handled on that thread, where the
	 * gallery may be changed.
	 */
	final Handler handler_gallery = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int count = getCount();
			if (count > 1) {
				int pos = getSelectedItemPosition();

				if (pos < (count - 1)) {
					setSelection(pos + 1);

					// Synthetic events passed to onFling in swapped order: there e1 is at x=300
					// and e2 at x≈89, so isScrollingLeft is false and the step goes out as
					// DPAD_RIGHT.
					MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, (float) 89.333336, (float) 265.33334, 0);
					MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, (float) 300, (float) 238.00003, 0);
					onFling(e2, e1, -600, 0);

				} else {
					setSelection(0);
				}
			}
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Asks every ancestor not to intercept this gesture, so a scrolling parent does not take
		// over horizontal drags on the gallery.
		requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);

	}

	public void setIndictor(@NonNull FlowIndicator indicator) {
		this.mIndicator = indicator;
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

				mIndicator.setSeletion(position);
				clearTimer();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

}
