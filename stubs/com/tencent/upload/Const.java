/*
 * Stand-in for the Tencent cloud upload SDK's constants (not served by Maven Central).
 */
package com.tencent.upload;

public final class Const {
    private Const() {
    }

    public enum FileType {
        Video
    }
}
