/*
 * Checks SoundSearcher's matching and its HTML rendering. In matching, a keyword of Korean initial
 * consonants matches syllables that begin with them in an unbroken run, and any other character
 * must be equal. The HTML rendering escapes the value and colours only the first match.
 */
package com.branoto.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundSearcherTest {

	@Test
	public void initialConsonantsMatchAContiguousRunOfSyllables() {
		assertTrue(SoundSearcher.matchString("홍길동", "ㄱㄷ"));
		assertTrue(SoundSearcher.matchString("홍길동", "홍ㄱ"));
		assertTrue(SoundSearcher.matchString("홍길동", "길"));
		// Both consonants occur, but a syllable lies between them, so there is no contiguous run
		// and no match.
		assertFalse(SoundSearcher.matchString("홍길동", "ㅎㄷ"));
		assertFalse(SoundSearcher.matchString("홍길동", "ㄴ"));
	}

	@Test
	public void otherCharactersMustBeEqual() {
		assertTrue(SoundSearcher.matchString("010-1234-5678", "1234"));
		assertFalse(SoundSearcher.matchString("010-1234-5678", "12345"));
		assertFalse(SoundSearcher.matchString("ab", "abc"));
	}

	@Test
	public void nullValueOrKeywordNeverMatches() {
		assertFalse(SoundSearcher.matchString(null, "ㄱ"));
		assertFalse(SoundSearcher.matchString("홍길동", null));
		assertEquals("", SoundSearcher.getTextHtml(null, "ㄱ"));
	}

	@Test
	public void htmlHighlightsTheFirstMatchAndEscapesTheRest() {
		assertEquals("&lt;b&gt;홍<font color=\"#ef5f4b\">길동</font>",
				SoundSearcher.getTextHtml("<b>홍길동", "ㄱㄷ"));
		// With no match the result is an empty string, not the escaped plain value.
		assertEquals("", SoundSearcher.getTextHtml("홍길동", "ㅂ"));
	}
}
