/*
 * Handles broadcasts from the push SDK and branches on the intent action. Custom messages of two
 * kinds update MessageDB for the account logged in at that moment, then rebroadcast the raw
 * message and extra under an in-app action. Any other custom message is parsed as Allleixing and
 * shown as a notification whose tap opens a page chosen by the message string. Opening a
 * notification sends JPUSH_GAUNGBO, and the remaining actions are only logged. onReceive rebuilds
 * the shared builder and manager fields on every call, and showNotification depends on that having
 * run first.
 */
package com.melnodor.zc.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solderel.app.AppContext;
import com.solderel.app.modules.UserAuthentication;
import com.google.gson.Gson;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SoldeRelInFoActivity;
import com.melnodor.zc.activity.FriendsListActivity;
import com.melnodor.zc.activity.GoldRecordActivity;
import com.melnodor.zc.activity.NewFriendsActivity;
import com.melnodor.zc.activity.ReservationDetailActivity;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.activity.TrendListActivity;
import com.melnodor.zc.db.Allleixing;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.db.MessageEntitydto;
import com.melnodor.zc.my.MyCircleActivity;
import com.melnodor.zc.set.LiaoActivty;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.Random;

public class JPushBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Both fields are reset at the start of each onReceive and read by showNotification, which is
     * synchronized so one call sets title, text and content intent on the builder before another
     * can.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    /**
     * One Gson serves all three JSON parses in onReceive.
     */
    Gson gson = new Gson();

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		mNotifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The builder is made before the action is known, so every broadcast makes one.
		// Auto-cancel removes the notification once it is tapped, and it plays the default
		// notification sound.
		mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.xuanzhuan)
				.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
						R.drawable.xuanzhuan))
				.setAutoCancel(true)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		String action = intent.getAction();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {

			// The message string acts as the type key and picks the branch, while extra holds the
			// JSON body for that type.
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

			if( "MessageEntityNotify".equals(message) ) {

				//收到消息
				MessageEntitydto messageEntitydto = new MessageEntitydto();
				messageEntitydto = NBSGsonInstrumentation.fromJson(gson, extra, MessageEntitydto.class);
				if ("MessageEntityNotify".equals(message)) {
					AppContext appContext = AppContext.getCurrent();
					UserAuthentication userAuthentication = (UserAuthentication) appContext
							.getAuthentication();
					// The update is stored under the PassportId of whoever is logged in when the
					// push arrives.
					long currentLoginPassportId = userAuthentication.getCurrentAccount().PassportId;
					MessageDB.getInstance().Update(currentLoginPassportId, messageEntitydto);

					// Listeners get the raw message and JSON extra, not the parsed object, and
					// must parse extra again themselves.
					Intent mInt = new Intent();
					mInt.setAction(BroadcastActions.JPUSH_MESSAGE_ONRECEIVE_MESSAGEENTITY);
					mInt.putExtra("message", message);
					mInt.putExtra("extra", extra);
					context.sendBroadcast(mInt);
				}

			}else if( "MessageEntityNotify_NewFriendNum".equals(message) ){

				//收到消息（新的好友验证消息数 更新）
				MessageEntitydto messageEntitydto = new MessageEntitydto();
				// This is the same database update as the branch above, but the rebroadcast goes
				// to New_Friends listeners instead.
				messageEntitydto = NBSGsonInstrumentation.fromJson(gson, extra, MessageEntitydto.class);
					AppContext appContext = AppContext.getCurrent();
					UserAuthentication userAuthentication = (UserAuthentication) appContext
							.getAuthentication();
					long currentLoginPassportId = userAuthentication.getCurrentAccount().PassportId;
					MessageDB.getInstance().Update(currentLoginPassportId, messageEntitydto);
					Intent mInt = new Intent();
					mInt.setAction(BroadcastActions.New_Friends);
					mInt.putExtra("message", message);
					mInt.putExtra("extra", extra);
					context.sendBroadcast(mInt);
			}else{

				// Every other message string lands here. showNotification then maps it to a page,
				// and strings it doesn't know show nothing.
				final Allleixing allleixing = NBSGsonInstrumentation.fromJson(gson, extra, Allleixing.class);

					//系统消息并展示通知
					showNotification(context,allleixing,message);

			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			Intent mInt = new Intent();
			mInt.setAction(BroadcastActions.JPUSH_GAUNGBO);
			context.sendBroadcast(mInt);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			System.out.println("111111111111111111："+bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
			// This falls back to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

    //根据消息类型展示通知
    private synchronized void showNotification(Context context,Allleixing notifyInfo,String message) {
        // A null parse result shows no notification.
        if (notifyInfo != null) {
            mBuilder.setContentTitle(notifyInfo.getTitle()).setContentText(notifyInfo.getContent());
            Intent intent = new Intent();
            // Each message type has a fixed id from 0 to 10, so a later push of the same type
            // replaces the one on screen. For example, two AccountIncomeNotify pushes both use id
            // 8, and only the second stays.
            int mNotifyId = -1;
            Class cls = null;
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Bundle bundle = new Bundle();
            switch (message) {
                case "AccountOutNotify":
                    cls = GoldRecordActivity.class;
                    mNotifyId = 9;
                    break;
                case "AddFriendRequestNofity":
                    cls = NewFriendsActivity.class;
                    mNotifyId = 4;
                    break;
                case "AddFriendResponseNONofity":
                    cls = NewFriendsActivity.class;
                    mNotifyId = 5;
                    break;
                case "AddFriendResponseOKNofity":

                    cls  = LiaoActivty.class;
                    mNotifyId = 10;
                    // The acting user's client id and name go to the chat page so it opens on that
                    // user.
                    bundle.putString("ClientId",notifyInfo.getActionUserClientId());
                    bundle.putString("name",notifyInfo.getActionUserName());
                    intent.putExtras(bundle);
                    break;
                case "CircleAuditDeny":
                    cls = MyCircleActivity.class;
                    mNotifyId = 1;
                    break;
                case "CircleAuditOK":
                    cls = StarHomeActivity.class;
                    mNotifyId = 0;
                    // CircleId is put directly on the intent, not through the shared bundle.
                    intent.putExtra("CircleId",notifyInfo.getCircleId());
                    break;
                case "CircleNewMembersNofity":
                    mNotifyId = 7;
                    cls = FriendsListActivity.class;
                    break;
                case "AccountIncomeNotify":
                    mNotifyId = 8;
                    cls = GoldRecordActivity.class;
                    break;
                case "ReceiveGiftNotify":
                    mNotifyId = 6;
                    cls = GoldRecordActivity.class;
                    break;
                case "TrendAuditDeny":
                    mNotifyId = 3;
                    cls = TrendListActivity.class;
                    bundle.putString(TrendListActivity.EXTRA_TREND_PAGE, "我发布的");
                    intent.putExtras(bundle);
                    break;
                case "TrendAuditOK":
                    mNotifyId = 2;
                    cls = SoldeRelInFoActivity.class;
                    // The trend id is converted with Long.valueOf, so the target reads a Long
                    // extra under "trendid".
                    intent.putExtra("trendid",Long.valueOf(notifyInfo.getTrendid()));
                    break;
				case "BespeakVedioNotify":
					// nextInt(1000) gives 0 to 999, so the id falls in 100 to 1099. It never
					// clashes with the fixed ids 0 to 10, and reservation notifications seldom
					// replace one another.
					mNotifyId = new Random().nextInt(1000)+100;
					cls = ReservationDetailActivity.class;
					// The key contains a space, so ReservationDetailActivity must read exactly
					// "Video id".
					bundle.putLong("Video id", notifyInfo.VedioId);
					intent.putExtras(bundle);
					break;
                default:
                    break;
            }
            // 未知的消息类型没有可打开的页面
            if (cls == null) {
                return;
            }
            intent.setClass(context, cls);
            // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK
            // empties that task, so the target page opens alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The notification id is the request code, so each shown notification keeps its own
            // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
            PendingIntent contentIntent = PendingIntent.getActivity(context, mNotifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            // Posting with an id already on screen replaces that notification.
            mNotifyManager.notify(mNotifyId, mBuilder.build());
        }
    }

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds the text for the onReceive log line.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id and the connection flag are read with their typed getters,
			// because getString returns null for values that are not strings.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
