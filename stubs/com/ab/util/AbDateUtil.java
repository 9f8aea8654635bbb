/*
 * Replacement for the andbase library's AbDateUtil (not served by Maven Central): formats a time.
 */
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AbDateUtil {
    public static final String dateFormatYMD = "yyyy-MM-dd";

    private AbDateUtil() {
    }

    /** The time (milliseconds since 1970) in the given SimpleDateFormat pattern, local time zone. */
    public static String getStringByFormat(long milliseconds, String format) {
        return new SimpleDateFormat(format).format(new Date(milliseconds));
    }
}
