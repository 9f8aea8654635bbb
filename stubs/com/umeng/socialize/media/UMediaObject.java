/*
 * Stand-in for the Umeng social SDK's shareable media type (not served by Maven Central).
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
