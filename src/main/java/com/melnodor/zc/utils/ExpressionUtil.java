package com.melnodor.zc.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the face codes of a text ("f001"...) as the drawables of the same name.
 */
public class ExpressionUtil {

    /**
     * Every match of the pattern that names a drawable becomes that picture; other matches stay
     * text.
     */
    public static SpannableString getExpressionString(Context context, String text, String pattern) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(spannable);
        while (matcher.find()) {
            String name = matcher.group().toLowerCase();
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId != 0) {
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
