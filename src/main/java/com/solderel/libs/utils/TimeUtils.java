/*
 * Converts between date strings and epoch milliseconds and formats durations. Each call creates a
 * new SimpleDateFormat with Locale.CHINA, so no formatter is shared between calls. A parse failure
 * is printed and turned into a fixed return value rather than thrown.
 */
package com.solderel.libs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static String DATE_FORMAT_NO_DIVIDER = "yyyyMMdd";

    /**
     * Parses destTimeStr as yyyy-MM-dd HH:mm and returns its distance from now in ms, negative
     * once that moment has passed; a parse failure returns -1, the same as a target 1 ms in the
     * past.
     */
    public static long getRestTimeToday(String destTimeStr) {
        long restMilliTime = -1;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT + " HH:mm", Locale.CHINA);
        try {
            long destMilliTime = sdf.parse(destTimeStr).getTime();
            long currentTime = System.currentTimeMillis();
            restMilliTime = destMilliTime - currentTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return restMilliTime;
    }

    public static String getYMDTimeString(long milliTime) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        return format.format(milliTime);
    }

    /**
     * Splits a duration into days, hours, minutes and seconds, each zero-padded to two digits with
     * no separator: 90061000 ms gives 01010101. Days above 99 widen the first field.
     */
    public static String milli2Day(long milli) {
        return String.format(
                "%02d%02d%02d%02d",
                TimeUnit.MILLISECONDS.toDays(milli),
                TimeUnit.MILLISECONDS.toHours(milli)
                        - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS
                        .toDays(milli)),
                TimeUnit.MILLISECONDS.toMinutes(milli)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(milli)),
                TimeUnit.MILLISECONDS.toSeconds(milli)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(milli)));
    }

    /**
     * Returns 0 on a parse failure, the same value as the epoch itself.
     */
    public static long getMilliTime(String formatTime, String format) {
        long milliTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            milliTime = sdf.parse(formatTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliTime;
    }
}
