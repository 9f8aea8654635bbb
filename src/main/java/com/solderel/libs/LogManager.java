package com.solderel.libs;

import android.util.Log;

import java.util.Locale;

/**
 * Hands out loggers by tag; a message with arguments is a String.format pattern.
 */
public class LogManager {
	private static final String DEFAULT_TAG = "Solderel";

	public static Logger getLogger() {
		return getLogger(DEFAULT_TAG);
	}

	public static Logger getLogger(String tag) {
		return new Logger(tag);
	}

	public static class Logger {
		private final String tag;

		Logger(String tag) {
			this.tag = tag;
		}

		public void v(String message, Object... args) {
			Log.v(tag, format(message, args));
		}

		public void d(String message, Object... args) {
			Log.d(tag, format(message, args));
		}

		public void i(String message, Object... args) {
			Log.i(tag, format(message, args));
		}

		public void w(String message, Object... args) {
			Log.w(tag, format(message, args));
		}

		private static String format(String message, Object... args) {
			// Without arguments the text is logged as it is, so a literal % needs no escaping.
			return args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
		}
	}
}
