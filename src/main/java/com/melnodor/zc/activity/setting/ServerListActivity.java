/*
 * Shows the service agreement screen from a static layout, with a titled, colored title bar whose
 * logo tap closes it.
 */
package com.melnodor.zc.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;

public class ServerListActivity extends AbActivity {

	private AbTitleBar mAbTitleBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.serverlist_layout);
		
		mAbTitleBar = this.getTitleBar();
		
		// Inside the anonymous listener, finish resolves to the activity's method, so tapping the
		// logo closes this screen.
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
				finish();
			}
		});
		mAbTitleBar.setTitleText("服务协议");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
		
		
		
		
		
		
		
	}

}
