/*
 * Date helpers for text in the "yyyy/MM/dd HH:mm:ss" pattern: the current time as text, conversion
 * to epoch seconds, reformatting, a relative "time ago" label, and ordering of two timestamps.
 * Several methods first turn '-' into '/', so dash-separated dates parse with the same pattern.
 * Each call builds its own SimpleDateFormat, so no formatter is shared.
 */
package com.solderel.libs.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	
	
	public static String GetNow()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return formatter.format(new Date());
	}
	
	
	public static String Time_data(String time) {

		SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
		String times = null;
		try {

			Date date = sdr.parse(time);

			// Keeps the first 10 digits of epoch millis, which are whole seconds while the millis
			// value has 13 digits: 1700000000123 becomes "1700000000". Unparsable input returns
			// null.
			times = String.valueOf(date.getTime()).substring(0, 10);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;

	}
	
	
	/**
	 * 格式化时间：M月d日 H:mm
	 */
	public static String formatDateTime(String dateTime) {
		String strReturn;
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			String dateTime1 = dateTime.replace("-", "/");
			// The ParsePosition overload returns null instead of throwing. Formatting that null
			// then throws, and the catch returns the input unchanged, as it also does for null
			// input.
			Date dd = fmt.parse(dateTime1, pos);
			fmt = new SimpleDateFormat("M月d日 H:mm");
			strReturn = fmt.format(dd);
		} catch (Exception e) {
			strReturn = dateTime;
		}
		return strReturn;
	}
	
	
	public static String Fortime(String time) {

		String text_time = "";
		if (time == null || time.length() == 0)
			return text_time;

		SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 得到当前系统时间
		Date date;

		try {
			String dateTime = time;
			if (dateTime.indexOf("-") > 0) {
				dateTime = dateTime.replace("-", "/");
			}
			date = sdr.parse(dateTime);
			long l = curDate.getTime() - date.getTime();
			// 总小时数
			long hour = l / (1000 * 60 * 60);

			// 不足一小时部分的分钟数
			long min = l % (1000 * 60 * 60) / (60 * 1000);

			// hour is the whole elapsed hours and min the leftover minutes. For example, 5,400,000
			// ms gives 1 and 30, so "1小时前", and 600,000 ms gives 0 and 10, so "10分钟前". Future
			// times match no branch and return empty.
			if (hour > 48) {
				DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);

				text_time = formatter.format(date);

			} else if (hour >= 24 && hour <= 48) {
				text_time = "昨天";
			} else if ((hour > 0) && (hour < 24)) {
				text_time = hour + "小时前";
			} else if ((hour == 0) && (min >= 3)) {
				text_time = min + "分钟前";
			} else if ((hour == 0) && (min < 3)) {
				text_time = "刚刚";
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return text_time;
	}
	
	
	
	/**
	 * An unparsable o1 returns -1 and an unparsable o2 returns 1; o1 is checked first, so two bad
	 * inputs give -1.
	 */
	public static int Compare(String o1, String o2){
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date d1;
		try {
			d1 = f.parse(o1.replace("-", "/"));
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
		Date d2;
		try {
			d2 = f.parse(o2.replace("-", "/"));
		} catch (ParseException e) {
			e.printStackTrace();
			return 1;
		}
		return d1.compareTo(d2);
	}
}
