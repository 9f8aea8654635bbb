/*
 * Stand-in for the Tencent instant-messaging SDK's conversation kinds (not served by Maven Central).
 */
package com.tencent;

public enum TIMConversationType {
    Group
}
