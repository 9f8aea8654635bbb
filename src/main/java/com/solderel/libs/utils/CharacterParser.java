package com.solderel.libs.utils;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin, for sorting and indexing names by letter.
 */
public class CharacterParser {
	private static CharacterParser instance;

	private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * Chinese characters become their pinyin in lower case without tone marks, joined without
	 * spaces; other characters stay as they are: "张三a" gives "zhangsana". A run of Chinese
	 * characters is spelled as a whole, so a word picks the reading it has in that word.
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		int start = 0;
		while (start < chs.length()) {
			boolean han = isHan(chs.codePointAt(start));
			int end = start;
			while (end < chs.length() && isHan(chs.codePointAt(end)) == han) {
				end += Character.charCount(chs.codePointAt(end));
			}
			String run = chs.substring(start, end);
			buffer.append(han ? toLatin.transliterate(run).replace(" ", "") : run);
			start = end;
		}
		return buffer.toString();
	}

	private static boolean isHan(int codePoint) {
		return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
	}
}
