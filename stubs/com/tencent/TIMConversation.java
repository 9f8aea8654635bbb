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
        hand(msg, null);
        callback.onSuccess(msg);
    }

    /** Stamps the message and hands it to the message listeners (with a group, to those of its
     *  members) on the main thread, as the SDK calls them (at once when it is the main thread). */
    static void hand(TIMMessage msg, final String group) {
        msg.stamp(System.currentTimeMillis() / 1000);
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        Looper main = Looper.getMainLooper();
        if (main == null || main.isCurrentThread()) {
            deliver(msgs, group);
        } else {
            new Handler(main).post(new Runnable() {
                @Override
                public void run() {
                    deliver(msgs, group);
                }
            });
        }
    }

    private static void deliver(List<TIMMessage> msgs, String group) {
        for (TIMMessageListener listener : TIMManager.getInstance().messageListeners(group)) {
            listener.onNewMessages(msgs);
        }
    }
}
