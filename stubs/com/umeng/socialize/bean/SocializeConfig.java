/*
 * Stand-in for the Umeng social SDK's controller settings (not served by Maven Central): keeps the
 * single-sign-on handler it is given.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private UMSsoHandler ssoHandler;

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }
}
