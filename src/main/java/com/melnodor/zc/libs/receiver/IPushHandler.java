/*
 * Handler asked to act on an opened push notification; returning true claims it.
 */
package com.melnodor.zc.libs.receiver;

public interface IPushHandler {
    boolean processOpenedNotification(PushMessage msg);
}
