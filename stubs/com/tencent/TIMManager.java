/*
 * Stand-in for the Tencent instant-messaging SDK's manager (not served by Maven Central; the IM
 * service can't be reached here). Set-up, login and logout are accepted; the connection listener
 * is never called. The message listeners hear the messages the others in their groups send here
 * (see TIMConversation) and, while any listens, the group news the app server stand-in keeps (its
 * records of kind GroupNews, fetched through the JVM's HTTP proxy as the app's server calls are)
 * as custom messages, each once, from the first fetch on: a group's news to the listeners that
 * joined it, while it is not left (see TIMGroupManager). Under Robolectric several screens of one
 * process stand for several people's phones, so a join and a conversation count for the listener
 * added last, as each screen adds its listener before it signs in, joins and gets its conversation.
 */
package com.tencent;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    /** The groups each listener joined. */
    private final Map<TIMMessageListener, Set<String>> groups = new HashMap<TIMMessageListener, Set<String>>();
    private TIMConnListener connListener;
    /** Fetches the server stand-in's group news while any listener is registered. */
    private Thread newsReader;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public void setLogPrintEanble(boolean enable) {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void setEnv(int env) {
    }

    public void init(Context context, int sdkAppId, String accountType) {
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
            groups.put(listener, new HashSet<String>());
        }
        if (newsReader == null) {
            newsReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readNews();
                }
            }, "im-standin-news");
            newsReader.setDaemon(true);
            newsReader.start();
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
        groups.remove(listener);
        if (messageListeners.isEmpty() && newsReader != null) {
            newsReader.interrupt();
            newsReader = null;
        }
    }

    /** Hands on each group news kept after the first fetch, until interrupted. */
    private void readNews() {
        int seen = -1;
        while (!Thread.currentThread().isInterrupted()) {
            try (Reader in = new InputStreamReader(
                    new URL("http://im.standin.example/__standin/get?kind=GroupNews").openStream(), "UTF-8")) {
                JsonArray news = JsonParser.parseReader(in).getAsJsonArray();
                for (int i = seen; seen >= 0 && i < news.size(); i++) {
                    JsonObject one = news.get(i).getAsJsonObject();
                    TIMCustomElem elem = new TIMCustomElem();
                    elem.setDesc(one.get("Desc").getAsString());
                    elem.setData(one.get("Data").getAsString().getBytes());
                    TIMMessage msg = new TIMMessage();
                    msg.addElement(elem);
                    TIMConversation.hand(msg, one.get("GroupId").getAsString(), null);
                }
                seen = news.size();
            } catch (IOException unreachable) {
                // no stand-in answers yet: try again
            }
            try {
                Thread.sleep(250);
            } catch (InterruptedException stop) {
                return;
            }
        }
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callback) {
        callback.onSuccess();
    }

    public void logout() {
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer, lastListener());
    }

    /** The listeners that joined the group while it is joined. */
    synchronized List<TIMMessageListener> messageListeners(String group) {
        List<TIMMessageListener> members = new ArrayList<TIMMessageListener>();
        if (!TIMGroupManager.getInstance().isMember(group)) {
            return members;
        }
        for (TIMMessageListener listener : messageListeners) {
            if (groups.get(listener).contains(group)) {
                members.add(listener);
            }
        }
        return members;
    }

    synchronized void joined(String groupId) {
        if (lastListener() != null) {
            groups.get(lastListener()).add(groupId);
        }
    }

    /** The screen a join or a conversation counts for: the listener added last, if any. */
    private TIMMessageListener lastListener() {
        return messageListeners.isEmpty() ? null : messageListeners.get(messageListeners.size() - 1);
    }
}
