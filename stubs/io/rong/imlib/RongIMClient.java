/*
 * Stand-in for the RongCloud chat client's types (not served by Maven Central).
 */
package io.rong.imlib;

/**
 * Only PRIVATE exists in this stub; RongCloud's enum also lists group and other conversation
 * types.
 */
public class RongIMClient {
    private RongIMClient() {
    }

    public enum ConversationType {
        PRIVATE
    }

    public static class UserInfo {
        private final String userId;

        public UserInfo(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public abstract static class MessageContent {
    }

    public static class Message {
        private final MessageContent content;

        public Message(MessageContent content) {
            this.content = content;
        }

        public MessageContent getContent() {
            return content;
        }
    }
}
