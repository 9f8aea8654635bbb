/*
 * Stand-in for the Tencent instant-messaging SDK's group manager (not served by Maven Central):
 * joining and leaving a group are accepted, and the groups joined are kept until they are left, so
 * that only their news is handed on (see TIMManager).
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    /** The groups joined and not yet left, once for each join (each screen joins for itself). */
    private final List<String> joined = new ArrayList<String>();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        synchronized (joined) {
            joined.add(groupId);
        }
        TIMManager.getInstance().joined(groupId);
        callback.onSuccess();
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        synchronized (joined) {
            joined.remove(groupId);
        }
        callback.onSuccess();
    }

    boolean isMember(String groupId) {
        synchronized (joined) {
            return joined.contains(groupId);
        }
    }
}
