/*
 * Stand-in for the Tencent cloud player's full-screen toggle handler (not served by Maven Central).
 */
package com.tencent.qcload.playersdk.ui;

public interface UiChangeInterface {
    void OnChange();
}
