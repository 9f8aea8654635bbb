/*
 * Stand-in for the Tencent instant-messaging SDK's message element (not served by Maven Central).
 */
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
