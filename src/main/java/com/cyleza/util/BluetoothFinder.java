/*
 * Wraps a classic finder and, only when the device reports the Bluetooth LE system feature, an LE
 * finder, so that one stop request reaches both.
 */
package com.cyleza.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class BluetoothFinder {
	private Bluetooth3Finder bluetooth3Finder;
	private Bluetooth4Finder bluetooth4Finder;
	/**
	 * True only when bluetooth4Finder was created; it guards each use of that field, which stays
	 * null otherwise.
	 */
	private boolean supportBLE;
	
	public BluetoothFinder(Context context) {
		bluetooth3Finder = new Bluetooth3Finder(context);

		boolean lowESupport = false;
		// Use this check to determine whether BLE is supported on the device.
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			lowESupport = true;
		}
	    if (lowESupport){
	    	this.supportBLE = true;
	    	bluetooth4Finder = new Bluetooth4Finder(context);
	    }
	}
	
	public void startScan(){
		
	}
	
	public void stopScan(){
		bluetooth3Finder.stopScan();
		
		if (supportBLE)
			bluetooth4Finder.stopScan();
	}
}
