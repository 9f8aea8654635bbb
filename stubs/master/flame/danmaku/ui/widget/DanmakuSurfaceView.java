/*
 * Stand-in for DanmakuFlameMaster's comment overlay view (not served by Maven Central; the comment
 * renderer can't be had here): a plain view that draws nothing. It keeps its prepared, started,
 * paused and shown states and the comments added, tells the callback when prepared, and counts its
 * time from start().
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuSurfaceView extends View {
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean paused;
    private long startedAt = -1;
    /** The comments added, in order (the app adds them from a timer's thread too). */
    private final List<BaseDanmaku> danmakus = Collections.synchronizedList(new ArrayList<BaseDanmaku>());

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser) {
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        startedAt = SystemClock.uptimeMillis();
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void stop() {
        startedAt = -1;
        prepared = false;
    }

    public void restart() {
        stop();
    }

    public void release() {
        stop();
        callback = null;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public long getCurrentTime() {
        return startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt;
    }

    public void addDanmaku(BaseDanmaku item) {
        danmakus.add(item);
    }
}
