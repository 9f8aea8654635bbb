/*
 * Opened-notification payload; Model holds the parsed ModelType and ModelKey extras.
 */
package com.melnodor.zc.libs.receiver;

public class PushMessage {
    public class ExtraModel {
        public String ModelType;
        public String ModelKey;
    }

    public ExtraModel Model;
}
