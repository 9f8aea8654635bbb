/*
 * Exercises the start-up routine, the push receivers and the trend broadcasts under Robolectric.
 * Pushes go out as application broadcasts built like JPush deliveries, and the main looper is
 * idled right after so the receivers have run before anything is asserted. Results are then read
 * back from the shadow NotificationManager, the shadow application's broadcast list and MessageDB.
 * Handlers registered with JPushProcessor are checked for the order in which they are tried. The
 * trend test opens the list that MyHaowaiActivity's rela_fabu row starts, then sends it comment
 * and delete broadcasts tagged with a trend id and a page name.
 */
package com.melnodor.zc.services;

import static com.melnodor.zc.Screens.await;
import static com.melnodor.zc.Screens.awaitShown;
import static com.melnodor.zc.Screens.open;
import static com.melnodor.zc.Screens.shown;
import static com.melnodor.zc.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.melnodor.zc.R;
import com.melnodor.zc.Screens;
import com.melnodor.zc.activity.TrendListActivity;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.db.MessageEntitydto;
import com.melnodor.zc.db.StartUp;
import com.melnodor.zc.libs.receiver.IPushHandler;
import com.melnodor.zc.libs.receiver.JPushProcessor;
import com.melnodor.zc.libs.receiver.PushMessage;
import com.melnodor.zc.my.MyHaowaiActivity;
import com.melnodor.zc.set.LiaoActivty;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.repositories.TrendRepository;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** The start-up service, the push receivers and the trend broadcasts between pages. */
@RunWith(RobolectricTestRunner.class)
public class StartUpAndPushTest {
    /**
     * Milliseconds in one day. It is a long, so daysOld times DAY is computed in long and cannot
     * overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void startUpMakesTheDatabaseRecordsTheVersionAndRemovesWeekOldVideos() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "ISolderel");
        // mkdirs returns false when the folder already exists, so this also checks that the test
        // starts without it.
        assertTrue(folder.mkdirs());
        // old.mp4 is seven days and a minute old and must be removed. recent.mp4 is five days and
        // a minute old and must stay. note.txt is thirty days old but must also stay, because the
        // test expects only .mp4 files to be removed.
        File old = video(folder, "old.mp4", 7);
        File recent = video(folder, "recent.mp4", 5);
        File note = video(folder, "note.txt", 30);

        StartUp.run();

        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(note.exists());
        MessageEntitydto message = new MessageEntitydto();
        message.UniqueId = "System";
        // Expected to succeed once StartUp.run has made the message database.
        assertTrue(MessageDB.getInstance().Update(7L, message));
    }

    @Test
    public void aPushedMessageIsStoredAndAnnounced() {
        AnonymousAccount me = Screens.signIn();
        StartUp.run();

        // EXTRA_MESSAGE names the kind of push and EXTRA_EXTRA carries its JSON, here a circle
        // trend keyed Circle_5.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "MessageEntityNotify",
                "{\"UniqueId\":\"Circle_5\",\"DataType\":\"CircleTrend\",\"DataTitle\":\"Hikers\",\"Num\":\"2\"}");

        // The message is stored under the signed-in passport, so it is read back with
        // me.PassportId.
        assertEquals("Hikers", MessageDB.getInstance().GetByUniqueId(me.PassportId, "Circle_5").DataTitle);
        // lastBroadcast takes the newest broadcast with this action, so earlier broadcasts do not
        // interfere.
        Intent announced = lastBroadcast(BroadcastActions.JPUSH_MESSAGE_ONRECEIVE_MESSAGEENTITY);
        assertTrue(announced.getStringExtra("extra").contains("Circle_5"));
    }

    @Test
    public void anAcceptedFriendRequestNotifiesAndOpensTheChatOthersUnknownShowNothing() {
        Screens.signIn();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A push kind that is not recognized must post no notification at all.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "SomethingNew", "{\"Title\":\"?\"}");
        assertEquals(0, shadowOf(notifications).size());
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "AddFriendResponseOKNofity",
                "{\"Title\":\"好友验证\",\"Content\":\"Wang 同意了\",\"ActionUserClientId\":\"BM778\",\"ActionUserName\":\"Wang\"}");

        // The accepted-friend notice is expected under notification id 10.
        Notification shown = shadowOf(notifications).getNotification(10);
        assertEquals("Wang 同意了", shadowOf(shown).getContentText().toString());
        Intent chat = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LiaoActivty.class.getName(), chat.getComponent().getClassName());
        assertEquals("BM778", chat.getStringExtra("ClientId"));
        // The test expects LiaoActivty, opened from this intent, to be finishing right away.
        assertTrue(open(LiaoActivty.class, chat).isFinishing());
    }

    @Test
    public void eachReservationNoticeOpensItsOwnVideo() {
        Screens.signIn();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Two notices with different VedioId values must not overwrite each other: both must be
        // posted, and each content intent must keep its own id.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "BespeakVedioNotify", "{\"Title\":\"预约\",\"VedioId\":11}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "BespeakVedioNotify", "{\"Title\":\"预约\",\"VedioId\":22}");

        List<Long> opened = new ArrayList<Long>();
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            // A missing extra reads as 0, which would fail the contains check below.
            opened.add(shadowOf(shown.contentIntent).getSavedIntent().getLongExtra("Video id", 0));
        }
        assertEquals(2, opened.size());
        assertTrue(opened.contains(11L) && opened.contains(22L));
    }

    @Test
    public void anOpenedNotificationGoesToTheFirstHandlerThatClaimsIt() {
        final List<String> calls = new ArrayList<String>();
        // Handlers are tried in registration order. passes returns false, so the walk goes on;
        // claims returns true and stops it, so never is not called.
        JPushProcessor.registerListener(handler("passes", false, calls));
        JPushProcessor.registerListener(handler("claims", true, calls));
        JPushProcessor.registerListener(handler("never", true, calls));

        // An opened notification carries no EXTRA_MESSAGE; its model type and key come from the
        // JSON extra.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, "{\"ModelType\":\"Trend\",\"ModelKey\":\"42\"}");

        assertEquals("[passes Trend/42, claims Trend/42]", calls.toString());
    }

    @Test
    public void trendChangesFromOtherPagesReachTheListShown() {
        Screens.signIn();
        // The result's data holds the new trend's id.
        long first = TrendRepository.Create(0, "Hikers", "first walk", "0", "0").data;
        long second = TrendRepository.Create(0, "Hikers", "second walk", "0", "0").data;
        // the personal tab, which opens MyHaowaiActivity, sets up the picture loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        MyHaowaiActivity extras = open(MyHaowaiActivity.class);
        extras.findViewById(R.id.rela_fabu).performClick();
        // started gives the intent that the rela_fabu click launched, and that intent opens the
        // list.
        TrendListActivity page = open(TrendListActivity.class, started(extras));
        awaitShown(page, "first walk|");

        // The first change comes from another page and must show. The second carries the list's
        // own page name, 我发布的, and the list is expected to ignore it.
        trendChange(new Intent("ACTION_TREND_COMMENT_CHANGE").putExtra("commentCount", 42), first, "other page");
        trendChange(new Intent("ACTION_TREND_COMMENT_CHANGE").putExtra("commentCount", 77), second, "我发布的");
        awaitShown(page, "42|");
        assertFalse(("|" + shown(page)).contains("|77|")); // a count of its own, not a nickname (a phone) ending in 77
        // A delete from another page must remove the second trend and leave the first.
        trendChange(new Intent("ACTION_DELETE_TREND"), second, "other page");
        awaitGone(page, "second walk|");
        assertTrue(shown(page).contains("first walk|"));
    }

    private static File video(File folder, String name, int daysOld) throws Exception {
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        // The extra minute puts the file past the whole-day mark. setLastModified returns false on
        // failure, hence the assert.
        assertTrue(file.setLastModified(System.currentTimeMillis() - daysOld * DAY - 60000));
        return file;
    }

    private static void push(String action, String message, String extra) {
        Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra);
        if (message != null) {
            intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper; idling it runs the receivers
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent lastBroadcast(String action) {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Walks backwards so the latest match is returned, and throws if none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    private static IPushHandler handler(final String name, final boolean claims, final List<String> calls) {
        return new IPushHandler() {
            @Override
            public boolean processOpenedNotification(PushMessage msg) {
                // Records the handler name with the model type and key, so the test checks both
                // the call order and what each handler saw.
                calls.add(name + " " + msg.Model.ModelType + "/" + msg.Model.ModelKey);
                return claims;
            }
        };
    }

    private static void trendChange(Intent change, long trendId, String fromPage) {
        change.putExtra(TrendReceiver.EXTRA_TREND_ID, trendId).putExtra(TrendReceiver.EXTRA_PAGE_NAME, fromPage);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitGone(final android.app.Activity page, final String text) {
        await(text + " gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled by await until the text no longer appears among the shown text.
                return !shown(page).contains(text);
            }
        });
    }
}
