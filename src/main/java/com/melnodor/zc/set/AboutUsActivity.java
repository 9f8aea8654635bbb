/*
 * Shows an about screen: onCreate inflates the layout, wires the back button and sets the title,
 * then puts the app's version and its channel from AppConfigUtil into two text views. Any
 * exception while reading them is caught and printed, so those views keep whatever the layout gave
 * them.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solderel.app.models.VersionInfo;
import com.solderel.libs.utils.AppConfigUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView title, back, right_text;
	private Context mcontext;
	private TextView tv_channel;
	private TextView banbei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_layout);
		banbei = (TextView) findViewById(R.id.banbei);
		tv_channel = (TextView) findViewById(R.id.tv_channel);
		mcontext = this;
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		initData();
		try {
			VersionInfo vi =getVersionName();
			String channel=AppConfigUtil.getUMChannel();
			// Joins name and code with a dot, so versionName 2.1 with versionCode 15 shows as
			// v2.1.15.
			String text = "捕梦 \tv"+vi.versionName +"."+vi.versionCode;
			banbei.setText(text);
			tv_channel.setText("渠道："+channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		title.setText("关于捕梦");
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Looks up this app's own package with no extra flags; getPackageInfo throws
	 * NameNotFoundException on failure, which the try block in onCreate catches.
	 */
	private VersionInfo getVersionName() throws Exception {
		VersionInfo vi = new VersionInfo();
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		vi.versionName = packInfo.versionName;
		vi.versionCode= packInfo.versionCode;
		return vi;
	}

}
