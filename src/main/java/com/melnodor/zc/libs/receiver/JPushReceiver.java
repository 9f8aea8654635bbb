/*
 * Receives JPush broadcasts and branches on the intent action, logging every one. Only a received
 * custom message and an opened notification are passed on; the opened notification goes to
 * JPushProcessor, which dispatches it to registered handlers. Registration IDs, received
 * notifications, rich-push callbacks and connection changes are only logged, and unknown actions
 * are logged as unhandled.
 */
package com.melnodor.zc.libs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.solderel.libs.LogManager;

public class JPushReceiver extends BroadcastReceiver {

    public static final String TAG = "JuXian:JPush";


    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras are read from this bundle for every action except connection change, which reads
        // its boolean straight from the intent with false as the default.
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogManager.getLogger(TAG).d("接收Registration Id : %s", regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            LogManager.getLogger(TAG).d("接收到推送下来的自定义消息 : %s",bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            LogManager.getLogger(TAG).d("接收到推送下来的通知 : %s", bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            LogManager.getLogger(TAG).d("用户点击打开了通知");
            onOpenedNotification(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            LogManager.getLogger(TAG).d("用户收到到RICH PUSH CALLBACK: %s", bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogManager.getLogger(TAG).d("%s connected state change to %s", action, connected);
        } else {
            LogManager.getLogger(TAG).d("Unhandled intent - %s", action);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification ID is stored as an int and the connection flag as a boolean, so
            // they need typed getters; Bundle.getString would yield null for them.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }

    /**
     * Delegates the whole bundle; reporting, parsing and the fallback to the home screen all
     * happen in JPushProcessor.
     */
    private void onOpenedNotification(Context context, Bundle bundle) {
        JPushProcessor.processOpenedNotification(bundle);
    }
}
