/*
 * Process-wide mutable static flags: a debug switch, a log start time in milliseconds, and a
 * monitoring switch, defaulting to false, zero and false.
 */
package com.melnodor.zc.global;

public class AppData {

	public static boolean DEBUG = false;

	public static long startLogTimeInMillis = 0;

	/**
	 * 监控开关是否打开
	 */
	public static boolean mMonitorOpened = false;

}
