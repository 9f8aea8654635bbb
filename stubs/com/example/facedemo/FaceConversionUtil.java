/*
 * Replacement for the emoji panel classes the app took from a face demo (not served by Maven
 * Central): loads the emoji list from the asset "emoji" (one "drawable_name,[code]" a line), cuts
 * it into pages of 20 emoji plus the delete key (drawable face_del_icon), and turns the codes in a
 * text into image spans.
 */
package com.example.facedemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceConversionUtil {
    private static final String TAG = "FaceConversionUtil";
    private static final String EMOJI_FILE = "emoji";
    private static final int PAGE_SIZE = 20;
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static FaceConversionUtil instance;

    /** Every emoji of the list, in file order. */
    public static List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
    /** The pages: PAGE_SIZE emoji each, then the delete key. */
    public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();
    private final Map<String, Integer> codeToDrawable = new HashMap<String, Integer>();

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /** The pages, read from the asset first if not loaded yet. */
    public List<List<ChatEmoji>> getEmojiLists(Context context) {
        if (emojiLists.isEmpty()) {
            getFileText(context);
        }
        return emojiLists;
    }

    /** (Re)reads the emoji list from the asset. */
    public synchronized void getFileText(Context context) {
        List<ChatEmoji> all = new ArrayList<ChatEmoji>();
        Map<String, Integer> map = new HashMap<String, Integer>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(EMOJI_FILE), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] parts = line.trim().split(",", 2);
                    if (parts.length < 2) {
                        continue;
                    }
                    int id = drawableId(context, parts[0].trim());
                    if (id != 0) {
                        all.add(new ChatEmoji(id, parts[1].trim()));
                        map.put(parts[1].trim(), id);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "emoji list not read", e);
        }
        List<List<ChatEmoji>> pages = new ArrayList<List<ChatEmoji>>();
        int deleteId = drawableId(context, "face_del_icon");
        for (int start = 0; start < all.size(); start += PAGE_SIZE) {
            List<ChatEmoji> page = new ArrayList<ChatEmoji>(all.subList(start, Math.min(start + PAGE_SIZE, all.size())));
            page.add(new ChatEmoji(deleteId, ""));
            pages.add(page);
        }
        codeToDrawable.clear();
        codeToDrawable.putAll(map);
        emojis.clear();
        emojis.addAll(all);
        emojiLists.clear();
        emojiLists.addAll(pages);
    }

    /** The text with each known emoji code shown as its picture, about the height of a line. */
    public SpannableString getExpressionString(Context context, String text) {
        if (codeToDrawable.isEmpty()) {
            getFileText(context);
        }
        SpannableString result = new SpannableString(text == null ? "" : text);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        Matcher m = CODE.matcher(result);
        while (m.find()) {
            Integer id = codeToDrawable.get(m.group());
            if (id == null) {
                continue;
            }
            Drawable d = context.getResources().getDrawable(id);
            d.setBounds(0, 0, size, size);
            result.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    private static int drawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
