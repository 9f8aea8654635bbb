/*
 * Stand-in for the Umeng social SDK's per-platform share content (not served by Maven Central):
 * keeps the text, title, link and image it is given.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    public void setShareContent(String text) {
        shareContent = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }
}
