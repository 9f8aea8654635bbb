/*
 * Stand-in for the AMap location SDK's position fix (not served by Maven Central). None is made
 * here: LocationManagerProxy never hands one to its listeners.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
