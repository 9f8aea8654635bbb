/*
 * Sets up the TIM SDK once per helper instance, and holds size limits plus helpers that encode and
 * decode custom messages. init stores the context and fills the static cache-directory paths. It
 * then maps the app's configured log level onto the SDK's level. Custom payloads are flat string
 * maps sent as URL query strings: toByteData and toQueryString build them, and getCustomData,
 * parseCustomData and parseQueryString read them back. The static directory fields stay null until
 * some instance has run init.
 */
package com.melnodor.zc.tim;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.melnodor.zc.MainApplication;
import com.tencent.TIMCustomElem;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SDKHelper {
    private static final String TAG = SDKHelper.class.getSimpleName();

    Context context;
    boolean bSDKInited = false;
    boolean isClientStart = true;

    public final static int SDK_APPID = 0;
    public final static int ACCOUNT_TYPE = 1693;
    public static final int MAX_USER_NICK_NAME = 64;

    public static final int LOG_OFF = 1;
    public static final int LOG_ERROR = 2;
    public static final int LOG_WARN = 3;
    public static final int LOG_INFO = 4;
    public static final int LOG_DEBUG = 5;

    public final static String TYPE_PUBLIC_GROUP = "Public";
    public final static String TYPE_PRIVATE_GROUP = "Private";
    public final static String TYPE_CHAT_ROOM = "ChatRoom";

    /**
     * 创建群时的参数过滤限制
     */
    public static final int MAX_GROUP_NAME_LENGTH     = 30;
    public static final int MAX_GROUP_INTRODUCE_LENGTH  = 300;

    /**
     * 群成员上限
     */
    public static final int MAX_GROUP_MEMBER_NUM       = 2000;

    /**
     * 发送文本消息最大长度
     */
    public static final int MAX_TEXT_MSG_LENGTH     = 1024;
    public static final int MAX_SEND_FILE_LEN = 28*1024*1024;//单位：Byte
    /**
     * 缩略图限制参数值
     */
    public static final int THUMB_IMG_MAX_WIDTH       = 66;
    public static final int THUMB_IMG_MAX_HEIGHT       = 198;
    /**
     * 语音录制的最短时间
     */
    public static final int MIN_VOICE_RECORD_TIME = 1000;//单位：ms
    /**
     * 发送消息对方不在线错误码
     */
    public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;

    public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG    = 85;

    //文件及图片缓存路径
    public static String TH_IMG_CACHE_DIR;
    public static String ORG_IMG_CACHE_DIR;
    public static String FILE_DIR;
    public static String IMAG_DIR;

    /**
     * Only the first call on an instance stores the context and runs setup, and later calls keep
     * that first context. The method returns true either way.
     */
    public synchronized boolean init(Context context) {
        if (!bSDKInited) {
            this.context = context;

            // Image caches go under app-private files storage, while the file and image
            // directories go under external storage; each path ends in a slash so file names can
            // be appended directly.
            TH_IMG_CACHE_DIR =  MainApplication.getInstance().getFilesDir().getAbsolutePath() + "/TH_IMG/";
            ORG_IMG_CACHE_DIR = MainApplication.getInstance().getFilesDir().getAbsolutePath() + "/ORG_IMG/";
            FILE_DIR = Environment.getExternalStorageDirectory() + "/tencent/IMSDK_DEMO/FILE/";
            IMAG_DIR = Environment.getExternalStorageDirectory() + "/tencent/IMSDK_DEMO/IMG/";

            InitTIMSDK();
            // The flag is set after the SDK call, so if that call throws it stays false and a
            // later init tries again.
            bSDKInited = true;
        }
        return true;
    }

    public Context getContext(){
        return context;
    }

    public boolean getClientStarted(){
        return isClientStart;
    }

    /**
     * Maps the app's LOG_OFF to LOG_DEBUG setting onto the SDK level; any other value, such as 0
     * or 9, falls back to INFO.
     */
    private void InitTIMSDK(){

        TIMManager.getInstance().setLogPrintEanble(MainApplication.getInstance().getLogConsole());

        int loglevel = MainApplication.getInstance().getLogLevel();
        TIMLogLevel timLevel = TIMLogLevel.INFO;
        if (loglevel == LOG_OFF){
            timLevel = TIMLogLevel.OFF;
        }
        else if (loglevel == LOG_ERROR){
            timLevel = TIMLogLevel.ERROR;
        }
        else if (loglevel == LOG_WARN){
            timLevel = TIMLogLevel.WARN;
        }
        else if (loglevel == LOG_INFO){
            timLevel = TIMLogLevel.INFO;
        }
        else if (loglevel == LOG_DEBUG){
            timLevel = TIMLogLevel.DEBUG;
        }
        Log.d(TAG, "set log level:" + timLevel);
        TIMManager.getInstance().setLogLevel(timLevel);
    }


    /*-------自定义消息编解码--------*/
    public static byte[] toByteData(Map<String, String> data) {
        String qstr = toQueryString(data);
        return qstr.getBytes();
    }


    /**
     * Joins key=value pairs with '&', URL-encoding only the values as UTF-8 and dropping entries
     * whose key is null or empty. For example, {"a":"x y"} gives "a=x+y". Pair order follows the
     * map's iteration order.
     */
    public static String toQueryString(Map<String, String> data) {
        String qstr = "";
        int index = 0;
        for (Map.Entry<String, String> m: data.entrySet()){
            String key = m.getKey();
            if (key == null || key.length() == 0){
                continue;
            }
            String value = m.getValue();

            String encodeValue;
            try{
                encodeValue = URLEncoder.encode(value, "utf-8");
            }catch(UnsupportedEncodingException e){
                continue;
            }
            // index counts only the pairs actually written, so skipped entries leave no leading or
            // doubled '&'.
            if (index > 0){
                qstr += "&";
            }
            qstr += (key + "=" + encodeValue);
            index++;
        }
        return qstr;
    }

    /**
     * The bytes are read with the platform default charset, the same one toByteData writes with.
     */
    public static Map<String, String> parseCustomData(byte[] data) {
        String str = new String(data);
        Log.d(TAG, "parseCustomData------>" + str);
        return parseQueryString(str);
    }

    public static Map<String, String> parseQueryString(String qstr) {
        Map<String, String> res = new HashMap<String, String>();

        if (qstr != null && qstr.length() != 0) {

            String enc = "utf-8";
            int start = 0, end = 0;
            String key, value, tv;
            String[] kv;
            // end is one past the next '&', or 0 when none is left, which marks the last pass.
            // Tracing "a=1&a=2&b" gives the segments "a=1", "a=2", then "b" with end 0, so the map
            // holds a="1,2" and b="".
            do {
                end = qstr.indexOf('&', start) + 1;
                if (end > 0) {
                    tv = qstr.substring(start, end - 1);
                    start = end;
                } else {
                    tv = qstr.substring(start);
                }
                // A segment without '=' gets an empty value, and any text after a second '=' is
                // dropped.
                kv = tv.split("=");
                key = kv[0];
                value = kv.length == 1? "": kv[1];

                try {
                    value = URLDecoder.decode(value, enc);
                } catch (UnsupportedEncodingException e) {
                    // continue in a do-while still tests end > 0, so a failed decode skips only
                    // this pair.
                    continue;
                }

                // repeated keys are joined with commas
                if (res.containsKey(key)) {
                    String old = res.get(key);
                    value = old + "," + value;
                }
                res.put(key, value);

            } while (end > 0);
        }

        return res;
    }

    /**
     * Takes the element's raw payload and decodes it into a query-string map.
     */
    public static Map<String, String> getCustomData(TIMCustomElem ce) {
        byte[] data = ce.getData();
        return parseCustomData(data);
    }

}
