/*
 * Stand-in for DanmakuFlameMaster's styled-text drawer (not served by Maven Central).
 */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer {
}
