package com.data.carrier;

import android.location.GpsStatus;

/**
 * GPS status and NMEA listener of the collector. It keeps the latest $GPGSA sentence, which
 * holds the dilution of precision. The satellites themselves are read from the GPS status when
 * asked for, so status events need nothing kept.
 */
final class GpsListener implements GpsStatus.Listener, GpsStatus.NmeaListener {
	private final CarrierInfoCollector collector;

	/** Package-visible constructor; the byte argument is not used. */
	GpsListener(CarrierInfoCollector collector, byte marker) {
		super();
		this.collector = collector;
	}

	@Override
	public void onGpsStatusChanged(int event) {
	}

	@Override
	public void onNmeaReceived(long timestamp, String nmea) {
		if (nmea != null && nmea.startsWith("$GPGSA")) {
			collector.gpgsaSentence = nmea.trim();
		}
	}
}
