/*
 * Stand-in for the Umeng share and third-party sign-in controller (not served by Maven Central;
 * the sign-in and share services can't be reached here). Share content is kept, but nothing is
 * ever shared; sign-in never succeeds: the listener hears onStart, then onError.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    /** Status the platform-info listener gets when no platform answered. */
    private static final int NO_PLATFORM = -1;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMediaObject shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    /** No share panel opens: no platform is available. */
    public void openShare(Activity activity, boolean forceLogin) {
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(new SocializeException("sign-in with " + platform + " is not available"),
                platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(NO_PLATFORM, null);
    }
}
