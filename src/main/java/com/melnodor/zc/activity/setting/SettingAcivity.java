package com.melnodor.zc.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ab.activity.AbActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.fragment.SettingFragment;

/**
 * The settings screen that "我的" opens: SettingFragment's page under a title bar; logging out
 * closes it.
 */
public class SettingAcivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.setting_layout);
		getTitleBar().setTitleText("设置");
		getTitleBar().setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
		getTitleBar().setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SettingFragment.bindRows(findViewById(android.R.id.content), this, true);
	}
}
