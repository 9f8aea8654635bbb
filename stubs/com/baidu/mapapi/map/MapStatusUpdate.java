/*
 * Stand-in for the Baidu map SDK's camera change (not served by Maven Central).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    MapStatusUpdate() {
    }
}
