/*
 * Stand-in for the Tencent instant-messaging SDK's value callback (not served by Maven Central).
 */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
