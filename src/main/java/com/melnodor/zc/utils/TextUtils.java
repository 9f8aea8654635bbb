/*
 * Reports whether text is null, empty, or only whitespace after trimming.
 */
package com.melnodor.zc.utils;

public class TextUtils {
    /**
     * 检查一串文本是否为空，或者都是空格。
     */
    public static boolean isEmptyOrSpacing(String text) {
        return android.text.TextUtils.isEmpty(text) || text.trim().length() == 0;
    }
}
