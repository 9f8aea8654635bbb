/*
 * Stand-in for DanmakuFlameMaster's play clock (not served by Maven Central).
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
