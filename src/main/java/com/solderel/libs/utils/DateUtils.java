package com.solderel.libs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	public static final String dateFormatYMD = "yyyy-MM-dd";

	/**
	 * The time (milliseconds since 1970) in the pattern, in the default time zone.
	 */
	public static String getStringByFormat(long milliseconds, String format) {
		return new SimpleDateFormat(format, Locale.US).format(new Date(milliseconds));
	}
}
