/*
 * Stand-in for the Tencent instant-messaging SDK's group manager (not served by Maven Central):
 * joining and leaving a group are accepted.
 */
package com.tencent;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        callback.onSuccess();
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        callback.onSuccess();
    }
}
