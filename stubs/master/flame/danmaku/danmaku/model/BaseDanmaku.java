/*
 * Stand-in for DanmakuFlameMaster's comment item (not served by Maven Central): the fields the
 * callers fill in.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public CharSequence text;
    public int padding;
    public int priority;
    public boolean isLive;
    public long time;
    public float textSize;
    public int textColor;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
