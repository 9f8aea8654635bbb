/*
 * Replacement for the andbase library's AbViewUtil (not served by Maven Central): dp to pixels.
 */
package com.ab.util;

import android.content.Context;

public class AbViewUtil {
    private AbViewUtil() {
    }

    /** dp in pixels on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
