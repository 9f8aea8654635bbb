/*
 * Drives the trend screens under Robolectric against the StandIn server, which keeps its records
 * for every test in the class. Each test signs a user in with Screens.signedIn, seeds records with
 * put, builds an activity, clicks its views, then polls with Screens.await until the screen or the
 * server's records show the outcome. Robolectric only records the Intent a click starts, so a test
 * takes that Intent from shadowOf and builds the next activity from it itself. Because records and
 * static app state outlive a test, lookups go by an id or passport id the test just made, never by
 * a total count.
 */
package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.Screens.await;
import static com.melnodor.zc.activity.Screens.awaitShown;
import static com.melnodor.zc.activity.Screens.put;
import static com.melnodor.zc.activity.Screens.records;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.melnodor.za.login.LoginActivity;
import com.solderel.app.AppContext;

import com.melnodor.zc.MainActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.my.MyRewardActivity;
import com.melnodor.zc.phont.CreateTrendBitmaps;
import com.melnodor.zc.phont.GetSysAlbumActivity;
import com.melnodor.zc.shipin.VideoNewActivity;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.Trend;
import com.solderel.app.repositories.TrendRepository;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Trends: the list tab, writing one with pictures, its detail with like, comment, report and reward. */
@RunWith(RobolectricTestRunner.class)
public class TrendScreensTest {
    @BeforeClass
    public static void server() {
        // Must run before any activity is built: Screens.signedIn waits for the app's start
        // sign-in, which needs the server already answering.
        StandIn.start();
    }

    @Test
    public void trendsTabListsTrendsAndOpensOne() {
        AnonymousAccount me = Screens.signedIn();
        // put returns the first id from the server's "ids" answer. That id is compared later with
        // the extra the list hands to the detail screen.
        long trendId = put("Trend", 0, "{\"Contents\":\"Hello from Ann\",\"NickName\":\"Ann\",\"PassportId\":999}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rl_item02 brings up the tab whose list holds trends. The list fills from a background
        // load, so the check must poll with awaitShown rather than read the list at once.
        main.findViewById(R.id.rl_item02).performClick();
        awaitShown(main, "Hello from Ann");

        ListView list = (ListView) main.findViewById(R.id.hearthope_listview);
        // Position 2 is the first trend row, after the two header rows that awaitFirstTrend also
        // skips. The test expects the trend just put to be the newest, so it sits there.
        list.performItemClick(null, 2, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SoldeRelInFoActivity.class.getName(), opened.getComponent().getClassName());
        // A default of 0 makes a missing "trendid" extra fail the comparison instead of throwing.
        assertEquals(trendId, opened.getLongExtra("trendid", 0));
    }

    @Test
    public void circlesTabShowsTheNewestTheHottestOrTheFollowedTrends() {
        AnonymousAccount me = Screens.signedIn();
        // Gives each run a circle id no earlier record uses, since the server's records are
        // shared. For example, a nanoTime of 123456789012345 gives 789012345. circle + 1 is then a
        // second circle the user does not follow.
        long circle = System.nanoTime() % 1000000000L;
        put("FollowedCircle", me.AccountId, "{\"CircleId\":" + circle + ",\"CircleName\":\"Cats\"}");
        put("Circle", 0, "{\"CircleId\":" + circle + ",\"CircleName\":\"Cat lovers\"}");
        // The huge LikedCount puts Cat nap above every other seeded trend under "hottest". Dog
        // walk, put afterwards, is the newest.
        put("Trend", 0, "{\"Contents\":\"Cat nap\",\"CircleId\":" + circle + ",\"LikedCount\":1000000,\"PassportId\":999}");
        put("Trend", 0, "{\"Contents\":\"Dog walk\",\"CircleId\":" + (circle + 1) + ",\"PassportId\":999}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_item02).performClick();
        // The tab opens on the newest order, so the later Dog walk comes first.
        awaitFirstTrend(main, "Dog walk");

        main.findViewById(R.id.rb_trend_hottest).performClick();
        awaitFirstTrend(main, "Cat nap");
        main.findViewById(R.id.rb_trend_newest).performClick();
        awaitFirstTrend(main, "Dog walk");
        main.findViewById(R.id.rb_trend_followed).performClick();
        // Only trends in followed circles remain, so Dog walk and every trend from other tests
        // drop out.
        awaitFirstTrend(main, "Cat nap");
        ListView list = (ListView) main.findViewById(R.id.hearthope_listview);
        // Counts data rows only: adapter items minus header and footer views, which must leave
        // exactly the one Cat nap trend.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The row shows the name from the Circle record ("Cat lovers"), not the name stored with
        // the follow ("Cats").
        assertEquals("Cat lovers", ((TextView) Screens.row(list, "Cat nap").findViewById(R.id.tv_circle_name)).getText().toString());

        main.findViewById(R.id.rb_trend_newest).performClick();
        // Posts from a separate screen while main is still on the newest order. Main must then
        // show the new trend first without another click.
        FaBuActivity fabu = Robolectric.buildActivity(FaBuActivity.class,
                Screens.intent(FaBuActivity.class).putExtra("circleId", circle + 1)).setup().get();
        ((EditText) fabu.findViewById(R.id.editId_my_hope)).setText("Fresh news");
        // right_text is the post screen's send button in every test here.
        fabu.findViewById(R.id.right_text).performClick();
        awaitFirstTrend(main, "Fresh news"); // the newest still, as the chooser marks
    }

    /** Waits until the trend list's first row (after the pull header and the circles header) is the trend. */
    private static void awaitFirstTrend(MainActivity main, String contents) {
        // Rereads the list on each poll, since the view may not exist yet while the tab is still
        // being built.
        await(contents + " first", () -> {
            ListView list = (ListView) main.findViewById(R.id.hearthope_listview);
            // getCount() > 2 guards the two header positions. The instanceof check skips rows that
            // are not trends yet while loading.
            return list != null && list.getCount() > 2 && list.getItemAtPosition(2) instanceof Trend
                    && contents.equals(((Trend) list.getItemAtPosition(2)).Contents);
        });
    }

    @Test
    public void aCircleCreatedWhilePostingJoinsTheFollowedCirclesWithoutDroppingOne() {
        AnonymousAccount me = Screens.signedIn();
        // Fixed ids 71 and 72 give the post screen two followed circles; creating a third must
        // keep both.
        put("FollowedCircle", me.AccountId, "{\"CircleId\":71,\"CircleName\":\"Owls\"}");
        put("FollowedCircle", me.AccountId, "{\"CircleId\":72,\"CircleName\":\"Larks\"}");
        FaBuActivity fabu = Robolectric.buildActivity(FaBuActivity.class).setup().get();
        // Waiting for Larks means the followed circles have loaded before the new circle is
        // created, so the later list can be compared with them.
        awaitShown(fabu, "Larks");
        ((EditText) fabu.findViewById(R.id.edit_search_circle)).setText("Wrens");
        fabu.findViewById(R.id.btn_create_circle).performClick();
        // Runs pending main-looper work so the confirm dialog exists before
        // ShadowDialog.getLatestDialog fetches it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

        awaitShown(fabu, "Wrens");
        String shown = Screens.texts(fabu.findViewById(R.id.grid_circle_grid));
        // The message argument is the grid's text, so a failure shows what the grid held.
        assertTrue(shown, shown.contains("Owls") && shown.contains("Larks"));
    }

    @Test
    public void writingATrendWithAPictureSendsBoth() {
        AnonymousAccount me = Screens.signedIn();
        long circle = put("Circle", 0, "{\"CircleName\":\"Birds\"}");
        // A followed circle other than the home's circle. The trend must still take the circle of
        // the home it was started from.
        put("FollowedCircle", me.AccountId, "{\"CircleId\":78,\"CircleName\":\"Dogs\"}"); // not the home's
        // StarHomeActivity takes CircleId as a String extra, hence "" + circle.
        StarHomeActivity home = Robolectric.buildActivity(StarHomeActivity.class,
                Screens.intent(StarHomeActivity.class).putExtra("CircleId", "" + circle)).setup().get();
        awaitShown(home, "Birds");
        home.findViewById(R.id.imagfabu).performClick();
        Intent post = shadowOf(home).getNextStartedActivity();
        // Keeps the controller so the screen can be paused and resumed later.
        ActivityController<FaBuActivity> controller = Robolectric.buildActivity(FaBuActivity.class, post).setup();
        FaBuActivity fabu = controller.get();
        GridView pictures = (GridView) fabu.findViewById(R.id.gridview);
        // The first cell of the picture grid opens the album picker; the assert checks only which
        // screen was started.
        pictures.performItemClick(null, 0, 0);
        assertEquals(GetSysAlbumActivity.class.getName(),
                shadowOf(fabu).getNextStartedActivity().getComponent().getClassName());
        // Skips the album screen by adding the picture's path to the static CreateTrendBitmaps.drr
        // list. Resuming the post screen then turns that path into a bitmap, so bmp goes to 1,
        // assuming bmp was empty before.
        CreateTrendBitmaps.drr.add(Screens.picture().getPath());
        controller.pause().resume();
        assertEquals(1, CreateTrendBitmaps.bmp.size());

        fabu.findViewById(R.id.right_text).performClick();
        // With empty text the send only shows a toast and sends nothing.
        assertEquals("请输入发布内容", Screens.toast());
        ((EditText) fabu.findViewById(R.id.editId_my_hope)).setText("My cat today");
        fabu.findViewById(R.id.right_text).performClick();

        // Finishing marks the end of the send. The result code 1 is what the caller receives back.
        await("the trend to be sent", fabu::isFinishing);
        assertEquals(1, shadowOf(fabu).getResultCode());
        // get(0) is this user's only trend, because signedIn supplies a user who has not posted
        // before.
        JsonObject trend = records("Trend", "PassportId", me.PassportId).get(0);
        assertEquals("My cat today", trend.get("Contents").getAsString());
        assertEquals(circle, trend.get("CircleId").getAsLong());
        assertEquals("Birds", trend.get("CircleName").getAsString());
        // The picture is stored as its own TrendPicture record, keyed by the new trend's id.
        assertEquals(1, records("TrendPicture", "TrendId", trend.get("TrendId").getAsLong()).size());
        SoldeRelInFoActivity detail = openTrend(trend.get("TrendId").getAsLong());
        await("the picture grid", () -> detail.findViewById(R.id.gridview).getVisibility() == android.view.View.VISIBLE);

        // Signs in another user with no followed circles. The same post intent must still give the
        // home's circle, as the asserts below check.
        AnonymousAccount noCircles = StandIn.signedInUser();
        FaBuActivity again = Robolectric.buildActivity(FaBuActivity.class, post).setup().get();
        ((EditText) again.findViewById(R.id.editId_my_hope)).setText("No circle of mine");
        again.findViewById(R.id.right_text).performClick();
        await("the second trend to be sent", again::isFinishing);
        trend = records("Trend", "PassportId", noCircles.PassportId).get(0);
        assertEquals(circle, trend.get("CircleId").getAsLong());
        assertEquals("Birds", trend.get("CircleName").getAsString());
    }

    @Test
    public void aClipPickedOnTheLocalVideosIsPostedAsAVideoTrendWhoseAddressGivesItsBytes() throws Exception {
        AnonymousAccount me = Screens.signedIn();
        long circle = put("Circle", 0, "{\"CircleName\":\"Walkers\"}");
        put("FollowedCircle", me.AccountId, "{\"CircleId\":" + circle + ",\"CircleName\":\"Walkers\"}");
        // The clip goes into VideoNewActivity.videoDir(), the folder the local-videos screen
        // lists.
        File clip = new File(VideoNewActivity.videoDir(), "walk.mp4");
        clip.getParentFile().mkdirs();
        // Content unique to this run, so the bytes read back below can only match this upload.
        byte[] bytes = ("a clip " + System.nanoTime()).getBytes("UTF-8");
        Files.write(clip.toPath(), bytes);
        // what the device's decoder finds in the clip: its size, length and middle frame
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame sits at 1000000 µs, which is 1 s: the middle of the 2000 ms duration given
        // above.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        VideoNewActivity camera = Robolectric.buildActivity(VideoNewActivity.class).setup().get();
        // tv_previous starts the local-videos screen. Screens.started pops that Intent, and the
        // next line builds the screen from it.
        camera.findViewById(R.id.tv_previous).performClick();
        PreviousVideoActivity local = Robolectric.buildActivity(PreviousVideoActivity.class,
                Screens.started(camera)).setup().get();
        GridView clips = (GridView) local.findViewById(R.id.gridview);
        clips.performItemClick(null, 0, 0);
        FabushipinActivity post = Robolectric.buildActivity(FabushipinActivity.class, Screens.started(local)).setup().get();
        // The private field Sign is read by reflection. Posting is held back until it is set, so
        // the test waits for it to be non-null before sending.
        Field sign = FabushipinActivity.class.getDeclaredField("Sign");
        sign.setAccessible(true);
        await("the upload sign", () -> {
            try {
                return sign.get(post) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        awaitShown(post, "Walkers"); // the circle chosen
        EditText words = (EditText) post.findViewById(R.id.editId_my_hope);
        words.setText("Morning walk]"); // a "]" with no "[" before it, then the emoji panel's delete key
        shadowOf(post).setCurrentFocus(words); // the user is typing in it
        // Puts the cursor at the end, so the panel's delete key acts on the trailing "]".
        words.setSelection(words.length());
        post.findViewById(R.id.imagbiaoqing).performClick();
        ViewGroup pages = (ViewGroup) post.findViewById(R.id.vp_contains);
        await("the emoji panel", () -> firstGrid(pages) != null);
        GridView faces = firstGrid(pages);
        // The last cell of the first emoji page is the delete key.
        faces.performItemClick(null, faces.getAdapter().getCount() - 1, 0);
        // Only the lone "]" is removed, one character, because no "[" comes before it to form an
        // emoji code.
        assertEquals("Morning walk", words.getText().toString());
        post.findViewById(R.id.right_text).performClick();

        await("the post", post::isFinishing);
        assertEquals("发送成功", Screens.toast());
        // A successful post also finishes the camera screen and the local-videos screen that led
        // to it.
        assertTrue(camera.isFinishing() && local.isFinishing());
        JsonObject trend = records("Trend", "PassportId", me.PassportId).get(0);
        assertEquals(3, trend.get("TrendType").getAsInt());
        // The upload's address sits in TrendUGC.SDUrl. Reading that URL must give back exactly the
        // bytes written to the clip.
        String address = trend.getAsJsonObject("TrendUGC").get("SDUrl").getAsString();
        try (InputStream stored = new URL(address).openStream()) {
            assertArrayEquals(bytes, stored.readAllBytes());
        }
        StarHomeActivity home = Robolectric.buildActivity(StarHomeActivity.class,
                Screens.intent(StarHomeActivity.class).putExtra("CircleId", "" + circle)).setup().get();
        View row = Screens.row((ViewGroup) home.findViewById(R.id.hearthope_listview), "Morning walk");
        // A video trend's row shows the play icon over its single image.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_video_play).getVisibility());
        row.findViewById(R.id.imageview_single).performClick();
        // Tapping the image starts the player with the same address in "video_url".
        assertEquals(address, Screens.started(home).getStringExtra("video_url"));
    }

    @Test
    public void nearbyMarksTheTrendsAroundTheFixOnly() throws Exception {
        Screens.signedIn();
        // Two trends close to the fix that is sent below, and a third over two degrees of latitude
        // away. Latitude and longitude go in as strings.
        put("Trend", 0, "{\"Contents\":\"Harbour view\",\"Latitude\":\"-45.87\",\"Longitude\":\"170.50\",\"PassportId\":999}");
        put("Trend", 0, "{\"Contents\":\"Beach walk\",\"Latitude\":\"-45.90\",\"Longitude\":\"170.52\",\"PassportId\":999}");
        put("Trend", 0, "{\"Contents\":\"Far city\",\"Latitude\":\"-43.53\",\"Longitude\":\"172.63\",\"PassportId\":999}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_item02).performClick();
        // Waits until the circles tab has built its header holding image_nearby.
        await("the circles tab's header", () -> main.findViewById(R.id.image_nearby) != null);
        main.findViewById(R.id.image_nearby).performClick();
        NearLocationActivity near = Robolectric.buildActivity(NearLocationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        BDLocation fix = new BDLocation();
        fix.setLatitude(-45.87);
        fix.setLongitude(170.50);
        // LocationClient.sendFixForTest delivers the fix to the listening screen, which then looks
        // up trends around it.
        LocationClient.sendFixForTest(fix);
        Field field = NearLocationActivity.class.getDeclaredField("markers");
        field.setAccessible(true);
        // Reads the screen's private markers map once. The test polls that same object, so the
        // screen must fill it in place.
        Map<?, Trend> markers = (Map<?, Trend>) field.get(near);
        await("the near trends marked", () -> markers.size() == 2);
        Set<String> marked = new HashSet<>();
        for (Trend trend : markers.values()) {
            marked.add(trend.Contents);
        }
        assertEquals(new HashSet<>(Arrays.asList("Harbour view", "Beach walk")), marked);
    }

    @Test
    public void detailShowsTrendAndItsCommentsAndSendsLikeAndComment() {
        Screens.signedIn();
        // "[e1]" is an emoji code. CommentCount 1 matches the one comment seeded below.
        long trendId = put("Trend", 0, "{\"Contents\":\"Sunny day[e1]\",\"NickName\":\"Ann\",\"PassportId\":999,\"CommentCount\":1}");
        put("TrendComment", 0, "{\"TrendId\":" + trendId + ",\"NickName\":\"Bob\",\"Contents\":\"Nice one\"}");

        SoldeRelInFoActivity detail = openTrend(trendId);
        // Screens.texts reads the raw text, so the code characters are still found even though an
        // image is drawn over them.
        awaitShown(detail, "Sunny day[e1]");
        awaitShown(detail, "Nice one");
        assertFalse("a reader sees no 加精/置顶 panel", Screens.texts(detail.getWindow().getDecorView()).contains("加精"));
        Spanned content = (Spanned) ((TextView) detail.getWindow().getDecorView().findViewById(R.id.content)).getText();
        assertEquals("the emoji code is drawn as its picture", 1, content.getSpans(0, content.length(), ImageSpan.class).length);

        detail.findViewById(R.id.tvzan).performClick();
        await("the like on the server", () -> records("TrendLiked", "TrendId", trendId).size() == 1);
        // The like count shown goes to "1" only once the like has reached the server.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvzan)).getText().toString());

        // buttijiao brings up the comment bar whose views commentView and commentEditText hold.
        detail.findViewById(R.id.buttijiao).performClick();
        detail.commentView.findViewById(R.id.tv_send_comment).performClick();
        assertEquals("内容不能为空", Screens.toast());
        detail.commentEditText.setText("Agreed");
        detail.commentView.findViewById(R.id.tv_send_comment).performClick();
        awaitShown(detail, "Agreed");
        // get(1) is the new comment, taken after the seeded one at 0 in the order the server
        // returns them.
        assertEquals("Agreed", records("TrendComment", "TrendId", trendId).get(1).get("Contents").getAsString());
        // The comment count shown rises from the seeded 1 to 2.
        awaitShown(detail, "2评论");
    }

    @Test
    public void aRewardNeedsGoldAndIsThePublishersIncomeAndTheGiversPayWithTheTrendsCount() {
        AnonymousAccount ann = Screens.signedIn();
        StandIn.account(ann.PassportId, "{\"NickName\":\"Ann\"}");
        // Creates the trend as Ann, the current user, through the app's repository, so Ann is its
        // publisher.
        long trendId = TrendRepository.Create(0, "Hikers", "Worth it", "0", "0").data;
        // A second sign-in makes Ben the current user; he rewards Ann's trend.
        AnonymousAccount me = Screens.signedIn();
        StandIn.account(me.PassportId, "{\"NickName\":\"Ben\"}");
        SoldeRelInFoActivity detail = openTrend(trendId);
        awaitShown(detail, "Worth it");

        reward(detail);
        // Ben starts with no gold, so the reward only shows this toast.
        assertEquals("金币不足", Screens.toast());

        // Sets 30 gold both in Ben's server account and on the in-memory account object me, before
        // rewarding again.
        StandIn.account(me.PassportId, "{\"GoldValue\":30}");
        me.GoldValue = 30;
        reward(detail);
        await("the thanks", () -> "打赏成功".equals(Screens.toast()));
        assertEquals(1, records("TrendReward", "TrendId", trendId).size());
        // A reward row reads giver, receiver, the amount, then its time. %s is the sign: "-" in
        // the giver's list, "" in the receiver's. For example, Ben sees "Ben\nAnn\n-10\n<time>".
        String row = "Ben\nAnn\n%s10\n" + records("TrendReward", "TrendId", trendId).get(0).get("CreatedTime").getAsString();
        MyRewardActivity mine = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        awaitShown(mine, String.format(row, "-"));
        awaitShown(mine, "送出的金币\n10\n收到的金币\n0");
        // Switching to Ann shows the same reward from the receiving side.
        StandIn.signIn(ann);
        MyRewardActivity anns = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        awaitShown(anns, String.format(row, ""));
        awaitShown(anns, "收到的金币\n10");
        Intent trends = Screens.intent(TrendListActivity.class).putExtra("passportId", ann.PassportId)
                .putExtra(TrendListActivity.EXTRA_TREND_PAGE, "我的号外");
        // Ann's own trend list shows the trend's reward count as 1次 after the single reward.
        awaitShown(Robolectric.buildActivity(TrendListActivity.class, trends).setup().get(), "1次");
    }

    @Test
    public void reportFromTheDetailSendsTheChosenReason() {
        Screens.signedIn();
        long trendId = put("Trend", 0, "{\"Contents\":\"Spam spam\",\"PassportId\":999}");
        // A comment by another passport, to report from its row further down.
        put("TrendComment", 0, "{\"TrendId\":" + trendId + ",\"PassportId\":998,\"Contents\":\"Buy now\"}");
        SoldeRelInFoActivity detail = openTrend(trendId);
        awaitShown(detail, "Spam spam");
        awaitShown(detail, "Buy now");
        detail.findViewById(R.id.right_text).performClick();
        // right_text opens a popup. Clicking its content view starts the report screen.
        detail.popupWindow.getContentView().performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(JuBaoActivity.class.getName(), report.getComponent().getClassName());

        JuBaoActivity jubao = Robolectric.buildActivity(JuBaoActivity.class, report).setup().get();
        // Reason 1 is marked before anything is picked. Picking rela_guanggao must replace it in
        // what is sent.
        assertEquals("reason 1 shows chosen before a pick", android.view.View.VISIBLE, jubao.findViewById(R.id.imag_selsec1).getVisibility());
        jubao.findViewById(R.id.rela_guanggao).performClick();
        jubao.findViewById(R.id.right_text).performClick();
        await("the report on the server", () -> records("TrendReport", "TrendId", trendId).size() == 1);
        JsonObject sent = records("TrendReport", "TrendId", trendId).get(0);
        assertTrue(sent.toString().contains("广告、色情"));

        // Builds the first comment row straight from the adapter, without waiting for the list to
        // lay it out. imag_tan then reveals but_jubao.
        android.view.View row = detail.listadapter.getView(0, null, (ListView) detail.findViewById(R.id.hearthope_listview));
        row.findViewById(R.id.imag_tan).performClick();
        row.findViewById(R.id.but_jubao).performClick();
        JuBaoActivity commentReport = Robolectric.buildActivity(JuBaoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        commentReport.findViewById(R.id.rela_cha).performClick();
        commentReport.findViewById(R.id.right_text).performClick();
        // The comment's report is also keyed by the trend's id, so the count for it goes to 2.
        await("the comment's report on the server", () -> records("TrendReport", "TrendId", trendId).size() == 2);
        assertTrue(records("TrendReport", "TrendId", trendId).get(1).toString().contains("内容质量差"));
    }

    @Test
    public void likeWhenSignedOutOpensLogin() {
        Screens.signedIn();
        long trendId = put("Trend", 0, "{\"Contents\":\"Locked\",\"PassportId\":999}");
        SoldeRelInFoActivity detail = openTrend(trendId);
        awaitShown(detail, "Locked");
        // A static flag read by the detail screen. The finally block clears it so later tests stay
        // signed in even if the click throws.
        AppContext.hasLogout = true;
        try {
            detail.findViewById(R.id.tvzan).performClick();
        } finally {
            AppContext.hasLogout = false;
        }
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The login screen opens instead of sending, so no like reaches the server.
        assertEquals(0, records("TrendLiked", "TrendId", trendId).size());
    }

    private static SoldeRelInFoActivity openTrend(long trendId) {
        // Uses the same "trendid" long extra that the trend list passes when a row is clicked.
        Intent intent = Screens.intent(SoldeRelInFoActivity.class).putExtra("trendid", trendId);
        return Robolectric.buildActivity(SoldeRelInFoActivity.class, intent).setup().get();
    }

    /** The emoji pager's first grid page (the one it opens on), or null while it has none. */
    private static GridView firstGrid(ViewGroup pages) {
        // The pager's children are its built pages. Until the panel opens there may be none, and
        // the method returns null.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof GridView) {
                return (GridView) pages.getChildAt(i);
            }
        }
        return null;
    }

    private static void reward(SoldeRelInFoActivity detail) {
        // tv_reward_value opens the reward dialog. radio1 picks an amount and butsure confirms it.
        detail.findViewById(R.id.tv_reward_value).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio1).performClick();
        dialog.findViewById(R.id.butsure).performClick();
    }
}
