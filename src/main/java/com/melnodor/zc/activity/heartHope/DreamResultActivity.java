/*
 * Shows a dream result built from the "createXY" bundle: a picture chosen by ResultBG, content
 * text with expression codes converted, and a result line. A percentage also counts back and forth
 * between 0 and 100 on the UI thread. After 5 seconds, a timer sends message 1, and the handler
 * hides that counter, shows the final Percent and starts a rotation on guangquan. One button opens
 * MainTabActivity. Another passes converted share text to setShareUrl and then calls
 * openController. The back key opens MainTabActivity first only when no instance of it exists.
 */
package com.melnodor.zc.activity.heartHope;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.MainTabActivity;
import com.melnodor.zc.utils.ExpressionUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DreamResultActivity extends AbActivity {

	Context mContext;

	AbHttpUtil mAbHttpUtil = null;

	String Content;
	String Percent;
	String ResultContent;
	String ShareUrl;
	String ShareTitle;
	String ShareContent;
	String SharePic;

	TextView txtId_Percent, txtId_Percent_resulyt,txtId_Content, txtId_xy_result;
	RelativeLayout relaLay_id;
	ImageView dcl_pic,guangquan;
	
	Animation operatingAnim;

	/**
	 * Message 1 swaps the bouncing counter for the fixed final percentage and starts the ring
	 * rotation; it runs on the UI thread.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				txtId_Percent.setVisibility(View.GONE);
				txtId_Percent_resulyt.setVisibility(View.VISIBLE);
				guangquan.startAnimation(operatingAnim);
				
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer thread, so it only sends message 1 to the handler.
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
		setContentView(R.layout.dreamcityresult_layout);
		mContext = this;

		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);

		// The linear interpolator keeps the rotation at a constant speed instead of easing at the
		// ends.
		operatingAnim=AnimationUtils.loadAnimation(this, R.anim.anim_rotate );
		LinearInterpolator lir = new LinearInterpolator();
		operatingAnim.setInterpolator(lir);
		
		// Must run before the bundle handling below, which writes into the views it looks up.
		initView();

		Button btn_id_into = (Button) findViewById(R.id.btn_id_into);
		btn_id_into.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Both branches do the same thing: open MainTabActivity and close this screen.
				if (MainTabActivity.instance != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, MainTabActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, MainTabActivity.class);
					startActivity(intent);
					finish();
				}

			}
		});

		Button btn_id_share = (Button) findViewById(R.id.btn_id_share);
		btn_id_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With a null or empty ShareContent, the button does nothing.
				if (!TextUtils.isEmpty(ShareContent)) {

					// 封装表情数据的正则表达式
					String zhengze = "f0[0-9]{2}|f10[0-7]";
					// For example, "f012" and "f107" match the pattern, while "f108" does not.
					try {

						SpannableString spannableString = ExpressionUtil
								.getExpressionString(mContext, ShareContent
										+ "", zhengze);

						// Appending "" turns the spannable back into plain text, so only its
						// characters go to the share fields.
						setShareUrl(ShareUrl, ShareTitle, spannableString + "", SharePic);
						
						openController();
						
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		});
		  
		Bundle bundle = getIntent().getBundleExtra("createXY");
		Content = bundle.getString("Content");
		Percent = bundle.getString("Percent");
		ResultContent = bundle.getString("ResultContent");
		int ResultBG = bundle.getInt("ResultBG");
		int ResultPic = bundle.getInt("ResultPic");
		ShareUrl =bundle.getString("ShareUrl");
		ShareTitle =bundle.getString("ShareTitle");
		ShareContent =bundle.getString("ShareContent");
		SharePic =bundle.getString("SharePic");
		
		// Values 1 to 5 pick dcl_pic_1 to dcl_pic_5; anything else, including 0 from a missing
		// key, uses dcl_pic_1; the background is the same in every case.
		switch (ResultBG) {
		case 1:
			relaLay_id.setBackgroundResource(R.drawable.dcl_bg_1);
			dcl_pic.setImageResource(R.drawable.dcl_pic_1);
			break;
		case 2:
			relaLay_id.setBackgroundResource(R.drawable.dcl_bg_1);
			dcl_pic.setImageResource(R.drawable.dcl_pic_2);
			break;
		case 3:
			relaLay_id.setBackgroundResource(R.drawable.dcl_bg_1);
			dcl_pic.setImageResource(R.drawable.dcl_pic_3);
			break;
		case 4:
			relaLay_id.setBackgroundResource(R.drawable.dcl_bg_1);
			dcl_pic.setImageResource(R.drawable.dcl_pic_4);
			break;
		case 5:
			relaLay_id.setBackgroundResource(R.drawable.dcl_bg_1);
			dcl_pic.setImageResource(R.drawable.dcl_pic_5);
			break;
		default:
			relaLay_id.setBackgroundResource(R.drawable.dcl_bg_1);
			dcl_pic.setImageResource(R.drawable.dcl_pic_1);
			break;
		}
		

		// A null or empty Percent becomes "60%", so the final view always has text.
		if(TextUtils.isEmpty(Percent)){
			Percent="60%";
		}
		
		txtId_Percent_resulyt.setText(Percent+"");
		
		// Posting to the view runs LoopRunnable on the UI thread, and each run posts itself again
		// for the next frame.
		txtId_Percent.post(new LoopRunnable());
		
		try {

			// Converts expression codes in Content into a spannable for display.
			txtId_Content.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, Content));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		txtId_xy_result.setText(ResultContent+"");
		
		// A daemon timer fires once after 5000 ms, ending the counting phase through message 1.
		Timer timer = new Timer(true);
		timer.schedule(task, 5000);

	}

	@Override
	protected void onDestroy() {
		// Cancels the task and drops any queued message 1, so the handler does not touch views
		// after destruction.
		task.cancel();
		handler.removeMessages(1);
		super.onDestroy();
	}

	public void initView() {
		//set face
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/ahronbd.ttf");
		txtId_Percent_resulyt = (TextView) findViewById(R.id.txtId_Percent_resulyt);
		txtId_Percent_resulyt.setTypeface(face);
		//set fake bold
		TextPaint text1Paint = txtId_Percent_resulyt.getPaint();  
		text1Paint.setFakeBoldText(true);
		
		txtId_Percent = (TextView) findViewById(R.id.txtId_Percent);
		txtId_Percent.setTypeface(face);
		//set fake bold
		TextPaint text2Paint = txtId_Percent.getPaint();  
		text2Paint.setFakeBoldText(true);
		
		txtId_Content=(TextView) findViewById(R.id.txtId_Content);
		txtId_xy_result=(TextView) findViewById(R.id.txtId_xy_result);
		relaLay_id=(RelativeLayout) findViewById(R.id.relaLay_id);
		dcl_pic=(ImageView) findViewById(R.id.dcl_pic);
		guangquan=(ImageView) findViewById(R.id.guangquan);
	}

	/**
	 * State for LoopRunnable, read and changed only on the UI thread: the current number and
	 * whether it is counting down.
	 */
	Integer num = 1;
	boolean minus=true;
	class LoopRunnable implements Runnable {

		@Override
		public void run() {
			
	        // Trace: num 1 becomes 0; the next run reaches -1 and turns back up to 0; it then
	        // climbs to 100 and turns down to 99, so the shown value stays between 0 and 100 and
	        // the check below always passes.
	        if (100==num||true==minus) {
	        	minus=true;
	        	num-= 1;
			}
	        
	        if (-1==num||false==minus) {
	        	minus=false;
	        	num+= 1;
			}
	        
			if (num <101) {
				
				changeView(num);
				txtId_Percent.post(this);
			}
		}
	}

	private void changeView(int num) {
		txtId_Percent.setText(num + "%");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back consumes the event by returning true; it opens MainTabActivity first only when no
		// instance is recorded. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (MainTabActivity.instance != null) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, MainTabActivity.class);
				startActivity(intent);
				finish();
			}
			
			return true;
		}
		return false;
	}
	
}
