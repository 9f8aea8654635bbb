/*
 * Runs one timed sound-code recognition at a time. getSoundCode starts the recogniser and a
 * watcher thread. Whichever comes first under the object lock, the first recognised buffer or the
 * timeout, clears working and gets the single callback. A null argument to that callback means no
 * code was heard.
 */
package com.cyleza.util;

import android.util.Log;

import com.libra.sinvoice.SinVoiceRecognition;

public class VoiceComm implements SinVoiceRecognition.Listener {

	private static final String TAG = "VoiceComm";
	private SinVoiceRecognition mRecognition;
	private int recordTime = 1500;
	private boolean working;
	/**
	 * Numbers each request so a watcher from an earlier request does not stop or time out a later
	 * one.
	 */
	private int session;

	public VoiceComm() {
		mRecognition = new SinVoiceRecognition("");
		mRecognition.setListener(this);
	}

	public boolean getSoundCode(VoiceCommListener listener) {
		return getSoundCode(listener, recordTime);
	}

	public synchronized boolean getSoundCode(final VoiceCommListener listener, int time) {
		if (working) {
			return false;
		}

		// Kept as the default wait for the one-argument overload.
		recordTime = time;
		mListener = listener;
		mRecognition.start();
		working = true;
		final int mySession = ++session;
		final int waitTime = time;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				VoiceCommListener timedOut = null;
				synchronized (VoiceComm.this) {
					if (session != mySession) {
						return;
					}
					if (working) {// 超时
						working = false;
						timedOut = mListener;
					}
				}
				// Stops the recogniser after the wait even when a result already arrived, since
				// onRecognition does not stop it.
				mRecognition.stop();
				if (timedOut != null) {
					Log.d(TAG, " time end --------");
					timedOut.onRecognise(null);
				}
			}
		}).start();

		return true;
	}

	/*************** SinVoiceRecognition Listener ************************/
	@Override
	public void onRecognition(byte[] buffer) {
		// Decoded with the platform default charset.
		String text = new String(buffer);

		VoiceCommListener listener;
		synchronized (this) {
			if (!working) {
				return;
			}
			working = false;
			listener = mListener;
		}
		// Called outside the lock, so the listener may start a new request from the callback.
		listener.onRecognise(text);
	}

	@Override
	public void onError(byte[] buffer, String error) {
		Log.e(TAG, "error:" + error);
	}

	private VoiceCommListener mListener;

	public interface VoiceCommListener {
		void onRecognise(String str);
	}
}
