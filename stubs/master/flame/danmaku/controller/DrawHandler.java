/*
 * Stand-in for DanmakuFlameMaster's draw controller (not served by Maven Central): only its
 * callback type is used.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    private DrawHandler() {
    }

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);
    }
}
