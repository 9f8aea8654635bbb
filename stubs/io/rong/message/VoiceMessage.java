/*
 * Stand-in for the RongCloud chat client's voice message (not served by Maven Central).
 */
package io.rong.message;

import io.rong.imlib.RongIMClient;

public class VoiceMessage extends RongIMClient.MessageContent {
    public int describeContents() {
        return 0;
    }
}
