/*
 * Pins small TextUtil and CharacterParser behaviours: large counts in 万, the last list item as the
 * paging cursor, blank versus empty, URL encoding and pinyin spelling.
 */
package com.solderel.libs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class TextUtilTest {

    @Test
    public void countsFromTenThousandAreShownInWanCutToOneDecimal() {
        assertEquals("9999", TextUtil.turnNumberUnit(9999));
        // 12999 is 1.2999 万, cut rather than rounded to 1.2; 20000 gives "2万" with no ".0".
        assertEquals("1.2万", TextUtil.turnNumberUnit(12999));
        assertEquals("2万", TextUtil.turnNumberUnit(20000));
    }

    @Test
    public void pagingCursorIsTheLastItemAndNullForAnEmptyList() {
        assertEquals("c", TextUtil.getLastElement(Arrays.asList("a", "b", "c")));
        assertNull(TextUtil.getLastElement(Collections.<String>emptyList()));
    }

    @Test
    public void blankSearchKeysCountAsEmpty() {
        assertTrue(TextUtil.isNullOrBlank("  "));
        // isNullOrEmpty treats spaces as content, while isNullOrBlank does not.
        assertFalse(TextUtil.isNullOrEmpty("  "));
        // The space becomes "+", and 星 becomes its UTF-8 bytes, percent-encoded.
        assertEquals("%E6%98%9F+a", TextUtil.urlEncode("星 a"));
    }

    @Test
    public void namesAreSpelledInPinyinForTheLetterIndex() {
        assertEquals("zhangsana", CharacterParser.getInstance().getSelling("张三a"));
        // 重 is spelled chong here, the reading used in 重庆.
        assertEquals("chongqing", CharacterParser.getInstance().getSelling("重庆"));
        // Characters that are not Chinese pass through unchanged, as "a" does above.
        assertEquals("123", CharacterParser.getInstance().getSelling("123"));
    }
}
