/*
 * Runs Bluetooth LE discovery in bursts. startScan creates a Timer that fires at once and then
 * every 30 seconds. Each firing starts an LE scan and posts a stop five seconds later on a
 * Handler, so the radio scans about 5 s of every 30 s. Found devices are only logged with address
 * and name. The Timer thread, the Handler's thread and callers share isScanning and timer, and
 * stopScan ends the current burst and cancels the Timer.
 */
package com.cyleza.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.cyleza.phylink.PhyLinkManager;

import java.util.Timer;
import java.util.TimerTask;

public class Bluetooth4Finder {
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * this object, and that thread must have one.
	 */
	private Handler mHandler;
    private BluetoothAdapter adapter;
    /**
     * Length in milliseconds of each scan burst.
     */
    private static final long SCAN_PERIOD = 5000;
    private Context context;
    private Timer timer;
    private TimerTask scanTask;
    
    public Bluetooth4Finder(Context context) {
    	mHandler = new Handler();
    	this.context = context;

    	final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
    }
    
    private void scanLeDevice(final boolean enable) {
        // Reached from the Timer thread when enabling; the stop is posted before the scan starts,
        // so each burst lasts SCAN_PERIOD.
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isScanning = false;
                    adapter.stopLeScan(mLeScanCallback);
                    PhyLinkManager.writeLog(PhyLinkManager.HX_KLogLevel.HX_KLogSDK, "BLE scan stop -----------------------------");
                }
            }, SCAN_PERIOD);

            isScanning = true;
            adapter.startLeScan(mLeScanCallback);
            PhyLinkManager.writeLog(PhyLinkManager.HX_KLogLevel.HX_KLogSDK, "BLE scan start -----------------------------");
        } else {
        	// Calls stopLeScan only while a burst is running.
        	if (isScanning){
	            isScanning = false;
	            adapter.stopLeScan(mLeScanCallback);
        	}
        	// Stop the periodic scan even between two scan periods.
        	if (timer != null){
	            timer.cancel();
	            timer = null;
        	}
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            PhyLinkManager.writeLog(PhyLinkManager.HX_KLogLevel.HX_KLogSDK, "BLE device:"+device.getAddress()+ ", " + device.getName());
        }
    };
    
    /**
     * Written by the Timer thread, by the Handler's thread and by stopScan's caller.
     */
    boolean isScanning;
    public void startScan() {
        /* check bluetooth LE support, and bluetooth is open*/
        if (adapter == null || !adapter.isEnabled()){
           	PhyLinkManager.writeLog(PhyLinkManager.HX_KLogLevel.HX_KLogSDK,"Device does not support BLE, or Device Bluetooth LE is disabled");
           	return;
        }
        
        // A non-null timer means the periodic scan is already scheduled, so repeated calls do not
        // add schedules.
        if (timer == null){
        	timer = new Timer();
            scanTask = new TimerTask() {
    			@Override
    			public void run() {
    				scanLeDevice(true);
    			}
    		};
            // Delay 0 and period 30000 ms, so bursts start at 0 s, 30 s, 60 s and so on.
            timer.schedule(scanTask, 0, 30000);
        }
    }
    
    public void stopScan(){
        // With the adapter missing or disabled, no LE call is made; only the schedule is
        // cancelled, so no new bursts start.
        if (adapter == null || !adapter.isEnabled()){
        	if (timer != null){
	            timer.cancel();
	            timer = null;
        	}
        	return;
        }
    	
    	scanLeDevice(false);
    }
}
