/*
 * Stand-in for the Umeng social SDK's QZone share content (not served by Maven Central).
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
