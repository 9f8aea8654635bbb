/*
 * Stand-in for the Baidu map SDK's map point of interest (not served by Maven Central).
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
