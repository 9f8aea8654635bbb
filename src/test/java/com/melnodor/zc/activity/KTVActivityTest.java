/*
 * Tests the KTV live room screen under Robolectric. Before each test, the StandIn server is seeded
 * with a room, the signed-in viewer, an unsorted three-entry contribution ranking and one gift.
 * open() starts the activity with only a videoId extra and waits until the gift grid has items or
 * the screen is finishing. Tests then drive the screen with clicks and with messages sent by
 * LiveRooms.peer, and read the results from list adapters, the tab bar, dialogs and toasts. The
 * controller is kept in a field so that leave() can take the screen through pause, stop and
 * destroy after each test.
 */
package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.LiveRooms.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.set.RechargeActivity;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.ResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import bratetix.model.Resources;

/** The KTV live room, opened as the live lists open it, with its data in the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KTVActivityTest {
    /**
     * A fresh id for each test, so records seeded by different tests on the shared server do not
     * mix.
     */
    private String videoId;
    /**
     * Derived from videoId; peer messages are addressed to this room.
     */
    private String roomId;
    private String giftId;
    private AnonymousAccount me;
    /**
     * Stays null until open() runs, and leave() checks for that.
     */
    private ActivityController<KTVActivity> screen;

    @Before
    public void room() {
        me = StandIn.signedInUser();
        videoId = LiveRooms.newId();
        roomId = "room" + videoId;
        giftId = LiveRooms.newId();
        // Ties videoId to the title, roomId, the master user 9001 (the sender of the private chat
        // below), the site root and a one-entry video URL list.
        StandIn.put("Room", 0, "{\"videoId\":\"" + videoId + "\",\"Title\":\"Night songs\",\"RoomId\":\"" + roomId
                + "\",\"MasterUserId\":\"9001\",\"VTest4SiteRoot\":\"" + LiveRooms.SITE_ROOT
                + "\",\"VideoUrl\":[\"rtmp://live.example/ktv/" + videoId + "\"]}");
        // The viewer starts with goldCoin 0 and nickname Me, and is the audience's only member.
        StandIn.put("RoomUser", me.AccountId, "{\"videoId\":\"" + videoId + "\",\"userId\":\"" + me.AccountId
                + "\",\"UserNumber\":\"u" + me.AccountId + "\",\"nickname\":\"Me\",\"goldCoin\":0,\"token\":\"t\"}");
        // Seeded out of order (10, 90, 50), so the screen showing 90, 50, 10 proves that it sorts.
        StandIn.put("RoomContribution", 0, "[" + rank("501", "Low", "10") + "," + rank("502", "High", "90") + ","
                + rank("503", "Mid", "50") + "]");
        // Price 10: sending 2 costs 20, and sending 1 costs 10.
        StandIn.put("RoomGift", 0, "{\"catename\":\"Flowers\",\"giftcateid\":\"1\",\"giftname\":\"Rose\","
                + "\"giftprice\":\"10\",\"giftimage\":\"http://files.example/rose.png\",\"giftid\":" + giftId + "}");
        // These static lists outlive a single test; clearing them makes each screen start without
        // gifts or categories from an earlier test.
        Resources.ALLGIFT.clear();
        Resources.ALLCATE.clear();
    }

    /** Leaves the room, as closing the screen does, so it hears no later test's messages. */
    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * One ranking entry for this test's video; gender and giftnum are the same in every entry.
     */
    private String rank(String userid, String nickname, String usemoney) {
        return "{\"videoId\":\"" + videoId + "\",\"userid\":\"" + userid + "\",\"nickname\":\"" + nickname
                + "\",\"gender\":1,\"usemoney\":\"" + usemoney + "\",\"giftnum\":\"1\"}";
    }

    private KTVActivity open() throws Exception {
        // Only the videoId is passed; the room's other data comes from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KTVActivity.class);
        intent.putExtra("videoId", videoId);
        screen = Robolectric.buildActivity(KTVActivity.class, intent).setup();
        final KTVActivity activity = screen.get();
        final GridView gifts = (GridView) activity.findViewById(R.id.ktv_gift_grid);
        // Also returns when the screen is finishing; without that branch the unknown-room test
        // would wait on a grid that never fills.
        waitFor(() -> gifts.getAdapter().getCount() > 0 || activity.isFinishing());
        return activity;
    }

    @Test
    public void roomShowsItsTitleVideoRankingAndAudienceAsPeersComeAndGo() throws Exception {
        KTVActivity activity = open();

        assertEquals("Night songs", text(activity, R.id.ktv_title));
        // The video view's path is read by reflection from its field named path and must be the
        // seeded URL.
        assertEquals("rtmp://live.example/ktv/" + videoId,
                ReflectionHelpers.getField(activity.findViewById(R.id.ktv_video), "path"));
        ListView ranks = (ListView) activity.findViewById(R.id.ktv_rank_list);
        // Sorted high to low: High (90) first and Mid (50) second.
        assertEquals(3, ranks.getAdapter().getCount());
        assertEquals("High", ((ResultModel.RoomContribution) ranks.getAdapter().getItem(0)).nickname);
        assertEquals("Mid", ((ResultModel.RoomContribution) ranks.getAdapter().getItem(1)).nickname);
        activity.findViewById(R.id.ktv_rank_btn).performClick();
        assertEquals(View.VISIBLE, ranks.getVisibility());
        // Tab 2 is the audience tab, and its title carries the count: 1 for the viewer alone.
        assertEquals("观众(1)", tab(activity, 2, 0));
        ListView audience = (ListView) activity.findViewById(R.id.ktv_audience_list);
        assertEquals("Me", ((ResultModel.RoomUser) audience.getAdapter().getItem(0)).nickname);

        // The asserts come straight after each peer message, so the test relies on the screen
        // having handled it by then.
        LiveRooms.peer(roomId, "welcome", "userid", "77", "nickname", "Ann", "usernumber", "n77");
        assertEquals(2, audience.getAdapter().getCount());
        assertEquals("观众(2)", tab(activity, 2, 0));
        // The welcome also puts a line at the top of the public chat.
        assertEquals("欢迎Ann进入房间", line(activity, 0));
        // A second welcome with the same userid must not add a second audience row.
        LiveRooms.peer(roomId, "welcome", "userid", "77", "nickname", "Ann", "usernumber", "n77");
        assertEquals(2, audience.getAdapter().getCount());
        assertEquals("观众(2)", tab(activity, 2, 0));
        // bye removes that userid, and the count drops back to 1.
        LiveRooms.peer(roomId, "bye", "userid", "77", "nickname", "Ann", "usernumber", "n77");
        assertEquals(1, audience.getAdapter().getCount());
        assertEquals("观众(1)", tab(activity, 2, 0));
    }

    @Test
    public void chatSentButNotEmptyAndPeersChatShownPublicAndPrivate() throws Exception {
        KTVActivity activity = open();
        ((EditText) activity.findViewById(R.id.ktv_input)).setText("   ");
        activity.findViewById(R.id.ktv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.ktv_public_list)).getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.ktv_input)).setText("hello");
        activity.findViewById(R.id.ktv_send).performClick();
        LiveRooms.peer(roomId, "chat", "userid", "77", "nickname", "Ann", "msg", "hi all");
        // touserid set to the viewer's AccountId makes this message private.
        LiveRooms.peer(roomId, "chat", "userid", "9001", "nickname", "Host", "msg", "thanks",
                "touserid", String.valueOf(me.AccountId));

        // The viewer's own message comes first and the peer's public one second; the private
        // message goes only to the private list.
        assertEquals("Me: hello", line(activity, 0));
        assertEquals("Ann: hi all", line(activity, 1));
        assertEquals(2, ((ListView) activity.findViewById(R.id.ktv_public_list)).getAdapter().getCount());
        assertEquals(1, ((ListView) activity.findViewById(R.id.ktv_private_list)).getAdapter().getCount());
        // Tab 1 is the private tab; child 2, its badge, counts the one unread private message.
        assertEquals("1", tab(activity, 1, 2));
        LiveRooms.peer(roomId, "chat", "userid", "9001", "nickname", "Host", "msg", "[face1]",
                "touserid", String.valueOf(me.AccountId));
        ListView privates = (ListView) activity.findViewById(R.id.ktv_private_list);
        // Row 1 is the second private message, holding the face token.
        TextView face = (TextView) privates.getAdapter().getView(1, null, privates).findViewById(R.id.chat_to_message);
        // Lays out the row's text at no more than 480 px wide before its text is read; the token
        // must stay as the literal text.
        face.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertEquals("[face1]", face.getText().toString());
        // The input box is emptied after a message is sent.
        assertEquals("", text(activity, R.id.ktv_input));
    }

    @Test
    public void giftSentIsPaidWithGoldAndJoinsTheRanking() throws Exception {
        // 25 gold; 2 × price 10 = 20, which leaves 5.
        StandIn.account(me.AccountId, "{\"GoldValue\":25}");
        final KTVActivity activity = open();
        // The gold label must show 25 before the gift is sent.
        waitFor(() -> text(activity, R.id.ktv_gold).equals("金币:25"));
        sendGift(activity, "2");
        waitFor(() -> text(activity, R.id.ktv_gold).equals("金币:5"));

        // The server record stores the gift id as a string.
        assertTrue(StandIn.get("RoomGiftSent").contains("\"Giftid\":\"" + giftId + "\""));
        assertEquals("Me送了2个Rose", line(activity, 0));
        ListView ranks = (ListView) activity.findViewById(R.id.ktv_rank_list);
        // The viewer joins the ranking with 20, at index 2: 90, 50, 20, 10.
        assertEquals(4, ranks.getAdapter().getCount());
        assertEquals("20", ((ResultModel.RoomContribution) ranks.getAdapter().getItem(2)).usemoney);
    }

    @Test
    public void giftWithoutEnoughGoldIsRefusedAndOffersRecharge() throws Exception {
        final KTVActivity activity = open();
        // No gold is set for this viewer, so a single gift costing 10 is refused.
        sendGift(activity, "1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付金币不足,请充值", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // A refusal records no gift and adds no chat line.
        assertFalse(StandIn.get("RoomGiftSent").contains("\"Giftid\":\"" + giftId + "\""));
        assertEquals(0, ((ListView) activity.findViewById(R.id.ktv_public_list)).getAdapter().getCount());
        // The dialog's positive button starts the recharge screen.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownRoomSaysSoAndCloses() throws Exception {
        // No room is seeded for this id, so open() returns through its finishing branch.
        videoId = "0" + videoId;
        KTVActivity activity = open();
        assertTrue(activity.isFinishing());
        // The test fixes only the start of the toast text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("房间信息加载失败"));
    }

    /**
     * Opens the gift panel, picks the first grid item (the only gift seeded), types the count and
     * sends.
     */
    private void sendGift(KTVActivity activity, String count) {
        activity.findViewById(R.id.ktv_gift_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ktv_gift_panel).getVisibility());
        GridView gifts = (GridView) activity.findViewById(R.id.ktv_gift_grid);
        // A null view is passed; the click goes by position 0 and id 0.
        gifts.performItemClick(null, 0, 0);
        ((EditText) activity.findViewById(R.id.ktv_gift_count)).setText(count);
        activity.findViewById(R.id.ktv_gift_send).performClick();
    }

    private static String text(KTVActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String line(KTVActivity activity, int i) {
        // Items in the public chat list are plain strings.
        return (String) ((ListView) activity.findViewById(R.id.ktv_public_list)).getAdapter().getItem(i);
    }

    /** A text of a tab: child 0 its title, child 2 its unread badge. */
    private static String tab(KTVActivity activity, int tab, int child) {
        // The tab's index among the tab bar's children: tab 1 is private chat and tab 2 is the
        // audience.
        ViewGroup button = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ktv_tabbar)).getChildAt(tab);
        return ((TextView) button.getChildAt(child)).getText().toString();
    }
}
