package com.data.carrier;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/**
 * Keeps the collector's cell information current: whether the phone is in service (simReady),
 * the serving cell and its time, and the signal strength in dBm.
 */
final class CellStateListener extends PhoneStateListener {
	private final CarrierInfoCollector collector;

	/**
	 * Package-visible constructor; the byte argument is not used. Build it on a thread with a
	 * looper: the callbacks come on that looper.
	 */
	CellStateListener(CarrierInfoCollector collector, byte marker) {
		super();
		this.collector = collector;
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		collector.simReady = serviceState != null
				&& serviceState.getState() == ServiceState.STATE_IN_SERVICE;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		collector.cellLocation = location;
		collector.cellTime = System.currentTimeMillis();
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		if (signalStrength == null) {
			return;
		}
		if (collector.isCdma) {
			collector.cellSignal = signalStrength.getCdmaDbm();
		} else {
			// GSM reports 0..31 asu (99: unknown); dBm = -113 + 2 * asu
			int asu = signalStrength.getGsmSignalStrength();
			if (asu != 99) {
				collector.cellSignal = -113 + 2 * asu;
			}
		}
	}
}
