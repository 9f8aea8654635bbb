/*
 * Stand-in for DanmakuFlameMaster's display settings (not served by Maven Central): the settings
 * are taken and used for nothing, as no comment is ever drawn.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

public class DanmakuGlobalConfig {
    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    private DanmakuGlobalConfig() {
    }

    public DanmakuGlobalConfig setDanmakuStyle(int style, float value) {
        return this;
    }

    public DanmakuGlobalConfig setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuGlobalConfig setScrollSpeedFactor(float factor) {
        return this;
    }

    public DanmakuGlobalConfig setScaleTextSize(float scale) {
        return this;
    }

    public DanmakuGlobalConfig setCacheStuffer(SpannedCacheStuffer stuffer) {
        return this;
    }

    public DanmakuGlobalConfig setMaximumLines(Map<Integer, Integer> maxLines) {
        return this;
    }

    public DanmakuGlobalConfig preventOverlapping(Map<Integer, Boolean> enabled) {
        return this;
    }

    public DanmakuGlobalConfig setMaximumVisibleSizeInScreen(int maxSize) {
        return this;
    }
}
