/*
 * Background service that uploads one cached Base64 image for each start request. onStart reads
 * the op extra, takes the image string stored under that key in BitmapUtil.tempBase64, prints its
 * char and UTF-8 byte lengths, and posts the user id, op and image to XY/Post_AddXYImages. Each of
 * the three callbacks calls stopSelf with its own start id, so the service only stops once the
 * most recent start's request has finished.
 */
package com.melnodor.zc.activity.setting;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.melnodor.zc.Config;
import com.melnodor.zc.utils.BitmapUtil;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class SendServer extends Service {
	private static final String TAG = "MyService";
	Date start;
	Date end;
	AbHttpUtil mAbHttpUtil = null;
	String imagsBitMapBase64s = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v(TAG, "onStart");
		// With a null intent or no extras nothing is sent and stopSelf is never called for this
		// start.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {

				String op = bundle.getString("op");

				imagsBitMapBase64s = BitmapUtil.tempBase64.get(op);// 图片

				int bytelength = 0;
				try {
					// If the charset name were rejected, the exception is printed and bytelength
					// stays 0 in the printout below.
					byte[] readbyte = imagsBitMapBase64s.getBytes("UTF8");
					bytelength = readbyte.length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				System.out.println("------------String length:" + imagsBitMapBase64s.length() + ",bytelength:"
						+ bytelength);
				AbRequestParams params = new AbRequestParams();
				// The user info is read at send time, so the upload carries whoever is stored as
				// the user when the service starts.
				params.put("userId", Config.readUserInfo().getUserId());
				params.put("ywId", op);
				params.put("img", imagsBitMapBase64s);
				start = new Date();
				mAbHttpUtil.post(Config.SNS_SERVER_URI +"XY/Post_AddXYImages", params, new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {

					@Override
					public void onSuccess(int statusCode, UserInfo createXY, String httpTag) {
						end = new Date();
						// Elapsed time in milliseconds: a start of 1000 ms and an end of 3500 ms
						// gives 2500.
						long diff = end.getTime() - start.getTime();
						System.out.println("------------send diff----------" + diff + "毫秒");
						stopSelf(startId);
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						Log.e(TAG, "image " + op + " not sent: " + statusCode + " " + content, error);
						stopSelf(startId);
					}

					@Override
					public void onError(ErrorInfo error) {
						Log.e(TAG, "image " + op + " not sent: " + error);
						stopSelf(startId);
					}
				});

			}
		}

	}

}
