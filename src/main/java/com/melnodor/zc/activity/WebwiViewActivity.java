package com.melnodor.zc.activity;

import android.os.Bundle;

import com.melnodor.zc.activity.webView.WebViewActivity;

/**
 * The web page screen for banners and links: "url" and "titleName" come as plain extras of the
 * intent rather than in a "webView" bundle.
 */
public class WebwiViewActivity extends WebViewActivity {

	@Override
	protected Bundle pageExtras() {
		return getIntent().getExtras();
	}
}
