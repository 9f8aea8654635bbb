package com.data.carrier;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.PhoneStateListener;

import java.util.Timer;

/**
 * Thread that registers the cell, GPS and WiFi listeners of a collector and
 * runs their looper.
 */
final class ListenerThread extends Thread {
	private CarrierInfoCollector collector;

	/**
	 * Construct a listener thread
	 * 
	 * @param ext the collector whose listeners are registered
	 */
	ListenerThread(final CarrierInfoCollector ext) {
		super();
		this.collector = ext;
	}

	@Override
	public final void run() {

		// The looper must be prepared before the listeners are created and registered, because
		// their callbacks are dispatched on this thread's looper.
		Looper.prepare();

		// The timer is created before the receiver is registered; onReceive ignores broadcasts
		// while wifiTimer is null.
		collector.wifiTimer = new Timer();
		collector.cellListener = new CellStateListener(collector, (byte) 0);
		if (collector.telephony != null) {
			collector.telephony
					.listen(
							collector.cellListener,
							PhoneStateListener.LISTEN_SERVICE_STATE
									| PhoneStateListener.LISTEN_CELL_LOCATION
									| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}

		// A new scan thread is started only when none exists; stop() nulls the field first.
		if (collector.scanThread == null) {
			collector.needsUpdate = true;
			collector.scanThread = new SatelliteThread(collector, (byte) 0);
			collector.scanThread.start();
		}

		collector.gpsListener = new GpsListener(collector, (byte) 0);
		if (collector.locationManager != null && collector.gpsListener != null
				&& collector.gpsListener != null
				&& collector.gpsListener != null) {
			try {
				collector.locationManager
						.addGpsStatusListener(collector.gpsListener);
			} catch (UnsupportedOperationException e) {
				// GpsStatus is blocked for apps that target Android 12 and later; NMEA still comes
			}
			collector.locationManager.addNmeaListener(collector.gpsListener);
		}

		collector.wifiReceiver = new WifiScanReceiver(collector, (byte) 0);
		if (collector.wifiReceiver != null && collector.context != null) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			collector.context.registerReceiver(collector.wifiReceiver, filter);
		}

		if (collector.wifiManager != null) {
			// The first scan starts here, and its results arrive through wifiReceiver.
			collector.wifiManager.startScan();
		}

		// Blocks here, dispatching listener callbacks on this thread.
		Looper.loop();
	}
}
