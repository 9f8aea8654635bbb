/*
 * Stand-in for the Baidu map SDK's marker image (not served by Maven Central): names a drawable.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
