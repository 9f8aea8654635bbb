/*
 * Stand-in for the Umeng social SDK's platform handler (not served by Maven Central): adding a
 * platform is accepted; no platform app is ever reached.
 */
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
    public void addToSocialSDK() {
    }
}
