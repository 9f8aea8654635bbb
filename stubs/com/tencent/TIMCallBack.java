/*
 * Stand-in for the Tencent instant-messaging SDK's result callback (not served by Maven Central).
 */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
