/*
 * Shows a red-packet screen that slides down from above the parent, with the streak shown as "X"
 * plus the day count. When the draw succeeded, a button forwards the "createXY" bundle to
 * IndexWebViewActivity. Otherwise the button is hidden, and after 5 seconds a background timer
 * sends message 1. The handler then opens DreamResultActivity with the same bundle and closes the
 * caller chosen by "from_activity". The static instance lets other screens reach the live
 * activity, and onDestroy cancels the pending task and message.
 */
package com.melnodor.zc.activity.heartHope;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.activity.webView.IndexWebViewActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DreamRedPackageActivity extends FragmentActivity{
	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
	 * newer instance created meanwhile is not wiped.
	 */
	public static DreamRedPackageActivity instance = null;
	RelativeLayout layID_redpackage;
	TextView txtId_cj1, txtId_cj2,txtId_xnum;
	Button button_to_cj;
	Context mContext;
	String drawUrl;
	Bundle bundle;
	String from_activity;
	Animation showAction ,hideAction ,_showAction, _hideAction;
	
	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread and may
	 * start activities and call finish.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent=new Intent();
				intent.setClass(mContext,DreamResultActivity.class);
				intent.putExtra("createXY",bundle);
				startActivity(intent);
				
				// "index" finishes IndexDreamCityActivity and "tab" finishes DreamCityActivity;
				// null or any other value finishes neither, and the constant-first equals avoids a
				// null check.
				if("index".equals(from_activity)){
					IndexDreamCityActivity.instance.finish();
				}else{
					if("tab".equals(from_activity)){
						DreamCityActivity.instance.finish();
					}
				}
				
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer's own thread, so it only hands message 1 to the handler instead of
	 * touching the UI itself.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		setContentView(R.layout.dreamredpackage_layout);
		
		this.instance = this;
		this.mContext = this;
		
		this.setFinishOnTouchOutside(false);
		
		layID_redpackage = (RelativeLayout) findViewById(R.id.layID_redpackage); 
		txtId_cj1 = (TextView) findViewById(R.id.txtId_cj1);
		txtId_cj2 = (TextView) findViewById(R.id.txtId_cj2);
		button_to_cj = (Button) findViewById(R.id.button_to_cj);
		// showAction is null until upToDownAnimation builds it, so this call must come before
		// startAnimation.
		upToDownAnimation();
		layID_redpackage.startAnimation(showAction);
		
		// The caller must supply this bundle; Bundle returns 0 for a missing int and false for a
		// missing boolean, which sends a bare launch down the timed path.
		bundle=getIntent().getBundleExtra("createXY");
		int continuousDays=bundle.getInt("continuousDays");
	    boolean isDrawSuccess=bundle.getBoolean("isDrawSuccess");
	    String ContinuousDayText=bundle.getString("ContinuousDayText");
	    String ContinuousDayText2=bundle.getString("ContinuousDayText2");
	    from_activity=bundle.getString("from_activity");
	    
	    txtId_xnum=(TextView) findViewById(R.id.txtId_xnum);
	    // For example, continuousDays 7 shows "X7".
	    txtId_xnum.setText("X"+continuousDays);
	    
		button_to_cj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
							Intent intent=new Intent();
				        intent.putExtra("createXY",bundle);
				        intent.setClass(mContext,IndexWebViewActivity.class); 
					    startActivity(intent);
					    
					    finish();
					  
					
			}
		});
		
		// With a successful draw the user leaves only through the button; otherwise a daemon
		// Timer, which never keeps the process alive, fires the task once after 5000 ms.
		if (true == isDrawSuccess) {
		  	 button_to_cj.setVisibility(View.VISIBLE);
		 }else{
			 button_to_cj.setVisibility(View.GONE);
			 Timer timer = new Timer(true);
			 timer.schedule(task, 5000);
		}
		 
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the task and removing any queued message 1 stops a destroyed screen from
		// opening the result page or finishing other activities later.
		task.cancel();
		handler.removeMessages(1);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	 private void upToDownAnimation(){
	    	// Moves from one parent height above into place over 300 ms; hideAction moves up by
	    	// the view's own height.
	    	showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,  
	    	        0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_SELF, 0f);//出现
	    	//动画展示时间
	    	showAction.setDuration(300L);
	    	
	    	hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,  
	    	        0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);//消失    
	    	//动画展示时间
	    	hideAction.setDuration(300L);
	 }
	 
	 /**
	  * Mirror of upToDownAnimation: slides in from one own height below and out downward, each
	  * over 300 ms.
	  */
	 private void downToupAnimation(){
	       _showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,  
	    	        0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);//出现
	    	//动画展示时间
	    	_showAction.setDuration(300L);
	    	
	    	 _hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,  
	    	        0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);//消失    
	    	//动画展示时间
	    	 _hideAction.setDuration(300L);
	 }
	 

}
