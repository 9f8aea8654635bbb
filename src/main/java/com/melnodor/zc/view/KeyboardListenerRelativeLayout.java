package com.melnodor.zc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard opens or closes: the window resizes it, so
 * a height drop means shown and a height gain means hidden.
 */
public class KeyboardListenerRelativeLayout extends RelativeLayout {

	public interface KeyboardListener {
		void onSoftKeyboardShow();

		void onSoftKeyboardHide();
	}

	private KeyboardListener listener;

	public KeyboardListenerRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes (rotation) are no keyboard.
		if (listener == null || oldh == 0 || w != oldw || h == oldh) {
			return;
		}
		if (h < oldh) {
			listener.onSoftKeyboardShow();
		} else {
			listener.onSoftKeyboardHide();
		}
	}
}
