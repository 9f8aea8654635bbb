package com.cyleza.util;

import android.util.Log;

import com.libra.sinvoice.SinVoiceRecognition;

/**
 * Runs one sound recognition at a time. The listener gets either the decoded text or null after
 * the recording time runs out.
 */
public class VoiceComm implements SinVoiceRecognition.Listener {

	private static final String TAG = "VoiceComm";
	private SinVoiceRecognition mRecognition;
	private int recordTime = 1500;
	private boolean working;

	public VoiceComm() {
		mRecognition = new SinVoiceRecognition("");
		mRecognition.setListener(this);
	}

	public boolean getSoundCode(VoiceCommListener listener) {
		return getSoundCode(listener, recordTime);
	}

	public boolean getSoundCode(final VoiceCommListener listener, int time) {
		// A call made while a recognition is running returns false and starts nothing.
		if (working) {
			return false;
		}

		// The time given here also becomes the default for later getSoundCode(listener) calls.
		recordTime = time;
		mListener = listener;
		mRecognition.start();
		working = true;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(recordTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mRecognition.stop();
				// Reports null only if onRecognition has not already cleared working.
				if (working) {// 超时
					Log.d(TAG, " time end --------");
					working = false;
					mListener.onRecognise(null);
				}
			}
		}).start();

		return true;
	}

	/*************** SinVoiceRecognition Listener ************************/
	@Override
	public void onRecognition(byte[] buffer) {
		String text = new String(buffer);

		// working is cleared before the callback, so the timeout thread does not also report null.
		working = false;
		mListener.onRecognise(text);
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
