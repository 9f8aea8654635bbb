/*
 * Stand-in for DanmakuFlameMaster's Bilibili-format parser (not served by Maven Central): no
 * comment is drawn here, so it reads none and gives an empty list.
 */
package master.flame.danmaku.danmaku.parser.android;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BiliDanmukuParser extends BaseDanmakuParser {
    @Override
    protected Danmakus parse() {
        return new Danmakus();
    }
}
