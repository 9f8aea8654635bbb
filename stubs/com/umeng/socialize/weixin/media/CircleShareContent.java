/*
 * Stand-in for the Umeng social SDK's WeChat Moments share content (not served by Maven Central).
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
