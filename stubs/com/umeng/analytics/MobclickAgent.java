/*
 * Stand-in for the Umeng analytics agent (not served by Maven Central): page visits are accepted
 * and recorded nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
