/*
 * Checks that ExpressionUtil.getExpressionString puts an ImageSpan over a face code matching the
 * given pattern only when that code has a picture, and leaves the text unchanged.
 */
package com.melnodor.zc.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressionUtilTest {

    @Test
    public void faceCodesWithADrawableBecomePictures() {
        // Both f001 and f099 match the pattern, yet only one span is expected, from 1 to 5 over
        // "f001"; f099 stays plain text.
        SpannableString text = ExpressionUtil.getExpressionString(RuntimeEnvironment.getApplication(),
                "我f001你f099", "f0[0-9]{2}|f10[0-7]");

        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));
        assertEquals("我f001你f099", text.toString());
    }
}
