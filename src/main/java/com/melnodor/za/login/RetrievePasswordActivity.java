/*
 * Runs a password-reset screen. The code link starts a 60-second countdown at once, then requests
 * a reset code on a worker thread and posts runna1 through mHandler. runna1 undoes the countdown
 * if the request failed. Submitting checks the fields and sends phone, code and new password on
 * another worker thread, and runna2 handles the reply on the main thread. r1 and r2 carry the
 * results between the threads.
 */
package com.melnodor.za.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
	private TextView				title, back, tv_yanzhengma;
	private Button					but_login;
	private Context					mcontext;
	private EditText			ed1, ed2, ed3, ed4;

	private Handler							mHandler;

	/**
	 * r1 and r2 are written by worker threads before their runnables are posted, so the runnables
	 * read the latest reply.
	 */
	ResultModel.GenCodeAPIResult				r1;
	ResultModel.BooleanAPIResult				r2;

	private TimeCount						time;

	Runnable runna1 = new Runnable() {

		@Override
		public void run() {
			if(r1.success){
				ToastUtil.showShortToast(mcontext, "验证码已发送");
			}else{
				// The countdown was started before the request, so a failed request cancels it and
				// restores the clickable link.
				time.cancel();
				tv_yanzhengma.setText("重新获取");
				tv_yanzhengma.setClickable(true);
				showToast(r1.message);
			}
		
		}
	};
	Runnable runna2 = new Runnable() {

		@Override
		public void run() {
			if(r2.success){
				ToastUtil.showShortToast(mcontext, "找回成功，请登录");
				// On success this opens the login screen, finishes the stored login instance if
				// there is one, and closes this screen.
				startActivity(new Intent(mcontext, LoginActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				if (LoginActivity.instans != null) {
					LoginActivity.instans.finish();
				}
				finish();
			}else{
				showToast(r2.message);
			}
		
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrievepasswordlayout);
		mcontext = this;
		mHandler = new Handler();
		but_login = (Button) findViewById(R.id.but_login);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		but_login.setOnClickListener(this);
		ed1 = (EditText) findViewById(R.id.ed1);
		ed2 = (EditText) findViewById(R.id.ed2);
		ed3 = (EditText) findViewById(R.id.ed3);
		ed4 = (EditText) findViewById(R.id.ed4);
		time = new TimeCount(60000, 1000);
		tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
		tv_yanzhengma.setOnClickListener(this);
		initData();
	}

	@Override
	public void onDestroy() {
		// Stops the timer so that its ticks cannot update views after the screen is destroyed.
		time.cancel();
		super.onDestroy();
	}

	private void initData() {
		title.setText("找回密码");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		switch (v.getId()) {
		case R.id.tv_yanzhengma:

			if (SolderelUtils.checkPhoneNumber(ed1.getText().toString())) {
				// The timer starts before the reply arrives, which blocks repeat taps while the
				// request is in flight.
				time.start();
				new Thread() {
					public void run() {
						super.run();
						if (ed1 != null) {
							r1 = AccountRepository.getForgetValid(ed1.getText().toString());
						}
						mHandler.post(runna1);
					}
				}.start();
			} else {
				ToastUtil.showShortToast(mcontext, "请输入正确手机号");
			}
			break;
		case R.id.but_login:

			if (ed1.length() == 0) {
				ToastUtil.showShortToast(mcontext, "手机号码不能为空");
			} else if (ed2.length() == 0 ) {
				ToastUtil.showShortToast(mcontext, "验证码不能为空");
			} else if(!ed3.getText().toString().equals(ed4.getText().toString())){
				ToastUtil.showShortToast(mcontext, "俩次密码输入不一致");
			}
			else if (ed4.length() == 0) {
				ToastUtil.showShortToast(mcontext, "密码不能为空");
			}
			else {
			
				ToastUtil.showShortToast(mcontext, "正在找回,请稍后...");
				new Thread() {
					public void run() {
						super.run();
					
							// The second field is sent as the code and the fourth as the new
							// password; the third only takes part in the match check.
							r2 = AccountRepository.ResetPassword(ed1.getText().toString(), ed2.getText().toString(), ed4.getText().toString());
					
						mHandler.post(runna2);
					}
				}.start();
				
			
			}

			break;
		case R.id.back:
			onBackPressed();
			break;

		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_yanzhengma.setText("重新获取");
			tv_yanzhengma.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick keeps the link unclickable and shows the whole seconds left, for example
			// 30999 ms shows as 30.
			tv_yanzhengma.setClickable(false);
			tv_yanzhengma.setText("重新获取" + millisUntilFinished / 1000 + "秒");
		}

	}
}
