/*
 * Stand-in for the Baidu map SDK's overlay description (not served by Maven Central).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
