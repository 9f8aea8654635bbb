/*
 * Stand-in for the Umeng social SDK's WeChat callback screen (not served by Maven Central): WeChat
 * never answers here, so it has nothing to handle.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
