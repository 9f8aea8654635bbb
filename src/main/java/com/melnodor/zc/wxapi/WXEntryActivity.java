package com.melnodor.zc.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 
 * WX分享活动
 * 
 */
public class WXEntryActivity extends WXCallbackActivity {
}
