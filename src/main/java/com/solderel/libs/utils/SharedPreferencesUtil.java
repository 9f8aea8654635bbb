/*
 * Persists app settings and user state in Android SharedPreferences, with one named file per
 * feature: token, update times, coupon, message switches, remind counts, digg data, web cache,
 * time gap, push ids and live times. Each save method opens its file with MODE_PRIVATE, writes
 * through an Editor and calls commit, and each read passes a default that is returned when the key
 * is absent. Two static fields hold in-memory state: token caches the login token across
 * saveToken, readToken and clearUserInfo, and updateTimeInvalid makes readUpdateTime report 0.
 * PRE_FILE_LIST names the files that clearUserInfo wipes.
 */
package com.solderel.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences的读写类
 */
public class SharedPreferencesUtil {
    //文件名
    public static final String PRE_FILENAME_TOKEN = "token";
    public static final String PRE_FILENAME_USERINFO = "userinfo";
    public static final String PRE_FILENAME_UPDATETIME = "update_time";
    public static final String PRE_FILENAME_COUPON = "coupon";
    public static final String PRE_FILENAME_REMIND = "remind";
    public static final String PRE_FILENAME_MESSAGE = "message";
    public static final String PRE_FILENAME_DIGG = "digg";
    public static final String PRE_HINTSTATUS_DIGG = "digg_hint_status";
    public static final String PRE_FILENAME_WEBCACHE_SETTING = "web_cache_setting";
    public static final String PRE_FILENAME_GLOBAL_CONFIG = "global_config";
    public static final String PRE_FILENAME_TIME_GAP = "time_gap";
    public static final String PRE_FILENAME_PUSH = "push";

    /**
     * Files wiped by clearUserInfo, filled once in the static block below with seven names; the
     * digg hint, web cache, global config, time gap, push and livetime files are not in it and
     * keep their data across clearUserInfo.
     */
    public static List<String> PRE_FILE_LIST = new ArrayList<String>();

    static {
        PRE_FILE_LIST.clear();
        PRE_FILE_LIST.add(PRE_FILENAME_TOKEN);
        PRE_FILE_LIST.add(PRE_FILENAME_USERINFO);
        PRE_FILE_LIST.add(PRE_FILENAME_UPDATETIME);
        PRE_FILE_LIST.add(PRE_FILENAME_COUPON);
        PRE_FILE_LIST.add(PRE_FILENAME_REMIND);
        PRE_FILE_LIST.add(PRE_FILENAME_MESSAGE);
        PRE_FILE_LIST.add(PRE_FILENAME_DIGG);
    }

    public static final String PRE_FIELD_TOKEN = "token";

    public static final String PRE_FIELD_SNS_URI = "sns_uri";
    public static final String PRE_FIELD_SHOP_URI = "shop_uri";
    public static final String PRE_FIELD_PHYLINK_URI = "phylink_uri";
    public static final String PRE_FIELD_YYL_URI = "yyl_uri";
    public static final String PRE_FIELD_UPGRADE_URI = "upgrade_uri";
    public static final String PRE_FIELD_UPDATETIME = "updateTime";

    public final static String PRE_FIELD_BEEBOOK_MESSAGE = "beebook_message";
    public final static String PRE_FIELD_MERCHANT_MESSAGE = "merchant_message";

    /*用户数据*/
    public static final String PRE_FIELD_UID = "uid";
    public static final String PRE_FIELD_MID = "mid";
    public static final String PRE_FIELD_UTYPE = "utype";
    public static final String PRE_FIELD_UNAME = "uname";
    public static final String PRE_FIELD_MARITAL = "marital";
    public static final String PRE_FIELD_JOBCODE = "jobcode";
    public static final String PRE_FIELD_ABORIGINAL = "aboriginal";
    public static final String PRE_FIELD_FAMILYSTATUS = "familystatus";
    public static final String PRE_FIELD_LOCATION = "location";
    public static final String PRE_FIELD_SEX = "sex";
    public static final String PRE_FIELD_BIRTHDAY = "birthday";
    public static final String PRE_FIELD_PHONE = "phone";
    public static final String PRE_FIELD_SIGNATURE = "signature";
    public static final String PRE_FIELD_INCOME = "income";
    public static final String PRE_FIELD_ADDRESS = "address";
    public static final String PRE_FIELD_TRUENAME = "truename";
    public static final String PRE_FIELD_VERIFIED = "verified";
    public static final String PRE_FIELD_STARTUP_SCREEN = "startup_screen";
    public static final String PRE_FIELD_BG_IMAGE = "bg_image";
    public static final String PRE_FIELD_ICON = "icon";
    public final static String PRE_FIELD_CTIME = "ctime";
    public final static String PRE_FIELD_FOLLOWING_COUNT = "following_count";
    public final static String PRE_FIELD_FOLLOWER_COUNT = "follower_count";
    public final static String PRE_FIELD_FAVORITE_COUNT = "favorite_count";
    public final static String PRE_FIELD_MEDAL_COUNT = "medal_count";
    public final static String PRE_FIELD_IS_OPENED = "is_opened";
    public final static String PRE_FIELD_DEADLINE_COMING = "deadline_coming";

    public static final String PRE_FIELD_COIN = "coin";
    public static final String PRE_FIELD_FOLLOWING = "following";
    public static final String PRE_FIELD_FRIENDS_COUNT = "friends_count";
    public static final String PRE_FIELD_DSTATE = "friend_dstate";
    public static final String PRE_FIELD_FRIEND = "new_friend_count";
    public static final String PRE_FIELD_REPLY = "unread_comment";
    public static final String PRE_FIELD_MESSAGE = "unread_message";

    public static final String PRE_FIELD_COUPON_SIZE = "coupon_size";
    public static final String PRE_FIELD_COUPON = "transfer_treasure_count";

    public static final String PRE_FIELD_DIGG_COUNT = "digg_count";
    public static final String PRE_FIELD_DIGG_LASTTIME = "digg_lasttime";
    public static final String PRE_FIELD_DIGG_STATUS = "digg_status";
    public static final String PRE_FIELD_DIGG_STATUS_TIME = "digg_status_time";
    public static final String PRE_FIELD_DIGG_PRIZELIST = "digg_prizelist";
    public static final String PRE_FIELD_DIGG_SCORE = "digg_score";
    public static final String PRE_FIELD_DIGG_HINT = "digg_hint";

    /**
     * In-memory copy of the token; null means not loaded, so readToken goes to the file.
     */
    public static String token = null;
    /**
     * Not stored in any preference file by this class; getUid reads only this field.
     */
    public static long uid = 0;
    /**
     * When true, readUpdateTime returns 0 for every part, while readPostUpdateTime still returns
     * the stored value.
     */
    public static boolean updateTimeInvalid = false;

    /**
     * Ignores context and never reads a file: returns uid when it is positive, and 0 for zero or
     * negative values, e.g. uid -5 gives 0.
     */
    public static long getUid(Context context) {
        if (uid > 0) {
            return uid;
        } else {
            return 0;
        }
    }

    /**
     * SharedPreferences的存取操作
     *
     * @param context
     * @param token
     */
    public static void saveToken(Context context, String token) {
        // update memory cache before writing to file.
        SharedPreferencesUtil.token = token;
        //	context参数可以是ApplicationContext，或是Activity
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_TOKEN, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Passing null to putString removes the key, so a later readToken with an empty cache gets
        // null back.
        editor.putString(PRE_FIELD_TOKEN, token);
        // commit writes synchronously and its boolean result is not checked here; every save
        // method below follows the same pattern.
        editor.commit();
    }

    /**
     * Returns the cached token when present. Otherwise a null context yields an empty string
     * without touching the cache, and a non-null one loads the file into the cache. A missing key
     * leaves token null and returns null rather than empty, so the next call reads the file again.
     */
    public static String readToken(Context context) {
        String ret = "";
        if (token != null) {
            ret = token;
        } else if (context == null) {
            ret = "";
        } else {
            SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_TOKEN, context.MODE_PRIVATE);
            // read to memory cache
            token = mySharedPreferences.getString(PRE_FIELD_TOKEN, null);
            ret = token;
        }
        return ret;
    }


    /**
     * Resets the token cache first so readToken can't return the old value, then clears and
     * commits each file in PRE_FILE_LIST; uid and updateTimeInvalid are left as they are.
     */
    public static void clearUserInfo(Context context) {
        token = null;

        for (String preFileName : PRE_FILE_LIST) {
            SharedPreferences pre = context.getSharedPreferences(preFileName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor_userInfo = pre.edit();
            editor_userInfo.clear();
            editor_userInfo.commit();
        }

    }

    /**
     * The key is part followed by updateTime, e.g. part sns writes snsupdateTime, so each part
     * keeps its own timestamp in one shared file.
     */
    public static void saveUpdateTime(Context context, String part, long time) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_UPDATETIME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong(part + PRE_FIELD_UPDATETIME, time);
        editor.commit();
    }

    /**
     * Returns 0 without reading the file while updateTimeInvalid is set; otherwise the stored
     * value for part, or 0 if none was saved.
     */
    public static long readUpdateTime(Context context, String part) {
        long time = 0;
        if (!updateTimeInvalid) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_UPDATETIME, context.MODE_PRIVATE);
            time = mySharedPreferences.getLong(part + PRE_FIELD_UPDATETIME, 0);
        }
        return time;
    }

    /**
     * Same key as readUpdateTime but skips the updateTimeInvalid check, so it sees the stored
     * value even while reads are marked invalid.
     */
    public static long readPostUpdateTime(Context context, String part) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_UPDATETIME, context.MODE_PRIVATE);
        return mySharedPreferences.getLong(part + PRE_FIELD_UPDATETIME, 0);
    }

    public static void saveCouponSize(Context context, int size) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_COUPON, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(PRE_FIELD_COUPON_SIZE, size);
        editor.commit();
    }

    public static int readCouponSize(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_COUPON, context.MODE_PRIVATE);
        // Defaults to 20 when no size has been saved.
        return mySharedPreferences.getInt(PRE_FIELD_COUPON_SIZE, 20);
    }

    /**
     * Each switch is a boolean keyed by name in the message file; readMessageSwitch treats a
     * never-saved name as on.
     */
    public static void saveMessageSwitch(Context context, String name, boolean flag) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_MESSAGE, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(name, flag);
        editor.commit();
    }

    public static boolean readMessageSwitch(Context context, String name) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_MESSAGE, context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(name, true);
    }

    /**
     * Writes 0 for the given counter in the remind file instead of removing it, so a read with any
     * default gets 0 afterwards.
     */
    public static void clearRemindInfo(Context context, String field) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_REMIND, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(field, 0);
        editor.commit();
    }

    public static void decreaseMessageNum(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_REMIND, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Read-modify-write with no lower bound: a missing or zero count becomes -1.
        editor.putInt(PRE_FIELD_MESSAGE, mySharedPreferences.getInt(PRE_FIELD_MESSAGE, 0) - 1);
        editor.commit();
    }

    public static void saveDiggCount(Context context, int count) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(PRE_FIELD_DIGG_COUNT, count);
        // Stamps the save time so readDiggCount can compare it with the current time.
        editor.putLong(PRE_FIELD_DIGG_LASTTIME, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Returns the stored count only when lastTime and the current time format to equal strings
     * with DateUtils.dateFormatYMD; otherwise it returns 0 without looking at the count.
     */
    public static int readDiggCount(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        long lastTime = mySharedPreferences.getLong(PRE_FIELD_DIGG_LASTTIME, 0);
        long currentTime = System.currentTimeMillis();
        String str1 = DateUtils.getStringByFormat(lastTime, DateUtils.dateFormatYMD);
        String str2 = DateUtils.getStringByFormat(currentTime, DateUtils.dateFormatYMD);
        if (str1.equals(str2)) {
            return mySharedPreferences.getInt(PRE_FIELD_DIGG_COUNT, 0);
        } else
            return 0;

    }

    /**
     * Updates only the status timestamp; saveDiggingStatus stamps the same key along with the
     * status.
     */
    public static void saveDiggingStatusTime(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong(PRE_FIELD_DIGG_STATUS_TIME, System.currentTimeMillis());
        editor.commit();
    }

    public static long readDiggingStatusTime(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        return mySharedPreferences.getLong(PRE_FIELD_DIGG_STATUS_TIME, 0);

    }

    /**
     * 0 when no status has been saved.
     */
    public static int readDiggingStatus(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        return mySharedPreferences.getInt(PRE_FIELD_DIGG_STATUS, 0);

    }

    public static void saveDiggingStatus(Context context, int status) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(PRE_FIELD_DIGG_STATUS, status);
        // Status and its timestamp go in one commit, so readDiggingStatusTime reflects the last
        // status change.
        editor.putLong(PRE_FIELD_DIGG_STATUS_TIME, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Prize list is kept as a raw string; empty string when nothing was saved.
     */
    public static String readDiggingPrize(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        return mySharedPreferences.getString(PRE_FIELD_DIGG_PRIZELIST, "");

    }

    public static void saveDiggingPrize(Context context, String json) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(PRE_FIELD_DIGG_PRIZELIST, json);
        editor.commit();
    }

    public static boolean readDiggHintStatus(Context context) {
        // The hint flag lives in its own file, outside PRE_FILE_LIST, so clearUserInfo does not
        // reset it; defaults to false.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_HINTSTATUS_DIGG, context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(PRE_FIELD_DIGG_HINT, false);

    }

    public static void saveDiggHintStatus(Context context, boolean status) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_HINTSTATUS_DIGG, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(PRE_FIELD_DIGG_HINT, status);
        editor.commit();
    }

    /**
     * Same key that saveDiggingScore writes; empty string by default.
     */
    public static String readDiggScore(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        return mySharedPreferences.getString(PRE_FIELD_DIGG_SCORE, "");

    }

    public static void saveDiggingScore(Context context, String json) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_DIGG, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(PRE_FIELD_DIGG_SCORE, json);
        editor.commit();
    }

    /**
     * Stored under enable_cache; readWebCacheSwitch defaults to true, so caching counts as on
     * until false is saved.
     */
    public static void saveWebCacheSwitch(Context context, boolean flag) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_WEBCACHE_SETTING, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("enable_cache", flag);
        editor.commit();
    }

    public static boolean readWebCacheSwitch(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_WEBCACHE_SETTING, context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean("enable_cache", true);
    }

    /**
     * Stored under time_gap in the time_gap file; reads back as 0 if never saved.
     */
    public static void saveTimeGap(Context context, long gap) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_TIME_GAP, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong("time_gap", gap);
        editor.commit();
    }

    public static long readTimeGap(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_TIME_GAP, context.MODE_PRIVATE);
        return mySharedPreferences.getLong("time_gap", 0);
    }

    /**
     * ids is the value and key the preference key, in that parameter order; readPushIds returns an
     * empty string for an unknown key.
     */
    public static void savePushIds(Context context, String ids, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_PUSH, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, ids);
        editor.commit();
    }

    public static String readPushIds(Context context, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(PRE_FILENAME_PUSH, context.MODE_PRIVATE);
        return mySharedPreferences.getString(key, "");
    }

    /**
     * One file holds both the list-valued and the long-valued live times, so their keys share a
     * namespace; reading a list key with readLiveTime1 would throw ClassCastException because the
     * stored types differ.
     */
    public final static String LIVE_TIME = "livetime";

    /**
     * The list becomes a string through FileUtil.SceneList2String; if that throws IOException the
     * trace is printed and nothing is committed, leaving any earlier value under key.
     */
    public static void saveLiveTime(Context context, List list, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(LIVE_TIME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mySharedPreferences.edit();
        try {
            String liststr = FileUtil.SceneList2String(list);
            edit.putString(key, liststr);
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored string, empty when the key is absent, and passes it to
     * FileUtil.String2SceneList; any of the caught exceptions leads to a null return, so callers
     * must handle null.
     */
    public static List readLiveTime(Context context, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(LIVE_TIME, context.MODE_PRIVATE);
        String liststr = mySharedPreferences.getString(key, "");
        try {
            return FileUtil.String2SceneList(liststr);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveLiveTime1(Context context, String key, long millis) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(LIVE_TIME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mySharedPreferences.edit();
        edit.putLong(key, millis);
        edit.commit();

    }


    /**
     * Defaults to -1, which lets callers tell a never-saved key from a stored 0.
     */
    public static long readLiveTime1(Context context, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(LIVE_TIME, context.MODE_PRIVATE);
        return mySharedPreferences.getLong(key, -1);
    }
}
