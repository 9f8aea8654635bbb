/*
 * Stand-in for the Umeng social SDK's WeChat handler (not served by Maven Central): keeps its title
 * and whether it posts to Moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private String title;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId) {
    }

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
