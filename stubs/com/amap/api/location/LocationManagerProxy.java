/*
 * Stand-in for the AMap location SDK's manager (not served by Maven Central; no location service
 * here). Requests are accepted; no position fix arrives unless a test hands one over with
 * sendFixForTest, which reaches every listener whose updates were requested and not removed.
 */
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private static final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void destory() {
    }

    /** Test-facing: hands the fix to every listener with updates requested, on this thread. */
    public static void sendFixForTest(AMapLocation fix) {
        List<AMapLocationListener> current;
        synchronized (listeners) {
            current = new ArrayList<AMapLocationListener>(listeners);
        }
        for (AMapLocationListener listener : current) {
            listener.onLocationChanged(fix);
        }
    }
}
