/*
 * Mutable static globals shared process-wide: a long starting at 0 and two flags starting false.
 */
package com.solderel.libs.utils;

public class AppData {
    public static long startLogTimeInMillis = 0;
    public static boolean mMonitorOpened = false; //监控是否开启
    public static boolean DEBUG = false; //DEBUG状态开关
}
