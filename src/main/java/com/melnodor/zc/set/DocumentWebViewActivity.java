/*
 * Shows a document in a WebView under a title, taking the URL from the EXTRA_DOCUMENT_URL extra
 * and the title from the "title" extra of the starting intent. The web client is attached before
 * anything loads, so it receives the page-finished event. For one bundled asset page it then fills
 * in the app version and the channel by calling the page's setVersion and setChannel JavaScript
 * functions.
 */
package com.melnodor.zc.set;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solderel.app.models.VersionInfo;
import com.solderel.libs.utils.AppConfigUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;

public class DocumentWebViewActivity extends Activity implements View.OnClickListener {

	public static final String DOC_URL = "EXTRA_DOCUMENT_URL";
	
	private TextView titleView;
	private WebView contentWebView;
	private String docUrl,title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_web_view);
		
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(this);
		contentWebView = (WebView) findViewById(R.id.doc_web_view);
		contentWebView.setWebViewClient(new MyWebViewClient());
		
		docUrl = getIntent().getStringExtra(DOC_URL);
		title=getIntent().getStringExtra("title");
		initData();
	}

	private void initData() {
		titleView.setText(title);
		// A missing or empty URL loads nothing and shows a short failure toast instead; the title
		// is set either way, and a null title leaves the view empty.
		if(!TextUtils.isEmpty(docUrl))
		contentWebView.loadUrl(docUrl);
		else
			ToastUtil.showShortToast(DocumentWebViewActivity.this, "文件加载失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		}
	}
	public class MyWebViewClient extends WebViewClient {
		
				@Override
				public void onPageFinished(WebView view, String url) {
					//显示网页的版本号和渠道号
					if(url.equals("file:///android_asset/documents/guanyubumeng.html")){
						try {
							final VersionInfo vi=getVersionName();
							final String channel=AppConfigUtil.getUMChannel();
						    // Example: versionName 1.2 and versionCode 5 give a text ending in
						    // v1.2.5.
						    final String text = "捕梦 \tv"+vi.versionName+"."+vi.versionCode;

							contentWebView.loadUrl("javascript:setVersion('"+text+"')");
							contentWebView.loadUrl("javascript:setChannel('渠道："+channel+"')");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				private VersionInfo getVersionName() throws Exception {
					  VersionInfo vi=new VersionInfo();
					  // 获取packagemanager的实例
					PackageManager packageManager = getPackageManager();
					 // getPackageName()是你当前类的包名，0代表是获取版本信息
					 PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
					 String version = packInfo.versionName;
					 
					 	vi.versionName= version;
					    vi.versionCode=packInfo.versionCode;
					    
					 return vi;
				} 
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Keeps the base decision, so links followed inside the page are handled as
					// the default WebViewClient handles them.
					return super.shouldOverrideUrlLoading(view, url);
				}
	}
}
