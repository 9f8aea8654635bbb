/*
 * On each scan-results broadcast, reads the WifiManager's latest results, rewrites each SSID,
 * orders them strongest signal first, and copies them into the collector's shared wifiResults list
 * with a timestamp. It then replaces the collector's wifiTimer with a new one that runs a
 * ScanTimeoutTask after 6000 ms. It depends on ListenerThread creating wifiTimer before
 * registering this receiver; while the timer is null, every broadcast is ignored.
 */
package com.data.carrier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Wifi scan receiver: sorts the scan results by signal level and stores them
 * in the collector.
 */
final class WifiScanReceiver extends BroadcastReceiver {
	final CarrierInfoCollector collector;

	private WifiScanReceiver(CarrierInfoCollector collector) {
		super();
		this.collector = collector;
	}

	WifiScanReceiver(CarrierInfoCollector collector, byte marker) {
		this(collector);
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (context != null && intent != null && collector.wifiManager != null
				&& collector.wifiTimer != null) {
			final String action = intent.getAction();
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				List<ScanResult> hots = collector.wifiManager.getScanResults();
				if (hots != null && hots.size() > 0) {
					Map<Integer, List<ScanResult>> wifis = new HashMap<Integer, List<ScanResult>>();

					for (int i = 0; i < hots.size(); ++i) {
						final ScanResult hot = hots.get(i);
						if (hot.SSID != null) {
							hot.SSID = hot.SSID.replace("*", ".");
						} else {
							hot.SSID = "null";
						}
						// Results are grouped by level, so networks with equal signal are all
						// kept in scan order; two networks at -60 dBm are both stored.
						List<ScanResult> sameLevel = wifis.get(hot.level);
						if (sameLevel == null) {
							sameLevel = new ArrayList<ScanResult>();
							wifis.put(hot.level, sameLevel);
						}
						sameLevel.add(hot);
					}

					// A TreeMap with reverseOrder sorts level keys descending, so levels -45, -60
					// and -80 come out in that order; entries within one level keep their scan
					// order.
					Map<Integer, List<ScanResult>> sortedMap = new TreeMap<Integer, List<ScanResult>>(
							Collections.reverseOrder());
					sortedMap.putAll(wifis);

					// The list returned by getScanResults is refilled in place and becomes the
					// sorted output read below.
					hots.clear();
					for (Integer key : sortedMap.keySet()) {
						hots.addAll(sortedMap.get(key));
					}

					wifis.clear();
					sortedMap.clear();
				}

				// The old results are always cleared, so an empty scan leaves wifiResults empty
				// but still stamps the time. The stamp is in milliseconds, unlike the seconds
				// fallback in getGpsInfo.
				collector.wifiResults.clear();
				collector.wifiScanTime = System.currentTimeMillis();

				if (hots != null && hots.size() > 0) {
					for (int i = 0; i < hots.size(); ++i) {
						final ScanResult result = hots.get(i);
						collector.wifiResults.add((ScanResult) result);
					}
				}

				TimerTask task = new ScanTimeoutTask(WifiScanReceiver.this);

				// Cancelling discards any pending task, so only the newest scan's timeout remains.
				// A cancelled Timer cannot accept new tasks, which is why a fresh one is created.
				collector.wifiTimer.cancel();
				collector.wifiTimer = null;

				collector.wifiTimer = new Timer();
				collector.wifiTimer.schedule(task, 6000L);
			}
		}
	}
}
