/*
 * Reads the runtime mode from app metadata on first use, defaulting to debug, and reports whether
 * it equals public.
 */
package com.melnodor.zc.app;

import com.solderel.libs.utils.AppConfigUtil;
import com.solderel.libs.utils.TextUtil;

/**
 * 记录当前运行模式的类（测试环境 or 发布环境）
 */
public class AppEnvironment {
    private static final String RUNTIME_MODE_KEY = "environment:runtime_mode";

    private static final String MODE_PUBLIC = "public";
    private static final String MODE_DEBUG = "debug";
    /**
     * Public and unguarded, so a value set before the first call skips the metadata lookup.
     */
    public static String Mode;

    public static boolean isPublicMode() {
        if (Mode == null) {
            Mode = AppConfigUtil.getMetaData(RUNTIME_MODE_KEY);
            if (TextUtil.isNullOrEmpty(Mode)) {
                Mode = MODE_DEBUG;
            }
        }
        return Mode.equals(MODE_PUBLIC);
    }
}
