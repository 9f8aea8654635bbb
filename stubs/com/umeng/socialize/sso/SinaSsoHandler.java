/*
 * Stand-in for the Umeng social SDK's Sina Weibo handler (not served by Maven Central).
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
