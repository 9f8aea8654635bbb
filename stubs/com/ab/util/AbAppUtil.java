/*
 * Replacement for the andbase library's AbAppUtil (not served by Maven Central): network state and
 * the app's package name and version code.
 */
package com.ab.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AbAppUtil {
    private AbAppUtil() {
    }

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The version code of the installed package, or -1 when it is not installed. */
    public static int getCurtainAPPPackageCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
