package com.data.carrier;

import android.location.Location;
import android.location.LocationManager;

/**
 * Keeps the collector's GPS fix current while needsUpdate is set: every UPDATE_PERIOD it reads
 * the last known GPS location and stores its time (in seconds) and
 * "latitude,longitude,altitude,accuracy". stop() ends it by clearing needsUpdate and
 * interrupting it.
 */
final class SatelliteThread extends Thread {
	static final long UPDATE_PERIOD = 1000L;

	private final CarrierInfoCollector collector;

	/** Package-visible constructor; the byte argument is not used. */
	SatelliteThread(CarrierInfoCollector collector, byte marker) {
		super();
		this.collector = collector;
	}

	@Override
	public final void run() {
		while (collector.needsUpdate && !isInterrupted()) {
			LocationManager manager = collector.locationManager;
			Location fix = null;
			if (manager != null) {
				try {
					fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				} catch (SecurityException e) {
					// location permission not granted at run time: no fix
				}
			}
			if (fix != null) {
				collector.gpsTime = fix.getTime() / 1000L;
				collector.gpsFix = fix.getLatitude() + "," + fix.getLongitude() + ","
						+ fix.getAltitude() + "," + fix.getAccuracy();
			}
			try {
				Thread.sleep(UPDATE_PERIOD);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
