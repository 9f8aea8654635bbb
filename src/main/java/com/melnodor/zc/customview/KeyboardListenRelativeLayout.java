/*
 * Turns the separate show and hide callbacks of its parent layout into a single callback that
 * carries a state code.
 */
package com.melnodor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.melnodor.zc.view.KeyboardListenerRelativeLayout;

/**
 * The keyboard-watching layout (view.KeyboardListenerRelativeLayout) under the name and listener
 * form that its state-code callers use.
 */
public class KeyboardListenRelativeLayout extends KeyboardListenerRelativeLayout {
	/**
	 * The codes passed to onKeyboardStateChanged.
	 */
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(final IOnKeyboardStateChangedListener listener) {
		// Passing null clears the parent's listener; otherwise each show and each hide is
		// forwarded with its matching code.
		setListener(listener == null ? null : new KeyboardListener() {
			@Override
			public void onSoftKeyboardShow() {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
			}

			@Override
			public void onSoftKeyboardHide() {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
			}
		});
	}
}
