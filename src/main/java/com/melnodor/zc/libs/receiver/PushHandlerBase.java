/*
 * Default handler that never claims an opened notification, always returning false.
 */
package com.melnodor.zc.libs.receiver;

public class PushHandlerBase implements IPushHandler {
    @Override
    public boolean processOpenedNotification(PushMessage msg) {
        return false;
    }
}
