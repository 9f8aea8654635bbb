/*
 * Decides from the accelerometer when the device comes to rest or starts moving, and reports each
 * change to one callback. Sensor events only store the latest readings. A Timer task copies these
 * into 100-slot ring buffers every 10 ms, and on every tenth sample after the buffers fill it
 * tests steadiness under the driver's lock. start and stop pair sensor registration with the
 * timer. onSteady gets a calibrated z from getZ and the last orientation.
 */
package com.cyleza.phylink.match;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.cyleza.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SteadyDriver {
	
	private SensorManager sensorManager;
	private Sensor orientationSensor;
	private Sensor accelerationSensor;
	private TimerTask steadyTask;
	private Timer timer;
	private boolean isStarted = false;
	private final static int SAMPLEPERIOD = 10; // sample period (ms)
	private final static int COMPUTEPERIOD = 5 * 20;
	/**
	 * Ring length of 100 samples, about one second of 10 ms ticks.
	 */
	private static int sampleCount = COMPUTEPERIOD;
	static String deltaHor = "deltaHorizontal";
	static String deltaVer = "deltaVertical";
	private float[] accValueX = new float[sampleCount];
	private float[] accValueY = new float[sampleCount];
	private float[] accValueZ = new float[sampleCount];
	/**
	 * 500 marks "no reading yet": it fills the buffers at start and stays in the last values until
	 * a sensor reports.
	 */
	private float defaultAccValue = 500;
	private float lastAccValueZ = defaultAccValue;
	private float lastAccValueX = defaultAccValue;
	private float lastAccValueY = defaultAccValue;
	private float lastOrientationValue = defaultAccValue;
	private boolean isSteady = false;
	private int accIndex = 0;
	private boolean haveOriSensor;
	int sensorCount = 0;
	
	private Context context;
	
	private SteadyDriverCallback client;
	
	final static float GRAVITY_S = 9.8f;
	
	/**
	 * A 1.5 limit is applied while steady and 0.3 otherwise, so entering and leaving steadiness
	 * use different limits.
	 */
	private float gSteady = 0.3f; // constant value for detected move
	private float gLeaveSteady = 1.5f; // constant value for left steady
	
	
	public interface SteadyDriverCallback{
		void onSteady(float z, float orientation, String sound);
		void onLeaveSteady(String sound);
	}
	
	public SteadyDriver(Context context){
		this.context = context;
		sensorManager = (SensorManager) this.context
				.getSystemService(Context.SENSOR_SERVICE);
		accelerationSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		orientationSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}
	/**
	 * If the accelerometer cannot be registered, nothing starts and no callback fires. The
	 * orientation sensor is optional, and haveOriSensor tells stop whether to unregister it. The
	 * task first runs after 100 ms.
	 */
	public synchronized void start(){
		if (!isStarted) {
			Log.d(TAG, "default steady driver start---"+isSteady);
			resetAccValues();
			boolean ok = sensorManager.registerListener(sensorEventListener,
					accelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
			if (ok) {
				haveOriSensor = sensorManager.registerListener(
						sensorEventListener, orientationSensor,
						SensorManager.SENSOR_DELAY_NORMAL);
				isStarted = true;
				isSteady = false;
				timer = new Timer();
				steadyTask = new SteadyTask();
				timer.schedule(steadyTask, 100, SAMPLEPERIOD);
			}
		}
	}
	public synchronized void stop(){
		if (isStarted) {
			isStarted = false;
			sensorManager.unregisterListener(sensorEventListener,
					accelerationSensor);
			if (haveOriSensor)
				sensorManager.unregisterListener(sensorEventListener,
						orientationSensor);
			steadyTask.cancel();
			steadyTask = null;
			timer.cancel();
			timer = null;
			isSteady = false;
			Log.d(TAG, " stop ...."+isSteady);
		}
	}
	public boolean isWorking(){return isStarted;}
	public boolean isSteady(){return isSteady;}
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				lastAccValueX = event.values[0];
				lastAccValueY = event.values[1];
				lastAccValueZ = event.values[2];
				sensorCount ++;
			} else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				lastOrientationValue = event.values[0];
			}
		}
	};

	class SteadyTask extends TimerTask {
		public void run() {
			boolean change2Steady = false;
			boolean leaveSteady = false;
			synchronized (SteadyDriver.this) {
				if (!isStarted)
					return;
				if (lastAccValueX == defaultAccValue)
					return;
				
				accValueX[accIndex] = lastAccValueX;
				accValueY[accIndex] = lastAccValueY;
				accValueZ[accIndex] = lastAccValueZ;
				accIndex++;
				if (accIndex >= accValueX.length)
					accIndex = 0;
				// Continues only when accIndex is a multiple of 10.
				if (accIndex * SAMPLEPERIOD % COMPUTEPERIOD != 0)
					return;
				// accIndex now points at the oldest slot; while it still holds 500, not all 100
				// slots have been filled.
				if (accValueX[accIndex] == defaultAccValue)
					return;
				sensorCount = 0;
				
				boolean steady = false;
				if (isSteady){
					steady = computeSteady(gLeaveSteady);
				}else{
					steady = computeSteady(gSteady);
				}
				
				if (steady && !isSteady){
					change2Steady = true;
				}
				if (isSteady && !steady){
					leaveSteady = true;
				}
				isSteady = steady;
			}
			// Callbacks run after the lock is released. A client holding its own lock while
			// calling stop thus never takes the two locks in the opposite order.
			if (client != null){
				if (change2Steady){
					Log.d(TAG, " --- become steady, let me do sth ---");
					if (client != null){
						client.onSteady(getZ(),getOrientation(), null);
					}
				}else if (leaveSteady){
					Log.d(TAG, "+++ start moving +++");
					if (null != client){
						client.onLeaveSteady(null);
					}
				}
			}
		}
	}

	
	private float getOrientation(){
		return lastOrientationValue;
	}

	/**
	 * Every slot gets 500 so SteadyTask can tell unfilled slots from readings.
	 */
	private void resetAccValues() {
		for (int i = 0; i < sampleCount; i++) {
			int mod = i % 2;
			if (mod == 0) {
				accValueX[i] = defaultAccValue;
				accValueY[i] = defaultAccValue;
				accValueZ[i] = defaultAccValue;
			}else{
				accValueX[i] = defaultAccValue;
				accValueY[i] = defaultAccValue;
				accValueZ[i] = defaultAccValue;
			}
			
		}
	}

	protected boolean computeSteady(float steadyThreshold){
		return Utils.computeSteady(accValueX, steadyThreshold) 
				&& Utils.computeSteady(accValueY, steadyThreshold) 
				&& Utils.computeSteady(accValueZ, steadyThreshold);
	}
	public void SetCallback(SteadyDriverCallback cb){
		this.client = cb;
	}
	static String TAG = "SteadyDriver";
	
	/**
	 * gh is the magnitude seen when x²+y² was smallest, and gv the magnitude when |z| was
	 * smallest. If they differ by more than 0.1, z maps linearly so that -9.8 stays -9.8 and gh
	 * becomes 9.8; gh 10.2 with z 10.2 gives 9.8. Otherwise z is scaled by 9.8/g, so z 9.9 with g
	 * 10 gives 9.702.
	 */
	private float getZ(){
		float z,x,y, nz;
		x = Utils.avg(accValueX);
		y = Utils.avg(accValueY);
		z = Utils.avg(accValueZ);
		float g = (float) Math.sqrt(x*x+y*y+z*z);
		if (x*x+y*y < ghxxyy){
			ghxxyy = x*x+y*y;
			gh = g;
			Log.w(TAG, "get a new gh:"+gh);
		}
		if (Math.abs(z) < gvz){
			gvz = Math.abs(z);
			gv = g;
			Log.w(TAG, "get a new gv:"+gv);
		}
		if (Math.abs(gh-gv)>0.1){
			Log.d(TAG, "Function No. 1");
			nz = SteadyDriver.GRAVITY_S*(2.0f*(z+SteadyDriver.GRAVITY_S)/(gh+SteadyDriver.GRAVITY_S)-1.0f);
		}else{
			Log.d(TAG, "Function No. 2");
			nz = SteadyDriver.GRAVITY_S*z/g;
		}
		// Near zero, a correction that moves z farther from zero is dropped.
		if (Math.abs(z)<1 && Math.abs(nz) > Math.abs(z)) {
			Log.d(TAG, "revert z");
			nz = z;
		}
		Log.d(TAG,  "x:"+x+",y:"+y+",z:"+z+", g:"+g+", newZ:"+nz);
		Log.d(TAG,  "ghxxyy:"+ghxxyy+", gh:"+gh+",gv:"+gv);
		return nz;
	}

	/**
	 * Starting at 100 lets the first reading set these values. start and stop never reset them, so
	 * calibration carries over between runs.
	 */
	float ghxxyy = 100, gh;
	float gvz = 100, gv ;
}
