/*
 * Builds each of the trial screens straight from its class, since no other screen opens them. The
 * tests then check the side effects: messages reaching a room listener, the server's like records,
 * posted notifications and the web page's loaded URLs. The @Config instruments TestActivity for
 * this class alone, which keeps its never-ending message loops away from the other test classes'
 * room listeners.
 */
package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.Screens.await;
import static com.melnodor.zc.activity.Screens.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;

import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * The trial screens nothing opens: the chat-room test, the notification test and the chat page.
 * A sandbox of their own: the message loops the chat-room test starts never end, and must not
 * reach the live rooms' listeners of the other tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melnodor.zc.activity.TestActivity")
public class TrialScreensTest {
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void chatRoomTestJoinsTheRoomThenSendsDanmuAndLikes() {
        Screens.signedIn();
        String[] heard = new String[1];
        // The listener is registered before TestActivity starts so it is already in the room when
        // the danmu is sent. It keeps the text of the first element of the first message.
        LiveRooms.join("ChatRoom-1197", new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                if (msgs.get(0).getElement(0) instanceof TIMTextElem) {
                    heard[0] = ((TIMTextElem) msgs.get(0).getElement(0)).getText();
                }
                return false;
            }
        });
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();

        screen.findViewById(R.id.but_1).performClick();
        await("a danmu in the room", () -> "王五|1000".equals(heard[0]));
        screen.findViewById(R.id.but_2).performClick();
        // Waits for any LiveZan record of the room. The count asserted below only has to be
        // positive.
        await("the likes at the server", () -> records("LiveZan", "GroupId", "ChatRoom-1197").size() > 0);
        assertTrue(records("LiveZan", "GroupId", "ChatRoom-1197").get(0).get("Zan").getAsInt() > 0);
    }

    @Test
    public void notificationTestPostsThenCancelsItsNotification() {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);

        screen.findViewById(R.id.btn_send).performClick();
        // Checks the notification posted under id 1 by its ticker text.
        assertEquals("测试Notifaction", shadowOf(notifications).getNotification(1).tickerText);
        screen.findViewById(R.id.btn_cancel).performClick();
        // The cancel button must leave no notification posted.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void chatPageIsShippedWithWhatTheScreenCalls() throws Exception {
        WebActivity screen = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.ktv_room_content);
        assertEquals("file:///android_asset/chat.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = screen.getAssets().open("chat.html")) {
            // The "\\A" delimiter makes the whole file a single token, so next() reads all of it.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("id=\"panel_pub\"") && html.contains("function appendItem(")
                    && html.contains("function $("));
        }

        // Robolectric does not run page callbacks by itself, so the test fires onPageFinished. The
        // screen answers by loading a javascript: URL that calls the page's appendItem and $
        // functions.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/chat.html");
        assertEquals("javascript:appendItem($(\"#panel_pub div\").length,0)", shadowOf(page).getLastLoadedUrl());
    }
}
