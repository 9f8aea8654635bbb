package com.melnodor.zc.utils;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pictures of wishes not yet sent, kept by wish id: the Base64 text (pictures joined by commas)
 * and the bitmaps decoded from it.
 */
public class BitmapUtil {
    public static final Map<String, String> tempBase64 = Collections.synchronizedMap(new HashMap<String, String>());
    public static final Map<String, List<Bitmap>> tempBitmap = Collections.synchronizedMap(new HashMap<String, List<Bitmap>>());

    public static Bitmap base64ToBitmap(String base64Data) {
        return AndroidUtil.base64ToBitmap(base64Data);
    }
}
