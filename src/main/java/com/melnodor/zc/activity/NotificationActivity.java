/*
 * Demo screen with two buttons: one posts a notification under a fixed id, and the other cancels
 * it by that same id. Tapping the notification reopens this activity through an immutable
 * PendingIntent.
 */
package com.melnodor.zc.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.melnodor.zc.R;

public class NotificationActivity extends Activity {

	/**
	 * Shared by notify and cancel, so a second send replaces the shown notification instead of
	 * adding one, and cancel removes it.
	 */
	private static final int ID = 1;

	private NotificationManager nManager;
	private Notification notification;
	private PendingIntent pIntent;
	private Intent intent;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.btn_send).setOnClickListener(sendClickListener);
		findViewById(R.id.btn_cancel).setOnClickListener(cancelClickListener);
	}
	
	private View.OnClickListener sendClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showNotifation();
		}
	};
	
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ID);
		}
	};
	
	private void showNotifation(){
		
		String service = Context.NOTIFICATION_SERVICE;
		
		nManager = (NotificationManager) getSystemService(service);
		
		String tickerText = "测试Notifaction";
		long when = System.currentTimeMillis();
		
		intent = new Intent(this, NotificationActivity.class);
		// Request code 0 and no extras, so each send builds an equivalent PendingIntent.
		pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(tickerText)
				.setContentText(tickerText)
				.setContentIntent(pIntent)
				.build();
		
		// These public fields are set after build, on the built Notification, giving it the ticker
		// text and the timestamp taken at send time.
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = tickerText;
		notification.when = when;
		
		nManager.notify(ID, notification);
	}
}
