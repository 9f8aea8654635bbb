/*
 * Static helpers built on Android system services. They read the SIM state through
 * TelephonyManager, the Wi-Fi MAC address through WifiManager and the current process name through
 * ActivityManager. They also open the settings screen and convert between a Bitmap and Base64 text
 * by way of a JPEG byte array. The methods share no state, and each works only from the Context,
 * bitmap or string passed in.
 */
package com.melnodor.zc.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AndroidUtil {

    /** 检测是否有SIM卡 **/
    public static boolean isSimExist(Context context) {
        // Starts as true, so any SIM state the switch does not list counts as present. Only the
        // absent, unknown, network-locked, PIN-required and PUK-required states give false.
        boolean result = true;

        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (mTelephonyManager.getSimState()) {
        case TelephonyManager.SIM_STATE_ABSENT://无SIM卡
            result = false;
            break;
        case TelephonyManager.SIM_STATE_UNKNOWN:
            result = false;
            break;
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            result = false;
            break;
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            result = false;
            break;
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            result = false;
            break;
        case TelephonyManager.SIM_STATE_READY://SIM卡准备好
            result = true;
            break;
        }
        return result;
    }

    public static void openNetSettting(Context context) {
        Intent intent;
        // API levels above 10 use the generic settings action. Older levels target the settings
        // activity by its explicit component name with a VIEW action.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        context.startActivity(intent);
    }

    /** 获取Mac地址 **/
    public static String getMACAddress(Context ctx) {
        String phoneMac = "00000000000000000000000000000000";//避免出现空指针
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null && info.getMacAddress() != null) {
            phoneMac = info.getMacAddress();
            // Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". If there is no
            // connection info or no address, the initial value is returned.
            phoneMac = phoneMac.replace(":", "");
        }
        return phoneMac;
    }

    /** 位图转换为Base64 **/
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = "";
        if (bitmap != null) {
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                // JPEG at quality 90 is lossy and drops transparency, so a round trip through
                // base64ToBitmap does not give back identical pixels. A null bitmap or any
                // exception yields the empty string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
                bos.close();

                // Base64.DEFAULT wraps the output with line breaks. base64ToBitmap decodes with
                // the same flag.
                result = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /** Base64转换为位图 **/
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 获取当前进程的名字
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares this process's pid against each running app process and returns the matching
        // name. If nothing matches, the method returns null.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
