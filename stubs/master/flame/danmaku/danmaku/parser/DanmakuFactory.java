/*
 * Stand-in for DanmakuFlameMaster's comment factory (not served by Maven Central).
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public final class DanmakuFactory {
    private DanmakuFactory() {
    }

    public static BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
