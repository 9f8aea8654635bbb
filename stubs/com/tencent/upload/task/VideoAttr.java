/*
 * Stand-in for the Tencent cloud upload SDK's video attributes (not served by Maven Central).
 */
package com.tencent.upload.task;

public class VideoAttr {
    public String title;
}
