/*
 * Shows a bundled chat page in a WebView with JavaScript enabled. When that page finishes loading,
 * lines are added to it by calling the page's appendItem function through javascript: URLs.
 */
package com.melnodor.zc.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {
	WebView mWebView;
	WebActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weblayout);
		mContext = this;
		mWebView = (WebView) findViewById(R.id.ktv_room_content);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);

		// 加载本地内容
		mWebView.loadUrl("file:///android_asset/chat.html");

	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			System.out.println("onPageFinished:" + url);
			// The script calls are made only after the asset page itself has finished, so that the
			// page's functions exist when the calls run.
			if (url.equals("file:///android_asset/chat.html")) {
				String js = "appendItem(\"你对<span class='person' user='20032'>示例用户</span>说：this is from java loadUrl\", 0)";
				mWebView.loadUrl("javascript:" + js);

				// The item text passed here is the number of div elements under #panel_pub,
				// counted by the page's own $ function.
				mWebView.loadUrl("javascript:appendItem($(\"#panel_pub div\").length,0)");
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
