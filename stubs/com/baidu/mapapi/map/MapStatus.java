/*
 * Stand-in for the Baidu map SDK's camera state (not served by Maven Central).
 */
package com.baidu.mapapi.map;

public class MapStatus {
}
