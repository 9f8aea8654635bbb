package com.melnodor.zc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodor.zc.tim.SDKHelper;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test help for the live rooms: new ids, another phone in a room's chat group, and waiting for screens. */
final class LiveRooms {
    static final String SITE_ROOT = "http://ktv.example/room";
    private static final TIMCallBack DONE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    private LiveRooms() {
    }

    /** A new id for a room, so tests don't see each other's records. */
    static String newId() {
        return String.valueOf(System.nanoTime() % 1000000000L);
    }

    /** Runs the main looper, its clock along, until the condition holds (fails after 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /** Another phone in the chat group: its message listener, added and joined to the group. */
    static void join(String group, TIMMessageListener phone) {
        TIMManager.getInstance().addMessageListener(phone);
        TIMGroupManager.getInstance().applyJoinGroup(group, "", DONE);
    }

    /** Another member of the chat group (a listener of its own that joins, sends and leaves) sends
     *  a room message (action and its fields). */
    static void peer(String group, String action, String... kv) {
        Map<String, String> data = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc(action);
        elem.setData(SDKHelper.toByteData(data));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMMessageListener phone = msgs -> false;
        join(group, phone);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, group).sendMessage(msg,
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                    }
                });
        TIMGroupManager.getInstance().quitGroup(group, DONE);
        TIMManager.getInstance().removeMessageListener(phone);
    }
}
