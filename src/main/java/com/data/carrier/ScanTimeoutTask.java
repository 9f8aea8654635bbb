package com.data.carrier;

import java.util.TimerTask;

/**
 * Runs when no new scan results came for a while after the last ones, and starts the next Wi-Fi
 * scan, whose results reach the receiver again.
 */
final class ScanTimeoutTask extends TimerTask {
	private final WifiScanReceiver receiver;

	ScanTimeoutTask(WifiScanReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		if (receiver.collector.wifiManager != null && receiver.collector.wifiTimer != null) {
			receiver.collector.wifiManager.startScan();
		}
	}
}
