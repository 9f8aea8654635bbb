/*
 * Chooses one of three red-packet layouts by streak length; for 15 and 30 days the layout's button
 * forwards the "createXY" bundle to IndexWebViewActivity. Tapping the picture opens
 * DreamResultActivity, and for "index" or "tab" origins it finishes CEishi.instance. After a
 * failed draw, a 3-second timer sends message 1, and its handler opens the same result screen.
 * onDestroy cancels the task and any queued message.
 */
package com.melnodor.zc.activity.heartHope;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.melnodor.zc.R;
import com.melnodor.zc.activity.login.CEishi;
import com.melnodor.zc.activity.webView.IndexWebViewActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DreamRedPackageActivity1 extends FragmentActivity {
	private String from_activity;
	/**
	 * The task reads handler only when it runs, after construction has set that later-declared
	 * field.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	private ImageView imagcha;
	private Button but;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle arg0) {
		// The window feature and the bundle are read before setContentView, because the layout
		// choice below depends on continuousDays.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		bundle = getIntent().getBundleExtra("createXY");
		int continuousDays = bundle.getInt("continuousDays");
		boolean isDrawSuccess = bundle.getBoolean("isDrawSuccess");
		super.onCreate(arg0);

		// For example, 30 picks dreamredpackage_layout3, while 20 falls to the default layout,
		// where no button listener is set.
		if (15 == continuousDays) {
			setContentView(R.layout.dreamredpackage_layout1);
			imagcha = (ImageView) findViewById(R.id.imagcha);
			but = (Button) findViewById(R.id.but);
			but.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("createXY", bundle);
					intent.setClass(DreamRedPackageActivity1.this, IndexWebViewActivity.class);
					startActivity(intent);

					finish();
				}
			});

		} else if (30 == continuousDays) {
			setContentView(R.layout.dreamredpackage_layout3);
			imagcha = (ImageView) findViewById(R.id.imagcha);
			but = (Button) findViewById(R.id.but);
			but.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("createXY", bundle);
					intent.setClass(DreamRedPackageActivity1.this, IndexWebViewActivity.class);
					startActivity(intent);

					finish();
				}
			});
		} else {
			setContentView(R.layout.dreamredpackage_layout);
			// In the default layout the tappable picture has id imag1, so imagcha is non-null on
			// all three layouts.
			imagcha = (ImageView) findViewById(R.id.imag1);
		}

		from_activity = bundle.getString("from_activity");

		this.setFinishOnTouchOutside(false);
		imagcha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent intent = new Intent();

				intent.setClass(DreamRedPackageActivity1.this, DreamResultActivity.class);
				intent.putExtra("createXY", bundle);
				startActivity(intent);

				// "index" and "tab" both finish the same CEishi.instance; other values finish
				// nothing before this screen closes.
				if ("index".equals(from_activity)) {
					CEishi.instance.finish();
				} else {
					if ("tab".equals(from_activity)) {
						CEishi.instance.finish();
					}
				}

				finish();
			}
		});
		// Only a failed draw auto-advances, after 3000 ms on a daemon timer thread; a successful
		// one waits for a tap.
		if (false == isDrawSuccess) {
			Timer timer = new Timer(true);
			timer.schedule(task, 3000);
		}

	}

	@Override
	protected void onDestroy() {
		task.cancel();
		handler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * Initialized before onCreate runs, so the task never sees it unset; handleMessage runs on the
	 * main thread.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.setClass(DreamRedPackageActivity1.this, DreamResultActivity.class);
				intent.putExtra("createXY", bundle);
				startActivity(intent);

				if ("index".equals(from_activity)) {
					// The timed path closes IndexDreamCityActivity (when one is open; CEishi puts
					// "index" too) or DreamCityActivity, unlike a tap on imagcha.
					if (IndexDreamCityActivity.instance != null) {
						IndexDreamCityActivity.instance.finish();
					}
				} else {
					if ("tab".equals(from_activity)) {
						DreamCityActivity.instance.finish();
					}
				}

				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
