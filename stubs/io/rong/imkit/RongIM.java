/*
 * Stand-in for the RongCloud chat UI kit (not served by Maven Central; the chat service can't be
 * reached here): opening a chat is accepted and shows nothing; no message or tap ever arrives,
 * so the behaviour listener is kept and never called.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;

public class RongIM {
    public interface ConversationBehaviorListener {
        boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType,
                RongIMClient.UserInfo userInfo);

        boolean onClickMessage(Context context, RongIMClient.Message message);
    }

    private static final RongIM instance = new RongIM();
    private static ConversationBehaviorListener behaviorListener;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
    }
}
