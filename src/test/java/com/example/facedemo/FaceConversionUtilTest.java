package com.example.facedemo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceConversionUtilTest {

    @Test
    public void knownCodeBecomesImageSpanAndPagesEndWithDeleteKey() {
        Context context = RuntimeEnvironment.getApplication();
        SpannableString text = FaceConversionUtil.getInstace().getExpressionString(context, "hi[e1]x[zz]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
        assertEquals("hi[e1]x[zz]", text.toString());

        ChatEmoji last = FaceConversionUtil.getInstace().getEmojiLists(context).get(0).get(20);
        assertEquals("", last.getCharacter());
        assertEquals(context.getResources().getIdentifier("face_del_icon", "drawable", context.getPackageName()),
                last.getId());
    }
}
