/*
 * Stand-in for the Tencent instant-messaging SDK's conversation (not served by Maven Central): a
 * message sent is stamped, handed to the registered message listeners, and reported sent.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        hand(msg);
        callback.onSuccess(msg);
    }

    /** Stamps the message and hands it to the message listeners on the main thread, as the SDK
     *  calls them (at once when it is the main thread). */
    static void hand(TIMMessage msg) {
        msg.stamp(System.currentTimeMillis() / 1000);
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        Looper main = Looper.getMainLooper();
        if (main == null || main.isCurrentThread()) {
            deliver(msgs);
        } else {
            new Handler(main).post(new Runnable() {
                @Override
                public void run() {
                    deliver(msgs);
                }
            });
        }
    }

    private static void deliver(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : TIMManager.getInstance().messageListeners()) {
            listener.onNewMessages(msgs);
        }
    }
}
