/*
 * Stand-in for the Tencent cloud upload SDK's uploaded-file description (not served by Maven
 * Central).
 */
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
}
