/*
 * Stand-in for the Tencent instant-messaging SDK's log levels (not served by Maven Central).
 */
package com.tencent;

public enum TIMLogLevel {
    OFF,
    ERROR,
    WARN,
    INFO,
    DEBUG
}
