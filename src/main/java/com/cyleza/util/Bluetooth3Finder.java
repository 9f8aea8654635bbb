package com.cyleza.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Classic (Bluetooth 3) device discovery beside the LE finder. stopScan ends a discovery that is
 * running.
 */
public class Bluetooth3Finder {
	private BluetoothAdapter adapter;

	public Bluetooth3Finder(Context context) {
		BluetoothManager bluetoothManager =
				(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
	}

	public void stopScan() {
		if (adapter != null && adapter.isEnabled() && adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
	}
}
