/*
 * Replacement for the live-room utilities (not served by Maven Central): dp to pixels.
 */
package apollox.utils;

import android.content.res.Resources;

public class Utils {
    private Utils() {
    }

    /** dp in pixels on this screen, rounded. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
