package com.melnodor.zc;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.Map;

/**
 * Ends the auto-play threads of the poster galleries (view.CustomGallery) when a test ends, as the
 * end of the app's process would: they tick forever, and a tick that reaches a gallery of an
 * earlier test starts a fling whose animation never ends under Robolectric's paused clock.
 */
public class StopGalleryPlayers extends RunListener {
    @Override
    public void testFinished(Description description) {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.melnodor.zc.view.CustomGallery")) {
                    thread.getKey().interrupt();
                    break;
                }
            }
        }
    }
}
