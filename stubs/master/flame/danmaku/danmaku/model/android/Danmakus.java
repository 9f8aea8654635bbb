/*
 * Stand-in for DanmakuFlameMaster's comment list (not served by Maven Central).
 */
package master.flame.danmaku.danmaku.model.android;

public class Danmakus {
}
