/*
 * Holds process-wide settings and small helpers kept as static members. Most methods read or write
 * one key in the private preference file named by START_GUIDE_PAGE: the stored version code, the
 * splash URL, the last dialog time and the shujuku flag. User details live in a separate file
 * named USER_INFO, which saveUserInfo writes, readUserInfo reads and removeUserInfo clears. Many
 * methods reach preferences through MainApplication.getInstance(), so the application object must
 * exist first. The public non-final fields are plain shared memory: never persisted, and lost when
 * the process ends.
 */
package com.melnodor.zc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.melnodor.zc.MainApplication;
import com.ralravia.zc.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class Config {

    public static final String APP_TAG = "GYZC";
    public static boolean islike = false;
    public static final boolean ENABLE_LOCAL_DATA = false;
    public static String APP_CHANNEL_NAME = "com.ralravia";
    public static final String EXTRA_START_FLAGID = "flagid";
    public static final String VERSION_CODE = "config_version_code";

    public static final String USER_INFO = "UserInfo";
    public static long huifuid = 0;
    public static long millis = 0;
    public static int ishuifu = 0;
    public static final String IS_FIRST_START = "is_first_start";
    public static final String IS_UPGRADE = "updrade";

    public static String mobile;
    public static String app_version;
    public static String platform_version;
    public static String device_product;
    private static final String SPLASH_URL = "Splash url";
    private static final String SHOW_DIALOG = "show_dialog";
    public static final String START_GUIDE_PAGE = "start_guide_page";

    /**
     * Stores the code that checkUpgrade compares against; apply queues the disk write
     * asynchronously.
     */
    public static void setVersionCode(int versionCode) {
        SharedPreferences shared = MainApplication.getInstance().getSharedPreferences(START_GUIDE_PAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putInt(VERSION_CODE, versionCode);
        edit.apply();
    }

    /**
     * True when no code was stored (default -1) or the running code is higher; stored 5 with
     * running 6 gives true, running 5 gives false, and a downgrade to 4 also gives false.
     */
    public static boolean checkUpgrade() {
        SharedPreferences guide = MainApplication.getInstance().getSharedPreferences(START_GUIDE_PAGE, Context.MODE_PRIVATE);
        int currentVersionCode = MainApplication.getVersionCode();
        int oldVersionCode = guide.getInt(VERSION_CODE, -1);
        return oldVersionCode == -1 || currentVersionCode > oldVersionCode;
    }

    public static void setSplashImageUrl(String url) {
        SharedPreferences shared = MainApplication.getInstance().getSharedPreferences(START_GUIDE_PAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString(SPLASH_URL, url);
        edit.apply();

    }

    /**
     * Returns an empty string until setSplashImageUrl has run.
     */
    public static String getSplashImageUrl() {
        return MainApplication.getInstance().getSharedPreferences(START_GUIDE_PAGE, Context.MODE_PRIVATE).getString(SPLASH_URL, "");
    }

    /**
     * Uses commit, so the write finishes before the method returns.
     */
    public static void setLastShowDialogTime(long milliTime) {
        SharedPreferences shared = MainApplication.getInstance().getSharedPreferences(START_GUIDE_PAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putLong(SHOW_DIALOG, milliTime);
        edit.commit();
    }

    /**
     * -1 means no time has been recorded yet.
     */
    public static long getLastShowDialogTime() {
        return MainApplication.getInstance().getSharedPreferences(START_GUIDE_PAGE, Context.MODE_PRIVATE).getLong(SHOW_DIALOG, -1);
    }

    public static void setIsShujuku(boolean isshujuku) {
        SharedPreferences shared = MainApplication.getInstance().getSharedPreferences(START_GUIDE_PAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putBoolean(IS_SHU_JU, isshujuku);
        edit.commit();
    }

    /**
     * Defaults to true when the flag was never written.
     */
    public static boolean getIsShujuku() {
        return MainApplication.getInstance().getSharedPreferences(START_GUIDE_PAGE, Context.MODE_PRIVATE).getBoolean(IS_SHU_JU, true);
    }

    /**
     * The key is used above its declaration, which is legal for a compile-time constant.
     */
    public static final String IS_SHU_JU = "shujuku";

    public static HashMap Hopelisttemp = new HashMap();
    public static boolean isbaidu = false;
    public static boolean isopen = false;

    public static String bucket = "YOUR_BUCKET";
    public static String WEBVIEW_Root = "http://api.service.example/";
    public static String WEBVIEW_URI = "http://m2.service.example/";
    public static String APPID = "YOUR_APP_ID";
    /**
     * Built once at class initialisation, so later assignments to WEBVIEW_Root do not change it.
     */
    public static String SNS_SERVER_URI = WEBVIEW_Root + "/ys/api/";

    /**
     * Strips every occurrence of each code f001 to f020; "hif003!" becomes "hi!". contents must
     * not be null, or replace throws.
     */
    public static String repalcbiao(String contents) {
        String[] icons = {"f001", "f002", "f003", "f004", "f005", "f006", "f007",
                "f008", "f009", "f010", "f011", "f012", "f013", "f014",
                "f015", "f016", "f017", "f018", "f019", "f020"};
        for (int i = 0; i < icons.length; i++) {
            contents = contents.replace(icons[i], "");
        }
        return contents;
    }

    /**
     * Empties the whole UserInfo file, after which readUserInfo returns the anonymous defaults.
     */
    public static void removeUserInfo(Context context) {
        SharedPreferences pre = context
                .getSharedPreferences(Config.USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_userInfo = pre.edit();
        editor_userInfo.clear();
        editor_userInfo.commit();
    }

    /**
     * Keeps the signed-in user in the UserInfo file, the file removeUserInfo clears.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        editor.putString("UserId", userInfo.getUserId());
        editor.putString("Name", userInfo.getName());
        editor.putString("Mobile", userInfo.getMobile());
        editor.putString("LogoUrl", userInfo.getLogoUrl());
        editor.putString("Email", userInfo.getEmail());
        editor.putString("GoldCoin", userInfo.getGoldCoin());
        editor.putBoolean("isAnonymous", userInfo.isAnonymous());
        editor.commit();
    }

    /**
     * The user saveUserInfo kept; with none, empty texts and anonymous.
     */
    public static UserInfo readUserInfo() {
        // Reads through the application context, not a caller's context as saveUserInfo does; both
        // open the same named file.
        SharedPreferences shared = MainApplication.getInstance().getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(shared.getString("UserId", ""));
        userInfo.setName(shared.getString("Name", ""));
        userInfo.setMobile(shared.getString("Mobile", ""));
        userInfo.setLogoUrl(shared.getString("LogoUrl", ""));
        userInfo.setEmail(shared.getString("Email", ""));
        userInfo.setGoldCoin(shared.getString("GoldCoin", ""));
        userInfo.setAnonymous(shared.getBoolean("isAnonymous", true));
        return userInfo;
    }

    /**
     * Returns whatever the telephony service reports, which may be null on devices without
     * telephony.
     */
    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Re-encodes the bitmap as JPEG at falling quality until it fits, then decodes the bytes into
     * a new Bitmap; only the encoding loses detail, so the decoded bitmap's memory size does not
     * shrink with the byte count.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division lets sizes up to 103423 bytes pass; if even quality 0 stays too large,
        // options reaches -10, the loop ends and the quality-0 bytes are kept.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();

            // The first pass repeats quality 100, so a 250 KB image is tried at 100, 100, 90 and
            // so on.
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;
        }


        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        // Decodes via the instrumented BitmapFactory wrapper, with default options and no padding
        // rectangle.
        return NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);
    }

}
