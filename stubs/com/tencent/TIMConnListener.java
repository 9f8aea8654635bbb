/*
 * Stand-in for the Tencent instant-messaging SDK's connection listener (not served by Maven
 * Central).
 */
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
