/*
 * Static bridge between the JPush SDK and the app: it initializes the SDK, sets the device alias
 * and dispatches opened notifications to registered handlers. Handlers sit in a shared static
 * list, created on first registration, and are asked in registration order until one returns true.
 * Each opened notification is first reported back to JPush, then its JSON extra is parsed into a
 * PushMessage. If no handler claims it while the app is in the background, the app is sent to its
 * home screen.
 */
package com.melnodor.zc.libs.receiver;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.solderel.libs.utils.JsonUtil;
import com.solderel.app.ActivityManager;
import com.solderel.app.AppContextBase;
import com.solderel.libs.LogManager;

import java.util.ArrayList;
import java.util.Set;

public class JPushProcessor {

    /**
     * Null until the first registerListener call; processOpenedNotification skips handler dispatch
     * while it is null.
     */
    private static ArrayList<IPushHandler> PushHandleres;
    public static final String TAG = "JuXian:JPush";

    public static void initialize(AppContextBase appContextBase) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(appContextBase);
    }

    public static void resetAlisa(AppContextBase appContext, final String alisa) {
        LogManager.getLogger(TAG).i("reset alisa => %s", alisa);
        JPushInterface.setAlias(appContext, alisa, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Code 0 means the alias was set, 6002 is logged as a timeout, and any other code
                // is logged with its value.
                switch (code) {
                    case 0:
                        LogManager.getLogger(TAG).i("reset success alisa => %s", alias);
                        break;
                    case 6002:
                        LogManager.getLogger(TAG).w("Failed to set alias and tags due to timeout. Try again after 60s.");
                        break;
                    default:
                        LogManager.getLogger(TAG).w("reset alisa :Failed with errorCode = %s", code);
                }
            }
        });
    }

    public static void registerListener(IPushHandler iPushHander){
        if(PushHandleres==null)
            PushHandleres = new ArrayList<>();
        PushHandleres.add(iPushHander);
    }

    public static void processOpenedNotification(Bundle bundle) {
        Context ctx = AppContextBase.getCurrentBase();
        JPushInterface.reportNotificationOpened(ctx, bundle.getString(JPushInterface.EXTRA_MSG_ID));

        LogManager.getLogger(TAG).d("processOpenedNotification : %s-%s", bundle.getString(JPushInterface.EXTRA_MSG_ID), bundle.getString(JPushInterface.EXTRA_EXTRA));

        boolean handled = false;
        if(PushHandleres!=null){
            PushMessage pushMessage = new PushMessage();
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Without an extra payload Model stays null, so handlers must cope with a null Model.
            if(json!=null)
                pushMessage.Model = (PushMessage.ExtraModel) JsonUtil.ToEntity(json,PushMessage.ExtraModel.class);
            for (IPushHandler handler : PushHandleres) {
                handled = handler.processOpenedNotification(pushMessage);
                LogManager.getLogger(TAG).d("%s:processOpenedNotification",handler.getClass().getName(),handled);
                // The first handler to return true wins, and later handlers are not called.
                if(handled)
                    break;
            }
        }


        // 回到首页
        if (!handled && !ActivityManager.isRunningForeground())// 后台程序恢复
        {
            // Reached only when no handler claimed the message and the app is not in the
            // foreground, for example when a notification is tapped while the app is backgrounded.
            ActivityManager.goHome(ctx,false);
        }

    }
}
