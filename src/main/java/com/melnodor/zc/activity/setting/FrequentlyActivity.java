/*
 * Shows the frequently asked questions screen from its layout, with a titled, colored title bar
 * whose logo tap closes the screen.
 */
package com.melnodor.zc.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;

public class FrequentlyActivity extends AbActivity {
	private AbTitleBar mAbTitleBar = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.frequently);
		TextView tvchang = (TextView)findViewById(R.id.tvchang2);
		mAbTitleBar = this.getTitleBar();

		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FrequentlyActivity.this.finish();
			}
		});

		mAbTitleBar.setTitleText("常见问题");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));



	}
}
