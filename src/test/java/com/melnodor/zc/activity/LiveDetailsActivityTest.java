/*
 * Drives LiveDetailsActivity under Robolectric against records written through StandIn before each
 * screen opens. A test signs in an account, writes the room with liveRoom (optionally with extra
 * JSON fields), and opens it with open(), which waits until the title is filled in or the screen
 * finishes. It then clicks through likes, gifts, paid preview and chat, pushes group messages with
 * LiveRooms.peer, and checks views, dialogs, toasts and the records StandIn holds. The gift type
 * written in room() and its giftId are shared by giver, sendGift and the gift assertions. The
 * screen field always holds the most recently opened controller, so tests that open several
 * screens destroy the earlier ones themselves.
 */
package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.LiveRooms.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.view.HorizontalListView;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.NewLive;
import com.solderel.app.repositories.VLiveRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * The live room (LiveDetailsActivity), opened as the video lists open it. Its class is
 * instrumented so that its System.loadLibrary of the gift-animation engine is a no-op here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melnodor.zc.activity.LiveDetailsActivity")
public class LiveDetailsActivityTest {
    /**
     * Digits from LiveRooms.newId, so each test gets its own room; parsed as a long to derive
     * liveNumber and reused in the room's video address and chat group name.
     */
    private String videoId;
    /**
     * The last five digits of videoId: for example, videoId "123456789" gives 123456789 % 100000 =
     * "56789". Used in the room record, in Live_Sendift and in the LiveZan check.
     */
    private String liveNumber;
    private String giftId;
    /**
     * The account made first in room(); tests that sign in other accounts call StandIn.signIn(me)
     * to act as it again.
     */
    private AnonymousAccount me;
    /**
     * Replaced by each open(), so leave() only tears down the last screen opened.
     */
    private ActivityController<LiveDetailsActivity> screen;
    /** What the gift dialog showed of the gold when it opened. */
    private String goldOnOpening;

    /**
     * Runs before each test and writes one gift type, priced 10, that every gift in these tests
     * uses.
     */
    @Before
    public void room() {
        me = StandIn.signedInUser();
        videoId = LiveRooms.newId();
        // The modulo keeps the five lowest digits of the numeric id, e.g. 1234567 % 100000 =
        // 34567.
        liveNumber = String.valueOf(Long.parseLong(videoId) % 100000);
        giftId = LiveRooms.newId();
        // Price 10 is what the gold checks rely on: 25 gold leaves 15 after one rose, and a 5-gold
        // purchase from 8 leaves 3.
        StandIn.put("LiveGiftType", 0, "{\"GiftId\":" + giftId + ",\"Name\":\"Rose\",\"CateId\":\"1\",\"Price\":10,"
                + "\"Image\":\"http://files.example/rose.png\",\"ImageName\":\"rose.png\","
                + "\"Plistname\":\"rose.plist\",\"Pimagename\":\"rose_p.png\"}");
    }

    /** Leaves the room, as closing the screen does, so it hears no later test's messages. */
    @After
    public void leave() {
        if (screen != null) {
            // The lifecycle steps are run in order so the activity goes through onPause and onStop
            // before onDestroy.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Writes the room under test; extra is pasted just before the closing brace, so it must start
     * with a comma when not empty. AllZan 5 is the like count every test starts from, and
     * IM_GroupId "g" + videoId is the group that LiveRooms.peer targets.
     */
    private void liveRoom(String extra) {
        StandIn.put("LiveRoom", 0, "{\"videoId\":" + videoId + ",\"Title\":\"Live show\",\"UserId\":7"
                + ",\"UserNickName\":\"Anchor\",\"LiveNumber\":" + liveNumber + ",\"AllZan\":5,\"UserBalance\":\"0\","
                + "\"VideoUrl\":[\"rtmp://live.example/v/" + videoId + "\"],\"IM_GroupId\":\"g" + videoId
                + "\",\"IM_UserAccount\":\"Anchor\",\"IM_SdkAppId\":\"1400003110\",\"IM_UserSign\":\"sig\"" + extra + "}");
    }

    /**
     * Opens the room the way the lists do, passing only the "videoid" extra, and keeps the
     * controller in screen. setup() runs create through resume; the wait then lets the room data
     * load, but it also returns if the screen finishes instead, so callers must not assume a
     * title.
     */
    private LiveDetailsActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class);
        intent.putExtra("videoid", videoId);
        screen = Robolectric.buildActivity(LiveDetailsActivity.class, intent).setup();
        final LiveDetailsActivity activity = screen.get();
        waitFor(() -> text(activity, R.id.tv_title).length() > 0 || activity.isFinishing());
        return activity;
    }

    /** Another account, named, that gives the room num roses; the app is signed in as it after. */
    private AnonymousAccount giver(String name, int num) throws Exception {
        // signedInUser leaves the app signed in as this new account, so the gift is sent and paid
        // by it from its 100 gold; callers sign in me again before opening the screen.
        AnonymousAccount giver = StandIn.signedInUser();
        StandIn.account(giver.AccountId, "{\"NickName\":\"" + name + "\",\"GoldValue\":100}");
        VLiveRepository.Live_Sendift("Me", liveNumber, Integer.parseInt(giftId), num);
        return giver;
    }

    /**
     * Ben gives 3 roses and Ann 2, so the ranking is expected to list Ben first, with his account
     * id as UserId.
     */
    @Test
    public void roomLoadsPlaysAndShowsItsRanking() throws Exception {
        AnonymousAccount ben = giver("Ben", 3);
        giver("Ann", 2);
        StandIn.signIn(me);
        liveRoom("");
        final LiveDetailsActivity activity = open();

        assertEquals("Live show", text(activity, R.id.tv_title));
        assertEquals("5", text(activity, R.id.tv_zan_number));
        // Reads the video view's private "path" field, since the stream address is only kept
        // there.
        assertEquals("rtmp://live.example/v/" + videoId,
                ReflectionHelpers.getField(activity.findViewById(R.id.ktv_room_video), "path"));
        final HorizontalListView ranking = (HorizontalListView) activity.findViewById(R.id.hgridview);
        waitFor(() -> ranking.getAdapter() != null);
        assertEquals(2, ranking.getAdapter().getCount());
        assertEquals("Ben", ((NewLive) ranking.getAdapter().getItem(0)).NickName);
        assertEquals(String.valueOf(ben.AccountId), ((NewLive) ranking.getAdapter().getItem(0)).UserId);
        assertEquals("Ann", ((NewLive) ranking.getAdapter().getItem(1)).NickName);
        // Keeps the current adapter so the wait below can tell when the screen has built a fresh
        // one.
        final Object first = ranking.getAdapter();
        // A "request_userlist" message from another group member makes the screen reload the
        // ranking; Ben must still come first.
        LiveRooms.peer("g" + videoId, "request_userlist");
        waitFor(() -> ranking.getAdapter() != first);
        assertEquals("Ben", ((NewLive) ranking.getAdapter().getItem(0)).NickName);
    }

    @Test
    public void likesCountFloatUpAndReachTheServer() throws Exception {
        liveRoom("");
        LiveDetailsActivity activity = open();
        ViewGroup favors = (ViewGroup) activity.findViewById(R.id.zan);
        // One tap on the like button adds 1 to the count of 5 and floats one heart in the zan
        // group.
        activity.findViewById(R.id.but).performClick();

        assertEquals("6", text(activity, R.id.tv_zan_number));
        assertEquals(1, favors.getChildCount());

        // A one-element array so the anonymous listener can count added views.
        final int[] floated = {0};
        favors.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                floated[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // A peer's "dianzan" message with zannum 3 raises the count from 6 to 9 at once and floats
        // three hearts, counted by the listener above.
        LiveRooms.peer("g" + videoId, "dianzan", "userid", "77", "zannum", "3");
        assertEquals("9", text(activity, R.id.tv_zan_number));
        waitFor(() -> floated[0] == 3);
        // The like must also be stored, with the live number as a string.
        waitFor(() -> StandIn.get("LiveZan").contains("\"LiveNumber\":\"" + liveNumber + "\""));
        screen.pause().stop().destroy();
        // A reopened screen shows 6, the stored 5 plus this screen's own like; the peer's 3 only
        // counted on screen.
        assertEquals("6", text(open(), R.id.tv_zan_number));
    }

    @Test
    public void giftIsPaidWithGoldAndToldInTheNews() throws Exception {
        // 25 gold minus one 10-gold rose gives the 15 checked below.
        StandIn.account(me.AccountId, "{\"GoldValue\":25,\"NickName\":\"Me\"}");
        liveRoom("");
        final LiveDetailsActivity activity = open();
        Dialog gifts = sendGift(activity);
        waitFor(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount() == 1);

        assertEquals("Me送了1个Rose", ((ListView) activity.findViewById(R.id.listview)).getAdapter().getItem(0));
        // The gold shown when the dialog opened, captured by sendGift before it gave.
        assertEquals("金币:25", goldOnOpening);
        assertEquals("金币:15", ((TextView) gifts.findViewById(R.id.tv_jinbi)).getText().toString());
        assertTrue(StandIn.get("LiveGift").contains("\"GiftId\":" + giftId));

        // Relies on the same gift dialog showing again; with an empty count, giving shows a toast
        // and adds no news line.
        activity.findViewById(R.id.imag_songliwu).performClick(); // again, with the count cleared
        ((EditText) gifts.findViewById(R.id.edittext)).setText("");
        gifts.findViewById(R.id.but_zengsong).performClick();
        assertEquals("请输入礼物数量", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
    }

    /**
     * Me and Ann watch one room; Cal watches a second room with its own chat group. Gifts, likes
     * and chat must reach only viewers in the same room, each exactly once.
     */
    @Test
    public void eachViewerIsItselfAndSeesTheOthersGiftLikesAndChatInItsRoomOnce() throws Exception {
        AnonymousAccount ann = StandIn.signedInUser();
        StandIn.account(ann.AccountId, "{\"NickName\":\"Ann\",\"GoldValue\":100}");
        AnonymousAccount cal = StandIn.signedInUser();
        StandIn.account(cal.AccountId, "{\"NickName\":\"Cal\",\"GoldValue\":100}");
        liveRoom("");
        StandIn.signIn(me);
        LiveDetailsActivity mine = open();
        // Kept because the next open() replaces screen; the finally block destroys these two, and
        // leave() destroys Cal's.
        ActivityController<LiveDetailsActivity> myScreen = screen;
        StandIn.signIn(ann);
        LiveDetailsActivity anns = open();
        ActivityController<LiveDetailsActivity> annsScreen = screen;
        videoId = LiveRooms.newId(); // another room, with its own chat group
        liveNumber = String.valueOf(Long.parseLong(videoId) % 100000);
        liveRoom("");
        StandIn.signIn(cal);
        LiveDetailsActivity cals = open();
        try {
            // Each viewer's room info must carry its own account, not the anchor's (UserId 7 in
            // the record), and its own chat identity.
            assertEquals(ann.AccountId, anns.rooninfoResult.data.UserId);
            assertEquals("Ann", anns.rooninfoResult.data.UserNickName);
            assertEquals(me.AccountId, mine.rooninfoResult.data.UserId);
            assertNotEquals(anns.rooninfoResult.data.IM_UserAccount, mine.rooninfoResult.data.IM_UserAccount);
            assertNotEquals("Anchor", mine.rooninfoResult.data.IM_UserAccount);
            // Cal's gift and like happen in the other room, so they must not change what Me and
            // Ann see.
            sendGift(cals);
            cals.findViewById(R.id.but).performClick();
            waitFor(() -> ((ListView) cals.findViewById(R.id.listview)).getAdapter().getCount() == 1);
            // Cal was signed in last by opening its screen, so Ann must be signed in again to pay
            // for her gift.
            StandIn.signIn(ann);
            sendGift(anns);
            for (int i = 0; i < 3; i++) {
                anns.findViewById(R.id.but).performClick();
            }
            final HorizontalListView givers = (HorizontalListView) mine.findViewById(R.id.hgridview);
            // 5 stored likes plus Ann's 3 taps gives 8; Cal's like in the other room would make it
            // 9.
            waitFor(() -> "8".equals(text(mine, R.id.tv_zan_number)) && givers.getAdapter() != null
                    && givers.getAdapter().getCount() == 1);

            assertEquals("Ann", ((NewLive) givers.getAdapter().getItem(0)).NickName);
            for (LiveDetailsActivity viewer : new LiveDetailsActivity[] {mine, anns}) {
                ListView news = (ListView) viewer.findViewById(R.id.listview);
                assertEquals(1, news.getAdapter().getCount());
                assertEquals("Ann送了1个Rose", news.getAdapter().getItem(0));
                assertEquals("8", text(viewer, R.id.tv_zan_number));
            }
            assertEquals("Cal送了1个Rose", ((ListView) cals.findViewById(R.id.listview)).getAdapter().getItem(0));

            // Cal's line goes to the other room; Ann's blank line is refused with a toast before
            // her real line is sent.
            chat(cals, "only W");
            chat(anns, " ");
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            chat(anns, "hello V");
            // chats returns an empty list until a room has shown every queued line, so this waits
            // for all three rooms to finish showing.
            waitFor(() -> chats(mine).contains("hello V") && chats(cals).contains("only W") && chats(anns).size() > 0);
            // Exact one-element lists prove no line was shown twice and none crossed rooms.
            assertEquals(Arrays.asList("hello V"), chats(anns));
            assertEquals(Arrays.asList("hello V"), chats(mine));
            assertEquals(Arrays.asList("only W"), chats(cals));
        } finally {
            myScreen.pause().stop().destroy();
            annsScreen.pause().stop().destroy();
        }
    }

    /**
     * No gold is written for me in this test, so the 10-gold rose must be refused.
     */
    @Test
    public void giftWithoutEnoughGoldIsRefused() throws Exception {
        liveRoom("");
        final LiveDetailsActivity activity = open();
        final Dialog gifts = sendGift(activity);
        // The refusal arrives as a new dialog, so this waits until the gift dialog is no longer
        // the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != gifts);

        assertEquals("支付金币不足,请充值", message(ShadowDialog.getLatestDialog()));
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
        assertFalse(StandIn.get("LiveGift").contains("\"GiftId\":" + giftId));
    }

    @Test
    public void paidLiveEndsItsPreviewIsRefusedWithoutGoldAndBoughtOnlyOnce() throws Exception {
        // A paid live costing 5 gold with a one-second free preview.
        liveRoom(",\"Price\":5,\"LiveStatus\":2,\"PreviewSeconds\":1,\"PreviewSecondText\":\"1秒\"");
        final LiveDetailsActivity activity = open();
        final Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("本次直播收费5金币", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        // Accepting the offer starts the free preview.
        offer.findViewById(R.id.positiveButton).performClick();

        // Advances the main looper's clock 2 seconds, past the 1-second preview, so the
        // preview-over dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("免费试看已结束,请购买观看", message(over));
        // Buying with no gold fails, so no LivePay record is written for this video.
        over.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != over);

        assertEquals("支付金币不足,请充值", message(ShadowDialog.getLatestDialog()));
        assertFalse(StandIn.get("LivePay").contains("\"VideoId\":\"" + videoId + "\""));

        // 8 gold is enough for the 5-gold price, leaving the 3 checked at the end.
        StandIn.account(me.AccountId, "{\"GoldValue\":8}");
        screen.pause().stop().destroy();
        final LiveDetailsActivity buyer = open();
        // The latest dialog is only read after the gift list, with the gold shown, has loaded.
        waitFor(() -> buyer.findViewById(R.id.imag_songliwu).isClickable()); // its gift list, with the gold shown, is in
        final Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("免费试看已结束,请购买观看", message(again));
        again.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.pause().stop().destroy();
        LiveDetailsActivity back = open();
        // After buying, the room comes back with Price 0 and opens no new dialog, so the latest is
        // still the one answered.
        assertEquals(0, back.rooninfoResult.data.Price);
        assertEquals(again, ShadowDialog.getLatestDialog()); // not asked to pay again
        assertEquals(3L, (long) VLiveRepository.GetBalance().data);
    }

    /** Opens the gift dialog, picks the gift and gives one. */
    private Dialog sendGift(LiveDetailsActivity activity) throws Exception {
        final View giftButton = activity.findViewById(R.id.imag_songliwu);
        waitFor(() -> giftButton.isClickable());
        giftButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager pages = (ViewPager) dialog.findViewById(R.id.vp_contains);
        GridView grid = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof GridView) {
                grid = (GridView) pages.getChildAt(i);
            }
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("Rose", ((TextView) dialog.findViewById(R.id.tv_liwuname)).getText().toString());
        goldOnOpening = ((TextView) dialog.findViewById(R.id.tv_jinbi)).getText().toString();
        dialog.findViewById(R.id.but_zengsong).performClick();
        return dialog;
    }

    /** Types a chat line in the room and sends it, as its keyboard's send key does. */
    private static void chat(LiveDetailsActivity room, String line) {
        room.findViewById(R.id.iamg_ping).performClick();
        EditText input = (EditText) room.findViewById(R.id.edit_content);
        input.setText(line);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The chat lines the room's comment overlay was given, once it has shown every line it heard. */
    private static List<String> chats(LiveDetailsActivity room) {
        List<String> lines = new ArrayList<String>();
        if (((Queue<?>) ReflectionHelpers.getField(room.dmPlayTask, "dmlist")).isEmpty()) {
            List<BaseDanmaku> shown = ReflectionHelpers.getField(room.findViewById(R.id.sv_danmaku), "danmakus");
            synchronized (shown) {
                for (BaseDanmaku line : shown) {
                    lines.add(line.text.toString());
                }
            }
        }
        return lines;
    }

    /**
     * Text of the dialog's message view, as the alert dialogs above lay it out.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /**
     * Text of the TextView with that id in the activity.
     */
    private static String text(LiveDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
