/*
 * Hosts LiveFragment or RecommendFragment in a bare FragmentActivity and feeds them records
 * through StandIn.put. A live row's button must start KTVActivity with the video's id, and the
 * recommend page must list its grid sections and their content. A gallery poster must still open
 * VideoDetailActivity after a pull to refresh fails with no network. The show helper adds the
 * fragment and then polls, advancing both main-looper time and real time, until the list has an
 * adapter.
 */
package com.melnodor.zc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.Screens;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.activity.KTVActivity;
import com.melnodor.zc.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The live list under its banner of coming lives: a live row opens its KTV room with the video id.
 * The video tab's first page lists the editor's sections.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void tappingALiveRowEntersItsRoom() throws Exception {
        String ids = StandIn.put("Vedio", 0, "{\"Title\":\"Tonight live\",\"VedioTypeValue\":2,\"ViewCount\":12,"
                + "\"CircleName\":\"Singers\",\"Banner\":\"http://files.example/live.png\"}");
        // Keeps only the digits of the answer as the video id, e.g. an answer {"ids":[37]} leaves
        // "37"; this holds only while the answer carries a single number.
        String videoId = ids.replaceAll("\\D", "");
        StandIn.put("LiveBanner", 0, "{\"Title\":\"Coming up\",\"LiveShortTimeText\":\"20:00\","
                + "\"Banner\":\"http://files.example/soon.png\"}");
        FragmentActivity host = show(new LiveFragment(), R.id.hearthope_listview);
        ListView list = (ListView) host.findViewById(R.id.hearthope_listview);
        assertNotNull(list.getAdapter());

        ViewPager banners = (ViewPager) host.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, banners.getVisibility());
        // The banner's page title joins LiveShortTimeText and Title with a bar, so "20:00" and
        // "Coming up" give "20:00|Coming up".
        assertEquals("20:00|Coming up", banners.getAdapter().getPageTitle(0).toString());
        ListAdapter rows = list.getAdapter();
        // With header views, getAdapter returns a wrapping adapter that puts the headers first, so
        // position getHeaderViewsCount() is the first live row.
        View row = rows.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Tonight live", ((TextView) row.findViewById(R.id.tv_jianjie)).getText().toString());
        // The tap goes to the row's imag_yin view, not to the row, to enter the room.
        row.findViewById(R.id.imag_yin).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(KTVActivity.class.getName(), started.getComponent().getClassName());
        // The id is compared as a String extra named videoId, so a long extra under that key would
        // read as null here.
        assertEquals(videoId, started.getStringExtra("videoId"));
    }

    @Test
    public void recommendPageShowsItsSectionsWithOneThatHasNoVideoYet() throws Exception {
        // Two GridModules, one with an empty Content list, check that a section still shows its
        // name with nothing under it; the OtherModules entries are empty.
        StandIn.put("Recommend", 0, "{\"OtherModules\":[{\"Content\":[]},{\"Content\":[]}],\"GridModules\":["
                + "{\"Name\":\"Coming soon\",\"FillType\":2,\"Content\":[]},{\"Name\":\"Replays\",\"FillType\":2,"
                + "\"Content\":[{\"VedioId\":1,\"VedioTypeValue\":3,\"VedioTypeText\":\"回放\",\"Title\":\"Encore night\"}]}]}");
        FragmentActivity host = show(new RecommendFragment(), R.id.list);
        // Advances main-looper time once more after the adapter exists, before the shown text is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        String shown = Screens.shown(host);
        // The two section names must appear as neighbouring entries in the text Screens.shown
        // returns, with the replay's title and type text after.
        assertTrue(shown, shown.contains("|Coming soon|Replays|"));
        assertTrue(shown, shown.contains("|Encore night|回放|"));
    }

    @Test
    public void aGalleryPosterStillOpensItsVideoAfterARefreshFailsOffline() throws Exception {
        StandIn.put("Recommend", 0, "{\"OtherModules\":[{\"Content\":[{\"VedioId\":5,\"VedioTypeValue\":3,"
                + "\"Title\":\"Encore night\"}]},{\"Content\":[]}],\"GridModules\":[]}");
        FragmentActivity host = show(new RecommendFragment(), R.id.list);
        ConnectivityManager net = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the refresh finds no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        ListView list = (ListView) host.findViewById(R.id.list);
        // A drag of 200 dp converted to pixels by the screen density, e.g. 400 px at density 2.0.
        float pull = 200 * host.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and x = 10, forming a single pull from y = 0 down
        // to y = pull.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, pull, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, pull, 0));
        // Polls at most 200 times, each with 50 ms of looper time and 50 ms of real time, about 10
        // s in all, until the offline toast appears.
        for (int i = 0; i < 200 && !"网络不可用".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

        ((AdapterView<?>) host.findViewById(R.id.home_gallery)).performItemClick(null, 0, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        // The id must arrive as a long extra under the key "Video id"; the default 0 would fail
        // against 5 if it were missing.
        assertEquals(5, started.getLongExtra("Video id", 0));
    }

    /** A host screen showing the fragment, once the fragment's list has its adapter (or 10 s have gone). */
    private static FragmentActivity show(Fragment fragment, int listId) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist for the
        // findViewById call that follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) host.findViewById(listId);
        // 200 rounds of 50 ms make the 10 s limit; the host is returned even if no adapter came,
        // leaving the caller's assertions to fail.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return host;
    }
}
