package com.melnodor.zc.utils;

import android.content.Context;

/**
 * The update offered to the user: the package address of the newer version.
 */
public class UpdateManager {
    private final Context mContext;
    private final String apkUrl;

    public UpdateManager(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }
}
