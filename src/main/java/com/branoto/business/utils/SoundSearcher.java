package com.branoto.business.utils;

import android.text.TextUtils;

/**
 * 한글 초성 검색: a keyword matches a run of characters in a value, where an initial-consonant
 * jamo (ㄱ…ㅎ) in the keyword matches any Hangul syllable starting with that consonant and every
 * other character must be equal.
 */
public class SoundSearcher {

	private static final char HANGUL_BEGIN = 0xAC00;
	/**
	 * U+AC00 to U+D7A3 holds 11172 syllables: 19 initials times 588.
	 */
	private static final char HANGUL_END = 0xD7A3;
	/** Syllables per initial consonant: 21 vowels * 28 finals. */
	private static final int INITIAL_STEP = 588;
	/**
	 * Order and count (19) must follow the syllable blocks, since a jamo's index here is compared
	 * with a block number.
	 */
	private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";

	private static boolean matchChar(char value, char search) {
		int initial = INITIALS.indexOf(search);

		if(initial >= 0 && value >= HANGUL_BEGIN && value <= HANGUL_END) {
			// Example: 정 is 0xC815; (0xC815 - 0xAC00) / 588 = 7189 / 588 = 12, the index of ㅈ.
			return (value - HANGUL_BEGIN) / INITIAL_STEP == initial;
		}
		return value == search;
	}

	/** Index of the first run of value that search matches, or -1. */
	private static int indexOf(String value, String search) {
		if(value == null || search == null) {
			return -1;
		}

		// An empty search matches at 0, so matchString is true and getTextHtml wraps an empty run.
		for(int start = 0; start + search.length() <= value.length(); start++) {
			int i = 0;

			while(i < search.length() && matchChar(value.charAt(start + i), search.charAt(i))) {
				i++;
			}
			if(i == search.length()) {
				return start;
			}
		}
		return -1;
	}

	public static boolean matchString(String value, String search) {
		return indexOf(value, search) >= 0;
	}

	/**
	 * value as HTML with its first match in the accent colour, or "" when search does not match.
	 */
	public static String getTextHtml(String value, String search) {
		int start = indexOf(value, search);

		if(start < 0) {
			return "";
		}

		int end = start + search.length();
		// Each part is escaped on its own so the font tag stays markup; the match spans exactly
		// search.length() chars.
		return TextUtils.htmlEncode(value.substring(0, start))
				+ "<font color=\"#ef5f4b\">" + TextUtils.htmlEncode(value.substring(start, end)) + "</font>"
				+ TextUtils.htmlEncode(value.substring(end));
	}
}
