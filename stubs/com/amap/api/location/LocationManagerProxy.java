/*
 * Stand-in for the AMap location SDK's manager (not served by Maven Central; no location service
 * here). Requests are accepted; no position fix ever arrives.
 */
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {
    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
    }

    public void removeUpdates(AMapLocationListener listener) {
    }

    public void destory() {
    }
}
