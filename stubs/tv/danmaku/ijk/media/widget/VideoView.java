/*
 * Stand-in for the ijkplayer video view (not served by Maven Central; the native player can't be
 * had here): a plain view that plays nothing. start() with a source set tells the info listener
 * that the player is waiting for data, and no data ever comes; no video size is known.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends View {
    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private String path;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void start() {
        if (path != null && infoListener != null) {
            infoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        }
    }

    public void stopPlayback() {
        path = null;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
