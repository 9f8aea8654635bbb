package com.melnodor.zc.base;

import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.melnodor.zc.utils.AndroidUtil;

/**
 * Base activity that can show a no-network view driven by connectivity broadcasts; the receiver is
 * dropped while paused and restored on resume.
 */
public class BaseActivity extends FragmentActivity {

	protected LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
	}
	
	private View networkView = null;
	private BroadcastReceiver networkReceiver = null;
	private IntentFilter intentFilter = null;
	private boolean networkReceiverRegistered = false;
	
	@Override
	public void onDestroy() {
		closeNetworkReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// A true flag here means onPause unregistered the receiver but kept the flag as a marker;
		// clearing it lets openNetworkReceiver pass its guard and register again.
		if (networkReceiverRegistered) {
			networkReceiverRegistered = false;
			openNetworkReceiver();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (networkReceiverRegistered) {
			closeNetworkReceiver();
			// closeNetworkReceiver cleared the flag; setting it back marks the receiver for
			// re-registration in onResume.
			networkReceiverRegistered = true;
		}
	}
	
	/**
	 * Registers at most once; calls while already registered do nothing.
	 */
	protected void openNetworkReceiver() {
		if (!networkReceiverRegistered) {
			networkReceiver = new NetworkReceiver();
			intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, intentFilter);
			networkReceiverRegistered = true;
		}
	}
	
	protected void closeNetworkReceiver() {
		if (networkReceiverRegistered) {
			// After onPause the flag can be true while the receiver is null, so this check keeps
			// onDestroy from unregistering a receiver that is already gone.
			if (networkReceiver != null) {
				unregisterReceiver(networkReceiver);
			}
			networkReceiver = null;
			intentFilter = null;
			networkReceiverRegistered = false;
		}
	}
	
	/**
	 * Clicking the view opens network settings; passing null makes the receiver ignore broadcasts.
	 */
	protected void setNewworkView(View view) {
		networkView = view;
		if (networkView != null) {
			networkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AndroidUtil.openNetSettting(BaseActivity.this);
				}
			});
		}
	}
	
	
	private class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (networkView == null)
				return;
			String action = intent.getAction();
			// Defaults to hidden, so other actions and states not checked below, such as
			// SUSPENDED, hide the view.
			int visibility = View.GONE;
			if (action
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) BaseActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.isAvailable()) {
					NetworkInfo.State stat = activeNetInfo.getState();
					if (stat == NetworkInfo.State.CONNECTING
							|| stat == NetworkInfo.State.CONNECTED) {
						visibility = View.GONE;
					} else if (stat == NetworkInfo.State.DISCONNECTING
							|| stat == NetworkInfo.State.DISCONNECTED) {
						visibility = View.VISIBLE;
					}
				} else {
					visibility = View.VISIBLE;
				}
			}
			// Only touches the view when the visibility actually changes.
			if (networkView.getVisibility() != visibility)
				networkView.setVisibility(visibility);
		}
	}


	/**
	 * 显示Toast
	 * @param text
	 */
	protected void showToast(CharSequence text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToast(int id) {
		showToast(getText(id));
	}

	protected void showLongToast(CharSequence text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Always stops a running animation first, so str true restarts it from the beginning and false
	 * leaves it stopped.
	 */
	protected void playAnim(AnimationDrawable anim, boolean str) {
		if (anim != null) {
			if (anim.isRunning()) {
				anim.stop();
			}
			if (str) {
				anim.start();
			}
		}
	}
	
	/**
	 * x and y are screen coordinates, e.g. a touch point; the keyboard is hidden for each view
	 * whose on-screen bounds don't contain that point.
	 */
	protected void hideSoftInput(int x, int y, View... views) {
		if (views == null || views.length == 0) {
			return;
		}
		int length = views.length;
		for (int i = 0; i < length; i++) {
			Rect r = getViewRect(views[i]);
			if (!r.contains(x, y)) {
				hideSoftInput(views[i]);
			}
		}
	}
	
	protected void hideSoftInput(View... views) {
		if (views == null || views.length == 0) {
			return;
		}
		int length = views.length;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		for (int i = 0; i < length; i++) {
			// Only views the input method is currently serving are hidden.
			if (imm.isActive(views[i])) {
				imm.hideSoftInputFromWindow(views[i].getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * On-screen bounds, e.g. a 200x50 view at (10, 300) gives Rect(10, 300, 210, 350).
	 */
	private Rect getViewRect(View view) {
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		int x1 = loc[0];
		int y1 = loc[1];
		int x2 = x1 + view.getWidth();
		int y2 = y1 + view.getHeight();
		return new Rect(x1, y1, x2, y2);
	}

	private String shareUrl;
	private String shareTitle;
	private String shareContent;

	/** The link that openController shares, with its title and text; the picture is not sent. */
	public void setShareUrl(String url, String title, String content, String picUrl) {
		shareUrl = url;
		shareTitle = title;
		shareContent = content;
	}

	/** Opens the system share sheet for the link set with setShareUrl. */
	public void openController() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		send.putExtra(Intent.EXTRA_TEXT, (shareContent == null ? "" : shareContent + " ")
				+ (shareUrl == null ? "" : shareUrl));
		startActivity(Intent.createChooser(send, shareTitle));
	}

	/** Shows a message with its title and one button that closes it. */
	protected void showDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

}
