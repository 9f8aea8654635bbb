/*
 * Final step of binding a withdrawal account. It shows the account and a masked real name taken
 * from the intent, requests a verification code, and checks a 6-digit withdrawal password. It then
 * submits a BindAliPay on a worker thread and opens WithdrawActivity when the server confirms.
 * Network calls run on new threads, and their results come back through mHandler to the main
 * thread. The code button stays disabled during the request and the 60-second TimeCount.
 */
package com.melnodor.zc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.Alipay;
import com.solderel.app.models.BindAliPay;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AlipayRepository;
import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class VerifyPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView back,right_text,title, alipayAccountText, nameText, getVerifyCode;
	private EditText password, verifyCode;
	private TimeCount timeCount;
	/**
	 * Starts false, which matches the masked input the layout is expected to show.
	 */
	private boolean isVisible = false;
	private ImageView isPasswordVisible;
	private String alipayAccount, phoneNumber, realName;

	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_password);
		
		mHandler = new Handler();
		initview();
		initData();
	}

	@Override
	public void onDestroy() {
		timeCount.cancel();
		super.onDestroy();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		
		alipayAccountText = (TextView) findViewById(R.id.tv_alipay_account);
		nameText = (TextView) findViewById(R.id.tv_name);
		password = (EditText) findViewById(R.id.edit_password);
		verifyCode = (EditText) findViewById(R.id.edit_verify_code);
		getVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
		getVerifyCode.setOnClickListener(this);
		isPasswordVisible = (ImageView) findViewById(R.id.image_password_visibility);
		isPasswordVisible.setOnClickListener(this);
		// Counts down 60000 ms in 1000 ms ticks, so the button is locked for about 60 seconds.
		timeCount = new TimeCount(60000, 1000);
	}

	private void initData() {
		title.setText("设置提现密码");
		right_text.setText("确定");
		
		Intent intent = getIntent();
		// The caller must pass all three extras; realName is read with charAt(0) right below.
		alipayAccount = intent.getStringExtra("alipayAccount");
		realName = intent.getStringExtra("name");
		phoneNumber = intent.getStringExtra("phoneNumber");
		
		// Keeps the first character and adds one " *" for each further character, up to five. A
		// 3-character name becomes "【X * *】", and a 9-character name gets five stars because i
		// stops below 6.
		StringBuilder sBuilder = new StringBuilder("【");
		sBuilder.append(realName.charAt(0));
		for (int i = 1; i < realName.length() && i < 6; i++) {
			sBuilder.append(" *");
		}
		sBuilder.append("】");
		
		alipayAccountText.setText(alipayAccount);
		nameText.setText(sBuilder);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_get_verify_code:
			getVerifyCode();
			break;
		case R.id.image_password_visibility:
			setPasswordVisibility(!isVisible);
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			// Checks run in order: code present, password present, then exactly six digits.
			// matches needs the whole string to match, so "12345" and "1234567" fail and "123456"
			// passes.
			if (TextUtil.isTextViewEmpty(verifyCode)) {
				showToast("请输入验证码");
			} else if (TextUtil.isTextViewEmpty(password)) {
				showToast("请设置提现密码");
			} else if (!password.getText().toString().matches("[0-9]{6}")) {
				showToast("提现密码应为6位数字");
			} else {
				BindAlipay();
			}
			break;
		default:
			break;
		}
	}

	private void setPasswordVisibility(boolean isVisible) {
		this.isVisible = isVisible;
		// Saves the selection so the cursor can be put back where the user left it after the
		// transformation method changes.
		int start = password.getSelectionStart();
        int end = password.getSelectionEnd();
        if (isVisible) {
			// A null transformation shows plain text; the icon then shows the option to hide it
			// again.
			password.setTransformationMethod(null);
			isPasswordVisible.setImageResource(R.drawable.password_invisible);
        } else {
        	password.setTransformationMethod(new PasswordTransformationMethod());
        	isPasswordVisible.setImageResource(R.drawable.password_visible);
        }
        password.setSelection(start, end);
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// Disabled first to stop repeat requests. It is re-enabled on either failure branch below,
		// or by TimeCount.onFinish after a success.
		getVerifyCode.setClickable(false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final ResultModel.AlipayAPIResult codeResult = AlipayRepository.GetBindValidCode();
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// A successful call that returns null data counts as a failure, so the
						// countdown only starts when data is present.
						if (codeResult.success) {
							Alipay alipay = codeResult.data;
							if (alipay != null) {
								timeCount.start();
							} else {
								showToast("获取失败, 请稍后重试");
								getVerifyCode.setClickable(true); //获取失败再恢复点击状态
							}
						} else {
							showLongToast(codeResult.message);
							getVerifyCode.setClickable(true);
						}
					}
				});
				
			}
		}).start();
	}

	private void BindAlipay(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Reads the EditText contents on the worker thread at submit time.
				BindAliPay bindAliPay = new BindAliPay();
				bindAliPay.AccountCode = alipayAccount;
				bindAliPay.BindMobile = phoneNumber;
				bindAliPay.PayPassword = password.getText().toString();
				bindAliPay.RealName = realName;
				bindAliPay.ValidCode = verifyCode.getText().toString();
				
				final ResultModel.BooleanAPIResult booleanResult = AlipayRepository.bindAlipay(bindAliPay);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// There are three outcomes: the server confirms and WithdrawActivity
						// opens, the server reports false, or the call fails and its message is
						// shown.
						if (booleanResult.success) {
							if (booleanResult.data) {
								startActivity(new Intent(VerifyPasswordActivity.this, WithdrawActivity.class));
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							} else {
								showToast("操作失败, 请稍后重试");
							}
						} else {
							showToast(booleanResult.message);
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * onTick shows the remaining whole seconds using integer division, so 59400 ms shows 59.
	 * onFinish restores the text and makes the button clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getVerifyCode.setText("重新获取");
			getVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getVerifyCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
}
