package com.solderel.libs.utils;

import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

public class TextUtil {

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Also true for text of spaces only.
	 */
	public static boolean isNullOrBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * True when the view shows nothing but spaces.
	 */
	public static boolean isTextViewEmpty(TextView view) {
		return isNullOrBlank(view.getText().toString());
	}

	/**
	 * The last item, the paging cursor of the lists; null for a null or empty list.
	 */
	public static <T> T getLastElement(List<T> list) {
		return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/**
	 * Counts from 10000 on are shown in 万 with at most one decimal, cut, not rounded up: 9999
	 * gives "9999", 12345 gives "1.2万", 20000 gives "2万".
	 */
	public static String turnNumberUnit(int number) {
		if (number < 10000) {
			return String.valueOf(number);
		}
		DecimalFormat format = new DecimalFormat("0.#");
		format.setRoundingMode(RoundingMode.DOWN);
		return format.format(number / 10000.0) + "万";
	}

	/**
	 * UTF-8 form encoding for a URL parameter; null gives "".
	 */
	public static String urlEncode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
