/*
 * Stand-in for the ijkplayer media player type and its listeners (not served by Maven Central).
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    /** Info code: the player is waiting for data. */
    int MEDIA_INFO_BUFFERING_START = 701;

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
}
