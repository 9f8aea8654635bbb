package com.melnodor.zc.activity.webView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;

/**
 * Shows a web page under a title bar. The caller puts a bundle under the "webView" extra holding
 * "titleName" (the title) and "url" (the page). Links open in the same view; back steps back
 * through the pages before it closes the screen.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	protected WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		TextView title = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		Bundle page = pageExtras();
		title.setText(page.getString("titleName"));
		webView.loadUrl(pageUrl(page));
	}

	/** The bundle that names the page. */
	protected Bundle pageExtras() {
		return getIntent().getBundleExtra("webView");
	}

	protected String pageUrl(Bundle page) {
		return page.getString("url");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
