/*
 * Stand-in for the Tencent instant-messaging SDK's element kinds (not served by Maven Central).
 */
package com.tencent;

public enum TIMElemType {
    Text,
    Custom
}
