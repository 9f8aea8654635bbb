/*
 * Stand-in for the Tencent instant-messaging SDK's manager (not served by Maven Central; the IM
 * service can't be reached here). Set-up, login and logout are accepted; nothing arrives from
 * outside, so the connection listener is never called and the message listeners hear only the
 * messages sent here (see TIMConversation).
 */
package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private TIMConnListener connListener;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public void setLogPrintEanble(boolean enable) {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void setEnv(int env) {
    }

    public void init(Context context, int sdkAppId, String accountType) {
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callback) {
        callback.onSuccess();
    }

    public void logout() {
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    synchronized List<TIMMessageListener> messageListeners() {
        return new ArrayList<TIMMessageListener>(messageListeners);
    }
}
