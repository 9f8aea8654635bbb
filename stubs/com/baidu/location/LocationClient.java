/*
 * Stand-in for the Baidu location SDK's client (not served by Maven Central; no location service
 * here). Start, stop and requests are accepted; no position fix arrives unless a test hands one
 * over with sendFixForTest, which reaches the listeners of every started client.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** requestLocation: the request was taken. */
    private static final int REQUEST_TAKEN = 0;
    /** requestLocation: the client was not started. */
    private static final int NOT_STARTED = 1;

    private static final List<LocationClient> started = new ArrayList<LocationClient>();

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final List<BDNotifyListener> notifyListeners = new ArrayList<BDNotifyListener>();

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void registerNotify(BDNotifyListener listener) {
        notifyListeners.add(listener);
    }

    public void removeNotifyEvent(BDNotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public void start() {
        synchronized (started) {
            if (!started.contains(this)) {
                started.add(this);
            }
        }
    }

    public void stop() {
        synchronized (started) {
            started.remove(this);
        }
    }

    public boolean isStarted() {
        synchronized (started) {
            return started.contains(this);
        }
    }

    public int requestLocation() {
        return isStarted() ? REQUEST_TAKEN : NOT_STARTED;
    }

    /** Test-facing: hands the fix to the listeners of every started client, on this thread. */
    public static void sendFixForTest(BDLocation fix) {
        List<LocationClient> clients;
        synchronized (started) {
            clients = new ArrayList<LocationClient>(started);
        }
        for (LocationClient client : clients) {
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(client.listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    }
}
