/*
 * Extends the player SDK's VideoRootFrame so that a single listener can observe changes in
 * playback state.
 */
package com.melnodor.zc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.qcload.playersdk.ui.VideoRootFrame;

public class TencentVideoFrame extends VideoRootFrame {
	private static final String TAG = "TecentVideoFrame";
	private OnVideoStateChangedListener listener;

	public TencentVideoFrame(Context context) {
		super(context);
	}

	public TencentVideoFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TencentVideoFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		// The SDK's own handling runs first; the listener then gets only the playback state,
		// without playWhenReady, and is skipped while none is set.
		super.onStateChanged(playWhenReady, playbackState);
		Log.i(TAG, "playbackState: " + playbackState);
		if(listener != null){
			listener.onVideoStateChanged(playbackState);
		}
	}

	/**
	 * Only one listener is kept; setting another replaces it, and null stops notification.
	 */
	public void setOnVideoStateChangedListener(OnVideoStateChangedListener listener){
		this.listener = listener;
	}

	public interface OnVideoStateChangedListener{
		void onVideoStateChanged(int playbackState);
	}
}
