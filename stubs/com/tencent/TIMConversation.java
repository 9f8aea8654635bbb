/*
 * Stand-in for the Tencent instant-messaging SDK's conversation (not served by Maven Central): a
 * message sent is stamped, handed to the registered message listeners, and reported sent.
 */
package com.tencent;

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
        msg.stamp(System.currentTimeMillis() / 1000);
        List<TIMMessage> msgs = Collections.singletonList(msg);
        for (TIMMessageListener listener : TIMManager.getInstance().messageListeners()) {
            listener.onNewMessages(msgs);
        }
        callback.onSuccess(msg);
    }
}
