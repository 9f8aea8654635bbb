/*
 * Declares a Java binding to a native library named "dd", loaded once when the class is
 * initialized. Every member is a native method whose behavior lives in that library: instance
 * methods for per-object calls, and static ones callable without an instance.
 */
package com.cyleza.dd;

import java.util.Hashtable;
import java.util.Vector;

public class DDInterface
{

    static {
        // If the library cannot be found, loading throws UnsatisfiedLinkError during class
        // initialization, so no native method here or in a subclass can be reached.
        System.loadLibrary("dd");
    }

    public native int initService(String servicename);

    public native void destroyService();

    public native boolean isPBox();

    public native boolean isPBoxAlive();

    public native String getServiceID();

    public native String getServiceName();

    public native String getLocalIP();

    public native String getPBoxIP();

    public native String setPBoxIP(String ip);

    public native String getTestMode();

    public native String setTestMode(String ip);

    public native Vector<Hashtable<String, String>> getLocalDevices();

    public native String getDeviceID();

    public native String getDeviceModel();

    public native String getDeviceType();

    public native String getHome();

    public native String getExternalIP();

    public native String getCString();

    public native String getCString2();

    public native int startSSDP(int time);

    public static native void ddStart();

    public static native void ddStop();

    public static native void setEnableKeepAlive(boolean enable);

    public static native void setLogLevel(int log_level);

}
