/*
 * Stand-in for the Tencent cloud player's video source (not served by Maven Central).
 */
package com.tencent.qcload.playersdk.util;

public class VideoInfo {
    public enum VideoType {
        MP4
    }

    public String description;
    public VideoType type;
    public String url;
}
