/*
 * Robolectric tests that drive the video screens against the StandIn server, which is started once
 * for the class. Each test puts its records with Screens.put, builds an activity with setup(), and
 * waits for the views with awaitShown or await. It then checks either the views or the records the
 * screen sent back through Screens.records. The server is not cleared between tests, so tests key
 * their records on System.nanoTime() where another test's rows could get in the way.
 */
package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.Screens.await;
import static com.melnodor.zc.activity.Screens.awaitShown;
import static com.melnodor.zc.activity.Screens.put;
import static com.melnodor.zc.activity.Screens.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodor.zc.MainActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.fragment.VideoCategoryFragment;
import com.solderel.app.models.AnonymousAccount;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Videos: a category's list, a video's detail with its comments, a past video with its like. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * Every test puts records into the StandIn server, so it has to be running before any of them.
     * It is started once and never reset, so records pile up across tests.
     */
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void categoryTabListsItsVideosAndOpensOne() {
        // Taking the remainder modulo 1e9 keeps the id below one billion while making it differ
        // from run to run. The Music category and its video are then unlikely to share an id with
        // categories other tests put.
        long category = System.nanoTime() % 1000000000L;
        put("VedioCategory", 0, "{\"CategoryId\":" + category + ",\"Name\":\"Music\"}");
        // put returns the new record's id, which is later compared with the long extra that the
        // list's click sends.
        long video = put("Vedio", 0, "{\"CategoryId\":" + category + ",\"Title\":\"Concert\",\"VedioTypeValue\":3,"
                + "\"VedioTypeText\":\"回放\",\"ViewCountText\":\"12\"}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "Music" tab title shows once the categories have loaded; only then is page 1
        // selected and its Concert row awaited.
        awaitShown(main, "Music");
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        awaitShown(main, "Concert");

        // The category page is a child fragment of the fragment tagged "VideoFragment"; get()
        // throws if no VideoCategoryFragment is among them.
        VideoCategoryFragment page = (VideoCategoryFragment) main.getSupportFragmentManager().findFragmentByTag("VideoFragment")
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoCategoryFragment).findFirst().get();
        ListView list = page.getListView();
        // Clicking row 0 must start VideoDetailActivity and carry the seeded video's id under the
        // "Video id" extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(video, opened.getLongExtra("Video id", 0));
    }

    @Test
    // The comments come below the player and the video's details: a phone-sized screen shows them.
    @Config(qualifiers = "h640dp")
    public void videoDetailShowsTheVideoAndItsCommentsAndSendsOne() {
        // Sending a comment needs a signed-in account.
        Screens.signedIn();
        long video = put("Vedio", 0, "{\"Title\":\"Concert\",\"CircleId\":7,\"CircleName\":\"Band\","
                + "\"ViewCountText\":\"12\",\"VedioFileUrl\":\"http://files.example/v.mp4\"}");
        // One comment is seeded, so the counter's expected values below start from 1: one send
        // gives "2", a second gives "3".
        put("VedioComment", 0, "{\"VedioId\":" + video + ",\"CircleId\":7,\"NickName\":\"Bob\",\"Contents\":\"Great show\"}");

        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                Screens.intent(VideoDetailActivity.class).putExtra("Video id", video)).setup().get();
        awaitShown(detail, "Concert");
        awaitShown(detail, "Great show");
        awaitShown(detail, "Band");

        Screens.send(detail.findViewById(R.id.comment_view), "Encore!");
        awaitShown(detail, "Encore!");
        // The records filtered by VedioId come back in put order: index 0 is the seeded comment
        // and index 1 the one just sent.
        assertEquals("Encore!", records("VedioComment", "VedioId", video).get(1).get("Contents").getAsString());
        TextView count = (TextView) detail.findViewById(R.id.tv_comment_number);
        await("two comments counted", () -> "2".equals(count.getText().toString()));
        Screens.send(detail.findViewById(R.id.comment_view), "Again!");
        await("three comments counted", () -> "3".equals(count.getText().toString()));
        // A second screen built from the same extra loads from the server again, so it shows the
        // last comment and a count of "3" only if both sends were stored.
        VideoDetailActivity again = Robolectric.buildActivity(VideoDetailActivity.class,
                Screens.intent(VideoDetailActivity.class).putExtra("Video id", video)).setup().get();
        awaitShown(again, "Again!");
        assertEquals("3", ((TextView) again.findViewById(R.id.tv_comment_number)).getText().toString());
    }

    @Test
    public void videoDetailListsTheCirclesVideosAndLikesAndCommentsOnTheVideoThatPlays() {
        AnonymousAccount me = Screens.signedIn();
        // A fresh circle id means the strip lists only the two videos this test puts.
        long circle = System.nanoTime() % 1000000000L;
        long other = put("Vedio", 0, "{\"Title\":\"Rehearsal\",\"CircleId\":" + circle + ",\"ViewCountText\":\"3\"}");
        long video = put("Vedio", 0, "{\"Title\":\"Concert\",\"CircleId\":" + circle + ",\"ViewCountText\":\"12\"}");
        // The like is owned by the signed-in account and points at Concert only, so the like icon
        // is expected red for Concert and black for Rehearsal.
        put("VedioLiked", me.AccountId, "{\"VedioId\":" + video + "}");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                Screens.intent(VideoDetailActivity.class).putExtra("Video id", video)).setup().get();
        RecyclerView strip = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // The strip row shows the ViewCountText "3" with a suffix added by the screen.
        assertEquals("3次", ((TextView) Screens.row(strip, "Rehearsal").findViewById(R.id.tv_watch_number)).getText().toString());
        ImageView like = (ImageView) detail.findViewById(R.id.image_like);
        // Clicking a strip banner switches the video that plays: the title and the like icon must
        // follow the clicked video.
        Screens.row(strip, "Rehearsal").findViewById(R.id.image_banner).performClick();
        assertEquals(R.drawable.icon_like_plus_black, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals("Rehearsal", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        Screens.row(strip, "Concert").findViewById(R.id.image_banner).performClick();
        assertEquals(R.drawable.icon_like_plus_red, shadowOf(like.getDrawable()).getCreatedFromResId());

        // With Rehearsal playing again, the like goes to Rehearsal. Concert keeps only the one
        // seeded like.
        Screens.row(strip, "Rehearsal").findViewById(R.id.image_banner).performClick();
        like.performClick();
        await("the like of the video that plays", () -> records("VedioLiked", "VedioId", other).size() == 1);
        assertEquals(1, records("VedioLiked", "VedioId", video).size());
        // The comment also goes to the video that plays, so Concert, which has no seeded comments,
        // still has none.
        Screens.send(detail.findViewById(R.id.comment_view), "Nice rehearsal");
        await("the comment on the video that plays", () -> records("VedioComment", "VedioId", other).size() == 1);
        assertEquals(0, records("VedioComment", "VedioId", video).size());
    }

    @Test
    public void videoDetailOpenedOffItsCircleListPlaysAVideoPickedFromTheList() {
        long circle = System.nanoTime() % 1000000000L;
        long other = put("Vedio", 0, "{\"Title\":\"Rehearsal\",\"CircleId\":" + circle + ",\"ViewCountText\":\"3\"}");
        // the circle's list that comes with this video holds the circle's other videos only
        long video = put("Vedio", 0, "{\"Title\":\"Concert\",\"CircleId\":" + circle + ",\"ViewCountText\":\"12\","
                + "\"CircleVedios\":[{\"VedioId\":" + other + ",\"Title\":\"Rehearsal\",\"ViewCountText\":\"3\"}]}");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                Screens.intent(VideoDetailActivity.class).putExtra("Video id", video)).setup().get();
        awaitShown(detail, "Concert");

        // This click opens the circle list that came with the video record, here holding only
        // Rehearsal.
        detail.findViewById(R.id.rl_circle_videos).performClick();
        ListView list = (ListView) detail.findViewById(R.id.video_list);
        View row = Screens.row(list, "Rehearsal");
        // The click uses the row's own position so the list's item handler sees the real row. The
        // picked row must turn activated and its title become the title that plays.
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(row.isActivated());
        assertEquals("Rehearsal", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pastVideoShowsAndSendsTheLike() {
        Screens.signedIn();
        long video = put("Vedio", 0, "{\"Title\":\"Last night\",\"ViewCount\":5,\"CircleName\":\"Band\"}");
        // a past video the server does not have: its like and share do nothing
        HistoryVideoActivity missing = Robolectric.buildActivity(HistoryVideoActivity.class,
                Screens.intent(HistoryVideoActivity.class).putExtra("videoId", 1L)).setup().get();
        // Id 1 is not a video the server holds, so the load fails with a toast. The test waits for
        // it before clicking.
        await("the failed load", () -> "不存在".equals(Screens.toast()));
        missing.findViewById(R.id.image_like).performClick();
        missing.findViewById(R.id.image_share).performClick();
        // Neither click on the failed screen may store a like for id 1.
        assertEquals(0, records("VedioLiked", "VedioId", 1).size());

        HistoryVideoActivity past = Robolectric.buildActivity(HistoryVideoActivity.class,
                Screens.intent(HistoryVideoActivity.class).putExtra("videoId", video)).setup().get();
        awaitShown(past, "Last night");
        // The numeric ViewCount 5 is shown with a prefix added by the screen.
        awaitShown(past, "观看次数：5");

        past.findViewById(R.id.image_like).performClick();
        await("the like on the server", () -> records("VedioLiked", "VedioId", video).size() == 1);

        // the comments tab opened offline loads nothing; a comment sent once back online shows
        ConnectivityManager net = (ConnectivityManager) past.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after the offline step.
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network, selecting the comments page (index 1) loads nothing.
        shadowOf(net).setActiveNetworkInfo(null);
        ((ViewPager) past.findViewById(R.id.vPager)).setCurrentItem(1);
        // The network is back before the send, so the comment reaches the server and is the only
        // one for this video.
        shadowOf(net).setActiveNetworkInfo(online);
        Screens.send(past.findViewById(R.id.comment_view), "First words");
        awaitShown(past, "First words");
        assertEquals(1, records("VedioComment", "VedioId", video).size());
    }

    @Test
    public void searchFromTheLauncherFindsTrendsThenVideos() {
        Screens.signedIn();
        // The nanoTime suffix makes the search word match only the trend and video this test puts.
        String key = "Zebra" + System.nanoTime();
        put("Trend", 0, "{\"Contents\":\"" + key + " in the trend\",\"PassportId\":999}");
        put("Vedio", 0, "{\"Title\":\"" + key + " on video\",\"VedioTypeValue\":3,\"ViewCountText\":\"1\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_search).performClick();

        // SearchActivity is built from the intent MainActivity started when the search bar was
        // clicked.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EditText field = (EditText) search.findViewById(R.id.edit_search);
        field.setText(key);
        // The search keyboard action runs the search; trend results show on the first page and
        // video results on page 1.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitShown(search, key + " in the trend");

        ((ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(1);
        awaitShown(search, key + " on video");
    }

    @Test
    public void filterFromTheVideoTabShowsItsGroupsAndTheLivesAndOpensOne() {
        // Four selection groups are put, each with one item of Id 0. The test waits for the last
        // group's title as the sign that all of them loaded.
        String[] groups = {"地区", "内容", "状态", "排行榜"};
        for (String group : groups) {
            put("Selection", 0, "{\"Title\":\"" + group + "\",\"Items\":[{\"Id\":0,\"Title\":\"全部\"}]}");
        }
        String title = "Live now " + System.nanoTime();
        // The title is unique per run, so Screens.row finds this live video's row and no other.
        long live = put("Vedio", 0, "{\"Title\":\"" + title + "\",\"VedioTypeValue\":2,\"VedioTypeText\":\"直播\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.but_shaixuan).performClick();

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        awaitShown(filter, "排行榜");
        ListView list = (ListView) filter.findViewById(R.id.listview);
        View row = Screens.row(list, title);
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent opened = shadowOf(filter).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The live screen gets the video id as a string under "videoid", not as a long.
        assertEquals(String.valueOf(live), opened.getStringExtra("videoid"));
    }
}
