/*
 * Stand-in for the Tencent instant-messaging SDK's conversation (not served by Maven Central): a
 * message sent is stamped, handed to the other message listeners that joined the conversation's
 * group (see TIMManager), and reported sent. A conversation belongs to the listener added last
 * when it is got, as each screen gets its conversation right after its own join.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** The sender's message listener, which the service does not hand its own messages back to. */
    private final TIMMessageListener sender;

    TIMConversation(TIMConversationType type, String peer, TIMMessageListener sender) {
        this.type = type;
        this.peer = peer;
        this.sender = sender;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        hand(msg, peer, sender);
        callback.onSuccess(msg);
    }

    /** Stamps the message and hands it to the listeners that joined the group, but the sender's,
     *  on the main thread, as the SDK calls them (at once when it is the main thread). */
    static void hand(TIMMessage msg, final String group, final TIMMessageListener sender) {
        msg.stamp(System.currentTimeMillis() / 1000);
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        Looper main = Looper.getMainLooper();
        if (main == null || main.isCurrentThread()) {
            deliver(msgs, group, sender);
        } else {
            new Handler(main).post(new Runnable() {
                @Override
                public void run() {
                    deliver(msgs, group, sender);
                }
            });
        }
    }

    private static void deliver(List<TIMMessage> msgs, String group, TIMMessageListener sender) {
        for (TIMMessageListener listener : TIMManager.getInstance().messageListeners(group)) {
            if (listener != sender) {
                listener.onNewMessages(msgs);
            }
        }
    }
}
