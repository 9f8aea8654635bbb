/*
 * Robolectric tests of VideoPlayerActivity and PlayActivity, opened with the extras the trend
 * screens pass. The video test registers the clip with ShadowMediaPlayer, fires the surface
 * callbacks itself so playback starts, and checks the player and that lifting a finger closes the
 * screen. An empty address only shows a toast. The picture test starts StandIn, sets up the shared
 * image loader, opens the viewer on the second picture and saves it to external storage.
 */
package com.melnodor.zc.activity;

import static com.melnodor.zc.activity.LiveRooms.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.StandIn;
import com.melnodor.zc.view.MyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The video player and the picture viewer, opened as the trend screens open them. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Test
    public void videoPlaysOnItsSurfaceAndALiftedFingerCloses() {
        String url = "http://files.example/video/clip.mp4";
        // MediaInfo gives the clip a 10-second duration and no preparation delay, so it is
        // prepared as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                        .putExtra("video_url", url)).setup().get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surface_view);
        // The holder Robolectric gives the view never creates a surface itself, so each registered
        // callback gets surfaceCreated here.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the posted prepare work, after which the progress view is hidden and playback has
        // started.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.video_progress).getVisibility());
        // Read from the activity's private "mediaplayer" field.
        MediaPlayer player = (MediaPlayer) org.robolectric.util.ReflectionHelpers.getField(activity, "mediaplayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at (10, 10) is enough to finish the screen.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoWithoutAnAddressSaysSo() {
        Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("video_url", ""))
                .setup();
        // An empty "video_url" shows this toast at setup.
        assertEquals("视频资源不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesArePagedFromTheTappedOneAndTheShownOneDownloads() throws Exception {
        StandIn.start();
        // the screens that open it (trend details, wish lists) have set up the shared image loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        String[] pictures = {"http://files.example/standin/pic/one.png", "http://files.example/standin/pic/two.png"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("PicArray", pictures);
        // Index is zero-based, so 1 opens the second picture and the title reads "2/2".
        intent.putExtra("Index", 1);
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();

        assertEquals("2/2", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        MyViewPager pager = (MyViewPager) activity.findViewById(R.id.guidePages);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The save button downloads only the picture on display, named after the last part of its
        // address.
        activity.findViewById(R.id.imagfabu).performClick();
        final File saved = new File(Environment.getExternalStorageDirectory(), "ISolderel/Pictures/two.png");
        waitFor(() -> "已下载到 /Pictures 目录下".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        // The other picture must not be saved alongside.
        assertFalse(new File(saved.getParentFile(), "one.png").exists());
    }
}
