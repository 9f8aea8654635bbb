/*
 * Stand-in for the AMap location SDK's position fix (not served by Maven Central). Only a test
 * makes one (see LocationManagerProxy.sendFixForTest).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
