/*
 * Stand-in for the Umeng social SDK's share image (not served by Maven Central): keeps the image
 * address it is given.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
