/*
 * Blocks the caller until the device's pose, and optionally a decoded sound, fits some of the
 * given MatchPoint entries. matchPoint starts a SteadyDriver and waits on this object's monitor.
 * When the device becomes steady, onSteady keeps the points that need no sound and fit the pose.
 * If a sound point also fits, recording starts, and the first recognition adds its matches through
 * matchSound. A finish, cancel or the timeout wakes the caller, which stops recording and the
 * driver.
 */
package com.cyleza.phylink.match;

import android.content.Context;
import android.util.Log;

import com.cyleza.phylink.Configuration;
import com.libra.sinvoice.SinVoicePlayer;
import com.libra.sinvoice.SinVoiceRecognition;

import java.util.ArrayList;
import java.util.List;

public class MatchManager implements SteadyDriver.SteadyDriverCallback, SinVoiceRecognition.Listener {
	private SteadyDriver driver;
	public static final String TAG = "MatchManager";
	private List<MatchPoint> mps;
	private List<MatchPoint> outMps;
	private boolean isRecording;
	private String errorMsg;
	private static final String ERROR_TIME_OUT = "Time out";
	private static final String ERROR_USER_STOP = "User stop";
	private static final String ERROR_FINISH ="Finish";
	
	private Context context;
	private SinVoiceRecognition recognition;
	private boolean recognized;
	static final int soundThreshold = 15;
	static final float orientationThreshold = 20;
	private float zr;
	private float orir ;
	public MatchManager(Context context){
		this.context = context;
	}
	/**
	 * Each call resets recognized, errorMsg and outMps first, so no result carries over. wait
	 * releases the lock while sleeping, which lets the callbacks reach their synchronized notify;
	 * a timeout of 0 waits until notified. After a timeout outMps is null, unless onSteady already
	 * ran. In that case the list holds the non-sound matches and errorMsg stays "Time out".
	 */
	public synchronized List<MatchPoint> matchPoint(int timeout, List<MatchPoint> mps){
		this.mps = mps;
		if (driver == null){
			driver = new SteadyDriver(context);
			driver.SetCallback(this);
		}
		driver.start();
		recognized = false;
		this.errorMsg = ERROR_TIME_OUT;
		this.outMps = null;
		long waitMillis = timeout;
		try {
			this.wait(waitMillis);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		if (this.isRecording){
			if (this.recognition != null){
				recognition.stop();
			}
			this.isRecording = false;
		}
		driver.stop();
		Log.d("MatchManager", "over:"+this.errorMsg+", isRecord:"+this.isRecording);
		return this.outMps;
	}
	public void cancel(){
		// errorMsg is set before notify, so the woken matchPoint reports a user stop; with no
		// caller waiting, the notify does nothing.
		this.errorMsg = ERROR_USER_STOP;
		synchronized (this) {
			this.notify();
		}
	}
	
	/**
	 * Runs on the driver's timer thread at each change to steady. Once recording has begun, later
	 * calls are ignored, so the pose saved in record stays the one the sound is checked against.
	 */
	@Override
	public void onSteady(float z, float orientation, String sound) {
		if (!this.isRecording){
			//has determined the position,then notify main thread
			boolean needR = false;
			int type = this.getType();
			Log.d(TAG, "on steady    z:"+z+",ori:"+orientation+"isrecord:"+this.isRecording+", type:"+type);
			this.outMps = new ArrayList<MatchPoint>();
			for (MatchPoint mp:this.mps){
				if (this.matchNoSound(mp, z, orientation)){
					this.outMps.add(mp);
				}
				if (!needR && this.needRecord(z, orientation, mp)){
					needR = true;
				}
			}
			Log.d(TAG, "need r:"+needR+", out maps size:"+this.outMps.size());
			// Returning without notify leaves matchPoint waiting for onRecognition or the timeout.
			if (needR){
				if (!this.isRecording){
					record(z, orientation);
				}
				// else : do NOT go out, waiting for Listener
				return;
			}
			this.errorMsg = ERROR_FINISH;
			synchronized (this) {
				this.notify();
			}	
		}
	}
	/**
	 * True only for a sound point whose gravity range and orientation, where set, fit the current
	 * pose.
	 */
	private boolean needRecord(float z, float o, MatchPoint mp){
		if ((mp.getType() & MatchPoint.SOUNDWAVE) == 0) return false;
		if ((mp.getType() & MatchPoint.GRAVITY)>0){
			float top = getTopZ(mp.getGravity());
			float btm = getBottomZ(mp.getGravity());
			if (z > top || z<btm){
				return false;
			}
		}
		if ((mp.getType() & MatchPoint.ORIENTATION)>0){
			return nearbyOri(o, mp.getOrientation(), MatchManager.orientationThreshold);
		}
		return true;
	}
	private int getType(){
		int t = 0;
		if (mps != null){
			for (MatchPoint p:mps){
				t |= p.getType();
			}
			return t;
		}else return t;
	}
	
	private void record(float z, float ori){
		Log.d(TAG, "record ...");
		// The recognition result comes later, so matchSound checks this saved pose, not a newer
		// one.
		this.zr = z;
		this.orir = ori;
		this.isRecording = true;
		if (recognition == null){
			recognition = new SinVoiceRecognition();
			recognition.setListener(this);
		}
		recognition.start();
	}
	
	/**
	 * Appends to the list onSteady built. The result gets every sound point whose text equals the
	 * decoded text, ignoring case, and whose gravity and orientation fit the saved pose.
	 */
	private void matchSound(String soundText){
		Log.d(TAG, "matchSound...");
		for (MatchPoint mp : this.mps){
			if ((mp.getType() & MatchPoint.SOUNDWAVE) == 0) continue;
			if (!mp.getSoundText().equalsIgnoreCase(soundText)) continue;
			if ((mp.getType() & MatchPoint.GRAVITY)>0){
				float top = getTopZ(mp.getGravity());
				float btm = getBottomZ(mp.getGravity());
				if (zr > top || zr<btm){
					continue;
				}
			}
			if ((mp.getType() & MatchPoint.ORIENTATION)>0){
				if (!nearbyOri(orir, mp.getOrientation(), MatchManager.orientationThreshold)) continue;
			}
			this.outMps.add(mp);
		}
		this.errorMsg = ERROR_FINISH;
		synchronized (this) {
			notify();
		}
	}
	
	private boolean matchNoSound(MatchPoint p, float z, float o){
		Log.d(TAG, "match No Sound ...");
		if ((p.getType() & MatchPoint.SOUNDWAVE)>0){
			return false;
		}
		if ((p.getType() & MatchPoint.GRAVITY) > 0){
			float top = getTopZ(p.getGravity());
			float btm = getBottomZ(p.getGravity());
			if (z > top || z<btm){
				return false;
			}
		}
		if ((p.getType() & MatchPoint.ORIENTATION)>0){
			return nearbyOri(o, p.getOrientation(), MatchManager.orientationThreshold);
		}
		return true;
	}
	
	/**
	 * Degrees with wrap-around. For 350 and 5 the difference is 345, and 360 - 345 = 15 < 20, so
	 * they match; 100 and 130 differ by 30 and do not. A value above 360, such as the driver's
	 * unset 500, never matches.
	 */
	public static boolean nearbyOri(double o1, double o2, double oriThreshold){
		double diff = Math.abs(o1-o2);
		if (o1>360 || o2>360 || diff > 360){
			return false;
		}
		if (diff < oriThreshold || 360-diff < oriThreshold) return true;
		else return false;
	}
	
	// lower z bound for a gravity value, tilted by the configured angle
	private float getBottomZ(Float gravity) {
		// Math.sin takes radians. Gravity 9.8 gives ratio 1 and bound 9.7. For gravity -9.8 and
		// angle 0.2, 9.8·sin(-π/2 - 0.2) ≈ -9.605 lies above gravity, so the 0.05 margin sets
		// -9.85.
		double angle = Configuration.getInstance().getAngle();
		float bottomZ;
		float gs = SteadyDriver.GRAVITY_S;
		double r = gravity / gs;
		if (r >= 1){
			bottomZ = gs - (float)0.1;
		}else{
			double oldAngle = Math.asin(r);
			double bottom = gs * Math.sin(oldAngle - angle);
			double rz = gravity / gs * gs;
			if (rz - bottom < 0.05){
				bottom = rz - 0.05;
			}
			bottomZ = (float) bottom;
		}
		return bottomZ;
	}
	// upper z bound for a gravity value, tilted by the configured angle
	private float getTopZ(Float gravity){
		// Mirrors getBottomZ with a 0.08 margin: gravity 9.8 gives 14.8; gravity 0 with angle 0.2
		// gives 9.8·sin(0.2) ≈ 1.947.
		double angle = Configuration.getInstance().getAngle();
		float topZ;
		float gs = SteadyDriver.GRAVITY_S;
		double r = gravity / gs;
		if (r >= 1){
			topZ = gs + (float)5;
		}else{
			double oldAngle = Math.asin(r);
			double top = gs * Math.sin(oldAngle + angle);
			double rz = gravity / gs * gs;
			if (top - rz < 0.08){
				top = rz + 0.08;
			}
			topZ = (float) top;
		}
		return topZ;
	}
	@Override
	public void onLeaveSteady(String sound) {
		Log.d(TAG, "on leave steady");
	}
	public String getErrorMessage(){
		return errorMsg;
	}
	@Override
	public void onRecognition(byte[] buffer) {
		// Only the first recognition per matchPoint call counts; matchPoint resets the flag.
		if (!recognized){
			recognized = true;
			//匹配声波
			String sound = SinVoicePlayer.bytesToHex(buffer);
			Log.d(TAG, "on recongnition "+sound);
			matchSound(sound);
		}
	}
	@Override
	public void onError(byte[] buffer, String errorMsg) {
	}
	
}
