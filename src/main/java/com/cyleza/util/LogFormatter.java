package com.cyleza.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formatter of the log files: "yyyy-MM-dd HH:mm:ss.SSS LEVEL message". It adds no line end,
 * because the callers end their messages themselves.
 */
public class LogFormatter extends Formatter {
	private static LogFormatter instance;

	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

	public static synchronized LogFormatter instance() {
		if (instance == null) {
			instance = new LogFormatter();
		}
		return instance;
	}

	@Override
	public synchronized String format(LogRecord record) {
		return sdf.format(new Date(record.getMillis())) + " " + record.getLevel() + " "
				+ formatMessage(record);
	}
}
