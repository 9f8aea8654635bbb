/*
 * Starts and stops device detection according to wifi connectivity and power-manager callbacks.
 * The constructor registers a broadcast receiver and adds this object as a PowerManager client.
 * Wifi broadcasts and the client callbacks all end in judge(), which reads the current wifi state
 * and calls startDD or stopDD. ddIsStart makes repeated starts or stops no-ops. cancel() undoes
 * both registrations and stops detection.
 */
package com.cyleza.phylink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cyleza.dd.DeviceDetect;

public class DDService  implements PowerManager.PowerManagerClient {
    static final String TAG = "DDService";
    /**
     * wifi状态信息
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen on and off broadcasts are registered too but reach no branch here. Only wifi
            // state and wifi network changes trigger a re-check.
            if (intent.getAction().equals(
                    WifiManager.WIFI_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
               judge();
            }
        }
    };
    private Context context;
    /**
     * 电量管理
     */
    private PowerManager powerManager;
    /**
     * dd服务是否开启
     */
    private boolean ddEnabled = true;
    /**
     * True between a DeviceDetect.ddStart call and its matching ddStop. startDD and stopDD are
     * synchronized, so the receiver and the client callbacks cannot both flip it at once.
     */
    private boolean ddIsStart = false;

    /**
     * Registration happens at construction, so cancel() must be called to unregister the receiver
     * and the client when the object is dropped.
     */
    public DDService(Context context) {
        this.context = context;
        IntentFilter mFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(myReceiver, mFilter);
        powerManager = PowerManager.getInstance(context);
        powerManager.addClient(this);
    }

    public void cancel() {
        powerManager.removeClient(this);
        context.unregisterReceiver(myReceiver);
        // Stopping after both event sources are removed means no later broadcast or callback can
        // start detection again.
        stopDD();
    }

    /**
     * 判断wifi连接状态，启动或停止dd服务
     */
    private void judge() {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Wifi off, or no WifiManager, always ends in stopDD.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();

            // Detection runs only when ddEnabled is set and the supplicant has reached COMPLETED.
            // Any earlier handshake state, or a null connection info, stops it.
            if (ddEnabled
                    && connectionInfo != null
                    && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                startDD();
            } else {
                stopDD();
            }
        } else {
            stopDD();
        }
    }

    /**
     * 启动dd服务
     */
    private synchronized void startDD() {
        if (!ddIsStart) {
            ddIsStart = true;
            DeviceDetect.ddStart();
        }
    }

    /**
     * 停止dd服务
     */
    private synchronized void stopDD() {
        if (ddIsStart) {
            ddIsStart = false;
            DeviceDetect.ddStop();
        }
    }

    @Override
    public void sleep() {
        // sleep and farFromHx disable detection and re-check at once. closeToHx and
        // closeToHxIBeacons re-enable it. farFromHxIBeacons leaves ddEnabled as it is.
        ddEnabled = false;
        judge();
    }

    @Override
    public void closeToHx() {
        ddEnabled = true;
        judge();
    }

    @Override
    public void farFromHx() {
        ddEnabled = false;
        judge();
    }

    @Override
    public void closeToHxIBeacons() {
        ddEnabled = true;
        judge();
    }

    @Override
    public void farFromHxIBeacons() {
    }

}
