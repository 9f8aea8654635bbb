package com.melnodor.zc.activity.webView;

import android.content.Intent;
import android.os.Bundle;

import com.melnodor.zc.activity.heartHope.DreamCityActivity;
import com.melnodor.zc.activity.heartHope.DreamResultActivity;
import com.melnodor.zc.activity.heartHope.IndexDreamCityActivity;

/**
 * The lucky-draw page a wish's red packet leads to: it shows "drawUrl" of the "createXY" bundle
 * and, when the user leaves it, goes on to the wish's result screen with the same bundle and
 * closes the dream-city screen the wish was written on ("from_activity" "index" or "tab"; for
 * "index" only when one is open, as CEishi puts "index" too), as the red packet screen does when
 * there is no draw.
 */
public class IndexWebViewActivity extends WebViewActivity {

	@Override
	protected Bundle pageExtras() {
		return getIntent().getBundleExtra("createXY");
	}

	@Override
	protected String pageUrl(Bundle page) {
		return page.getString("drawUrl");
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		Bundle bundle = pageExtras();
		Intent intent = new Intent(this, DreamResultActivity.class);
		intent.putExtra("createXY", bundle);
		startActivity(intent);
		String from = bundle.getString("from_activity");
		if ("index".equals(from)) {
			if (IndexDreamCityActivity.instance != null) {
				IndexDreamCityActivity.instance.finish();
			}
		} else if ("tab".equals(from)) {
			DreamCityActivity.instance.finish();
		}
		finish();
	}
}
