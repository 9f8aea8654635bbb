/*
 * Stand-in for the Baidu map SDK's overlay (not served by Maven Central).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    /** Takes the overlay off the map; nothing is drawn here. */
    public void remove() {
    }
}
