/*
 * Stand-in for the Baidu map SDK's pop-up over a map point (not served by Maven Central).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public InfoWindow(View view, LatLng position, int yOffset) {
    }
}
