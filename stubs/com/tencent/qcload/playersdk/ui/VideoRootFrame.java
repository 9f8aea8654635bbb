/*
 * Stand-in for the Tencent cloud player view (not served by Maven Central; the player can't be had
 * here): a plain frame that plays nothing. play() reports the preparing state and release() the
 * idle state to onStateChanged; it never reaches a playing state and never goes full screen, so
 * the toggle handler is kept and never called.
 */
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

public class VideoRootFrame extends FrameLayout {
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;

    private UiChangeInterface toggleFullScreenHandler;

    public VideoRootFrame(Context context) {
        super(context);
    }

    public VideoRootFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRootFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void play(List<VideoInfo> videos) {
        onStateChanged(true, STATE_PREPARING);
    }

    public void release() {
        onStateChanged(false, STATE_IDLE);
    }

    public boolean isFullScreen() {
        return false;
    }

    public void setToggleFullScreenHandler(UiChangeInterface handler) {
        toggleFullScreenHandler = handler;
    }

    public void onStateChanged(boolean playWhenReady, int playbackState) {
    }
}
