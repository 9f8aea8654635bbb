/*
 * Stand-in for the Tencent instant-messaging SDK's message listener (not served by Maven Central).
 */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
