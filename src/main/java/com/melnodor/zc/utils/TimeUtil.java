/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and turns a timestamp
 * into a short Chinese label. getPostTimeStr measures elapsed milliseconds back from the end of
 * today, while transferTime compares calendar fields. Each formatting or parsing method builds its
 * own SimpleDateFormat in the default time zone, so no formatter is shared.
 */
package com.melnodor.zc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String formatCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(System.currentTimeMillis());
    }

    public static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return format.format(time);
    }

    public static String formatTime(long time, String formatString){
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        return format.format(time);
    }

    public static String formatTime(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(time);
    }

    public static String getPostTimeStr(long longTime) {
        Date date = new Date(longTime);
        //获取时间字符串
        String strDate = formatTime(longTime);
        // Moving today to 23:59:59 makes the interval count back from the end of today, so a time
        // earlier today gives under 24 hours and one from yesterday under 48.
        Date today = new Date();
        today.setHours(23);
        today.setMinutes(59);
        today.setSeconds(59);

        //15分钟以内都算“刚刚”
        long interval = today.getTime() - date.getTime();
        // Checked first, so anything within 15 minutes of now shows 刚刚 even across midnight; a
        // future time also passes because the difference is negative.
        boolean isFewMinutes = System.currentTimeMillis() - date.getTime() <= 1000 * 60 * 15;
        boolean isToday = interval / (1000 * 60 * 60 * 24) == 0;
        boolean isYestoday = interval / (1000 * 60 * 60 * 24 * 2) == 0;
        String resultString = null;
        if (isFewMinutes) {
            resultString = "刚刚";
        } else if (isToday) {
            // Example: at 10:00 a post from 09:30 is 30 minutes old with an interval of about 14.5
            // hours, so isToday holds, and substring(11) of "yyyy-MM-dd HH:mm" leaves 09:30.
            resultString = strDate.substring(11);
        } else if (isYestoday) {
            resultString = "昨天";
        } else {
            // 3天前到1个月以前，显示 月-日
            boolean isDate = interval / (60 * 60 * 24 * 30) / 1000 == 0;
            // Both branches give month-day, so any time 48 hours or more before the end of today
            // shows as MM-dd.
            if (isDate) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
                resultString = sdf.format(date);
            } else {
                //1个月以前也显示：月-日
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
                resultString = sdf.format(date);
            }
        }

        return resultString;
    }

    /**
     * Returns null when the text does not match "yyyy-MM-dd HH:mm".
     */
    public static String getPostTimeStr(String formattedTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("ENGLISH", "CHINA"));
        String dateString = null;
        try {
            Date myDate = sdf.parse(formattedTime);
            dateString = getPostTimeStr(myDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * On a parse failure the current time is returned, so a bad string looks like now.
     */
    public static Date parseTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String transferTime(long longTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        SimpleDateFormat formatter1 = new SimpleDateFormat("MM-dd", Locale.CHINA);
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm", Locale.CHINA);

        Date d1 = new Date(longTime);
        Date d2 = new Date();

        // 当前时间
        Calendar now = Calendar.getInstance();

        // 服务器返回的时间
        Calendar sysDate = Calendar.getInstance();
        sysDate.setTime(d1);

        now.setTime(d2);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);
        Calendar dayBefore = (Calendar) now.clone();
        dayBefore.add(Calendar.DATE, -2);

        String result = "";
        // Order matters: an earlier year wins first, so on 1 January a time from 31 December shows
        // yyyy-MM-dd rather than 昨天.
        if (sysDate.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
            result = formatter.format(d1);
        } else if (isSameDay(sysDate, dayBefore)) {
            result = "前天";
        } else if (isSameDay(sysDate, yesterday)) {
            result = "昨天";
        } else if (sysDate.get(Calendar.MONTH) == now.get(Calendar.MONTH) && sysDate.get(Calendar.DATE) == now.get(Calendar.DATE)) {
            result = formatter2.format(d1);
        } else {
            result = formatter1.format(d1);
        }

        return result;
    }

    /**
     * Same day means equal year and day-of-year; time of day is ignored.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 根据 formattedTime 格式 formattedString 获得毫秒数
     * @param formattedTime 时间字符串
     * @param formattedString 格式字符串
     */
    public static long getTimeFromFormattedStr(String formattedTime, String formattedString) {
        SimpleDateFormat sdf;
        long time;
        try {
            sdf = new SimpleDateFormat(formattedString, new Locale("ENGLISH", "CHINA"));
            Date myDate = sdf.parse(formattedTime);
            time = myDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 marks failure and cannot be told apart from the epoch itself.
            time = 0;
        }
        return time;
    }

}
