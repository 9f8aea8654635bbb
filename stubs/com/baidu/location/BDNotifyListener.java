/*
 * Stand-in for the Baidu location SDK's near-a-point listener (not served by Maven Central): it is
 * never told anything, as no position fix arrives from outside.
 */
package com.baidu.location;

public abstract class BDNotifyListener {
    public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
    }

    public void onNotify(BDLocation location, float distance) {
    }
}
