/*
 * Logs into a TIM instant-messaging server, joins one chat room and lets two buttons flood that
 * room with text messages and likes for load testing. initview registers the message and
 * connection listeners, initializes TIMManager and calls LoginToIMServer. A successful login leads
 * to JoinChatRoom, and a successful join leads to onJoinSuccess, which opens the group
 * conversation and starts a ZanSubmitTask. Failed logins and joins, and dropped connections, are
 * retried after 3 s through mHandler. Worker threads started by the buttons and pending retries
 * stop once onDestroy sets mDestroyed and clears the handler.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.listener.ZanSubmitTask;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class TestActivity extends BaseActivity {
	private Button butdanmu;
	private Button butzan;
	private Context context;
	
	private TIMConversation conversation;
	private String TAG;
	private Handler mHandler;
	private ZanSubmitTask zantask;
	/**
	 * Volatile because the button threads poll it in their loops while onDestroy sets it on the UI
	 * thread.
	 */
	private volatile boolean mDestroyed = false;
	//sign值
	 final private String sign = "YOUR_USER_SIG";
	
	//接收消息监听器
	 private boolean mJoined = false;
		private boolean mConnected = false;
	 /**
	  * Receives every incoming batch but does nothing with it and returns false.
	  */
	 private TIMMessageListener msgListener = new TIMMessageListener() {//消息监听器，监听在线消息
			@Override
			public boolean onNewMessages(List<TIMMessage> msgs) {
				return false;
			}
		};	

	 /**
	  * On disconnect one reconnect is scheduled 3000 ms later, skipped if the screen is gone or
	  * the network is down; further retries come from the login error path.
	  */
	 private TIMConnListener connListener = new TIMConnListener() {
		 @Override
	        public void onConnected() {//连接成功
				mJoined = false;
				mConnected = true;
	        }

		 @Override
		 public void onDisconnected(int code, String desc) {
				mJoined = false;
				mConnected = false;
				    //接口返回了错误码code和错误描述desc，可用于定位连接断开原因
					mHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
					if(!mDestroyed && SolderelUtils.checkNetworkState(context)){
						LoginToIMServer("1400000000", "0000-000000", sign, "ChatRoom-1197");
					}
					}
					},3000);						
		}//连接断开
		 
		 @Override
		public void onWifiNeedAuth(String info) {

		} //wifi 需要弹出重定向页面
		 
	 };
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testlayout);
		butdanmu=(Button)findViewById(R.id.but_1);
		butzan=(Button)findViewById(R.id.but_2);
		
		
		context=this;
		TAG = "TestActivity";
		mHandler = new Handler();
		initview();
		butdanmu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDanmu();
			}
		});
		butzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendZan();
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		// Clears every pending login, join and reconnect retry so none fires after destroy.
		mHandler.removeCallbacksAndMessages(null);
		TIMManager.getInstance().removeMessageListener(msgListener);
		// zantask is null until the chat room is joined.
		if(zantask!=null)
			zantask.Stop();
		// Logout comes after the listener removal and task stop, so no further message callbacks
		// reach this screen.
		TIMManager.getInstance().logout();
	}
	
	
	private void initview(){
		if (MainApplication.getInstance().getTestEnvSetting()) {
			TIMManager.getInstance().setEnv(1);
		}
		//设置消息监听
		TIMManager.getInstance().addMessageListener(msgListener);	
		//设置连接监听器，处理网络断开重连
		TIMManager.getInstance().setConnectionListener(connListener);
		// Listeners are added before init and the first login so the events of that login reach
		// them.
		TIMManager.getInstance().init(MainApplication.getInstance(), 1400003110, String.valueOf(1693));
		
	    LoginToIMServer("1400000000","0000-000000",  sign, "ChatRoom-1197");
	 
		
	}
	//登录IM服务器，成功后加入聊天室，失败则3秒后重试
	private void LoginToIMServer(final String Appid,final String UserAccount,final String UserSign,final String GroupId){		    
	       // The account type matches the value passed to init just above.
	       TIMUser user = new TIMUser();
	        user.setAccountType(String.valueOf(1693));
	        user.setAppIdAt3rd(Appid);
	        user.setIdentifier(UserAccount);
	 
	 // Appid must be numeric, since Integer.parseInt throws on anything else.
	 TIMManager.getInstance().login(
	                Integer.parseInt(Appid),
	                user,
	                UserSign,
	                new TIMCallBack() {
	                    @Override
	                    public void onSuccess() {//登陆成功
	                    	
	                    	// The account and signature are stored on the application before the
	                    	// join starts.
	                    	MainApplication.getInstance().setUserName(UserAccount);
	                    	MainApplication.getInstance().setUserSig(UserSign);  
							mConnected=true;
							JoinChatRoom(GroupId);
	                    }
	 
	                    @Override
	                    public void onError(int code, String desc) {//登陆错误
	                        Toast.makeText(getBaseContext(), "无法连接消息服务器:" + code + ":" + desc, Toast.LENGTH_SHORT).show();
	                        mConnected=false;   mJoined = false;
							// Retries with the same arguments every 3 s with no limit, until a
							// login succeeds or onDestroy clears the handler.
							mHandler.postDelayed(new  Runnable(){
								@Override
								public void run() {
										LoginToIMServer(Appid,UserAccount,UserSign,GroupId);
								}
							},3000);
	                    }
	                }
	        );				
	}
	
	//加入聊天室
	private void JoinChatRoom(final String GroupId){
		TIMGroupManager.getInstance().applyJoinGroup(GroupId, "ibumeng",new TIMCallBack(){
	        @Override
	        public void onError(int code, String desc) {//接口返回了错误码code和错误描述desc，可用于定位加群失败原因
	            //10013 已经是群成员
	        	 switch (code) {
	        	 case 10013:
	        		//接口验证成功
	        	    onJoinSuccess(GroupId);
	        	    break;
	        	case 10010:
	        	case 10014:
	        		mJoined=false;	        			
	        		break;
	        	 default: 	      
		        	mJoined=false;
		        	mHandler.postDelayed(new  Runnable(){
						@Override
						public void run() {
							JoinChatRoom(GroupId);
						}
					},3000);
	        		break;
	        	 }    
	        }
	 
	        @Override
	        public void onSuccess() {//接口验证成功
	        	mJoined = true;
	        	onJoinSuccess(GroupId);
	        }
	 
	    });
	}
	
	/**
	 * Also reached from the 10013 branch, so mJoined is set here as well as in onSuccess.
	 */
	void onJoinSuccess(String GroupId){
		mJoined = true;
		conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, GroupId);
		// The likes sendZan counts go to the room's live every 5 s.
		if(zantask!=null)
			zantask.Stop();
		// Any earlier task was stopped above, so a rejoin leaves only one task sending likes.
		zantask = new ZanSubmitTask(context, "1197", 5000, GroupId);
		zantask.Start();
	}
	
	private void sendText(String data,String type) { //发送消息给聊天室
		// Empty text is dropped; a null argument would throw here.
		if(data.length()==0) 	 return;
		
		byte[] byte_num = null;
		try {
			// The 1024 limit counts UTF-8 bytes: 400 Chinese characters take 1200 bytes and are
			// rejected.
			byte_num = data.getBytes("utf8");
			if (byte_num.length > 1024) {
				Toast.makeText(getBaseContext(), "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		//封装TIMSDK 消息体
		TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(data);
		
		// A nonzero result from addElement aborts the send.
		int iRet = msg.addElement(elem);
		if(iRet!=0) {
			Log.d(TAG,"add element error:" + iRet);
			return;
		}
	  sendMsgContent(msg,type);
	}
	
	private void sendMsgContent(TIMMessage msg,String type) { //发送消息给聊天室
			Log.d(TAG,"ready send  msg");
			// The conversation stays null until onJoinSuccess, so anything sent earlier is dropped
			// without notice.
			if(conversation==null) return;
		  //发送消息
				if("sharelive".equals(type)){
					String content = "userid=" +"1000" +"&nickname=" +"测试用户";
					byte[] data = content.getBytes();
					TIMMessage tim = new TIMMessage();
					TIMCustomElem elem = new TIMCustomElem();
					elem.setDesc(type);//赞设置为sharelive
					elem.setData(data);
					int iRet = tim.addElement(elem);
					if(iRet==0) {
					 conversation.sendMessage(tim,new TIMValueCallBack<TIMMessage>() { //发送消息回调
					        @Override
					        public void onError(int code, String desc) {//发送消息失败
					        	// Codes 85, 6011 and 10016 get local descriptions; any other code
					        	// keeps the text from the SDK.
					        	if(code == 85) desc = "消息太长";
					        	else if( code == 6011) desc = "对方账号不存在或未登陆过！";
					        	else if( code == 10016) desc = "非法字符";
					        	Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
					            Toast.makeText(context, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
					        }
					        @Override
					        public void onSuccess(TIMMessage msg) {//发送消息成功
					            Log.e(TAG, "Send text Msg ok");
					        }
					    });
					 
					}
				}else{
			 conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>(){
				@Override
				public void onError(int i, String s) {
					try {
						String desc=s;
			        	if(i == 85) desc = "消息太长";
			        	else if( i == 6011) desc = "对方账号不存在或未登陆过！";
			        	else if( i == 10016) desc = "非法字符";
			        	Log.e(TAG, "send message failed. code: " + i + " errmsg: " + desc);
			            Toast.makeText(context, "发送消息失败. code: " + i + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Log.e(TAG, "Exceptionhello:" + e.getMessage());
					}
				}
				@Override
				public void onSuccess(TIMMessage msg) {//发送消息成功
			            Log.e(TAG, "Send text Msg ok");
				}				      
			 });}
	}
	
	/**
	 * Each click adds ten more threads, so two clicks give about twenty messages a second.
	 */
	private void sendDanmu(){
		
		// Ten threads each send one message per second until the screen is destroyed, about ten
		// messages a second in total. The swallowed exception keeps each loop running even after an interrupt.
		for (int i = 0; i <10; i++) {

			new Thread(){
				public void run(){
					super.run();
				while(!mDestroyed){
				sendText("王五|1000","");
				try {
					sleep(Long.valueOf(1000));
				} catch (Exception e) {
				}
				}
				}
			}.start();
			
		}
		
	}
	
	private void sendZan() {
		 // Same pattern as sendDanmu: ten threads running until destroy, each calling zantask.Zan once a second.
		 for (int i = 0; i <10; i++) {
		
			new Thread(){
				public void run(){
					super.run();
				while(!mDestroyed){ 
					// Copying zantask to a local means a task swapped by onJoinSuccess cannot turn
					// null between the check and the call; before the join the loop only sleeps.
					ZanSubmitTask task = zantask;
					if(task!=null) task.Zan();
		        try {
		            sleep(Long.valueOf(1000));
		        } catch (Exception e) {
		        }
				}
		        }
			}.start();
			
		}
		
	}
	
}
