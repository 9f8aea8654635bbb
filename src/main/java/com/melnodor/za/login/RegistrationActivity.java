/*
 * Runs a phone-number sign-up screen in two steps. A code request runs on a worker thread, stores
 * the reply in CodeResult, and posts runna back to the main thread through mHandler. Submitting
 * later reads that same CodeResult, so no sign-up starts until a code request has come back
 * successful with a token. Sign-up then runs on another worker thread and posts its outcome to the
 * main thread. The screen also toggles password visibility, toggles whether the submit button is
 * clickable, and opens a bundled HTML document.
 */
package com.melnodor.za.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.SignResult;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.set.DocumentWebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {
	private TextView				title, back, tv_wangji, tv_yanzhengma, right_text;
	private Button					but_login, but_select;
	private Context						mcontext, mcantent;
	/**
	 * Tracks the visibility state itself, because the checkbox is only updated from this flag and
	 * never read.
	 */
	private boolean isChecked;
	private LinearLayout passwordLayout;
	private CheckBox showPassword;
	private Handler				mHandler;
	private TimeCount			time;

	private ProgressBar			progress;

	/**
	 * Written by the code-request worker thread and read by runna and the submit branch; null
	 * until the first request returns.
	 */
	ResultModel.GenCodeAPIResult	CodeResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuceilayout);
		mcantent = this;
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		mcontext = this;
		back.setOnClickListener(this);
		progress = (ProgressBar) findViewById(R.id.progress);
		progress.setVisibility(View.GONE);
		tv_wangji = (TextView) findViewById(R.id.tv_wangji);
		tv_wangji.setOnClickListener(this);
		tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
		tv_yanzhengma.setOnClickListener(this);
		mHandler = new Handler();
		edphone = (EditText) findViewById(R.id.ed1);
		edrepwd = (EditText) findViewById(R.id.ed2);
		edpwd = (EditText) findViewById(R.id.ed3);
		but_login = (Button) findViewById(R.id.but_login);
		but_login.setOnClickListener(this);
		but_select = (Button) findViewById(R.id.but_select);
		but_select.setOnClickListener(this);
		passwordLayout = (LinearLayout)findViewById(R.id.ll_show_password);
		passwordLayout.setOnClickListener(this);
		showPassword = (CheckBox)findViewById(R.id.cb_show_password);
		// Sixty-second countdown ticking once per second; it is only started from runna after a
		// successful code request.
		time = new TimeCount(60000, 1000);

		initData();
	}

	@Override
	public void onDestroy() {
		// Cancelled here so that no pending tick touches the views after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	private void initData() {
		title.setText("注册");
	}

	private EditText	edphone, edrepwd, edpwd;

	@SuppressLint("NewApi")
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		switch (v.getId()) {
//验证码
		case R.id.tv_yanzhengma:

			// The phone number must be non-empty and pass isPhone before a network request is
			// made.
			if (TextUtils.isEmpty(edphone.getText().toString())) {
				ToastUtil.showShortToast(mcontext, "手机号码不能为空");
			} else if (!RegistrationActivity.isPhone(edphone.getText().toString())) {
				ToastUtil.showShortToast(mcontext, "请输入正确手机号");
			} else {
				new Thread() {
					public void run() {
						super.run();
						CodeResult = AccountRepository.getCode(edphone.getText().toString());
						// The result is shown through the main-thread handler, because the toasts
						// and the timer must run on the UI thread.
						mHandler.post(runna);
					}
				}.start();
			}

			break;
//注册
		case R.id.but_login:
			// The spinner appears first and every rejecting branch hides it again; on success it
			// stays visible until the activity finishes.
			progress.setVisibility(View.VISIBLE);
			if (edphone.length() == 0) {
				ToastUtil.showShortToast(mcontext, "手机号码不能为空");
				progress.setVisibility(View.GONE);
			} else if (edpwd.length() == 0 ) {
				ToastUtil.showShortToast(mcontext, "密码不能为空");
				progress.setVisibility(View.GONE);
			} else if(edrepwd.length() == 0){
				ToastUtil.showShortToast(mcontext, "验证码不能为空");
				progress.setVisibility(View.GONE);
			}
			else if (CodeResult == null || !CodeResult.success) {
				ToastUtil.showShortToast(mcontext, "验证码无效");
				progress.setVisibility(View.GONE);
			}

			else {
				if (CodeResult.data.Token == null) {
					ToastUtil.showShortToast(mcontext, "请稍后重试");
					progress.setVisibility(View.GONE);
				} else {
					new Thread() {
						public void run() {
							super.run();
							AppContext context = ((AppContext) AppContext.getCurrent().getApplicationContext());
							IAuthentication auth = context.getAuthentication();
							// The third argument is the field checked as the verification code,
							// and the token is turned into a string by concatenating it with an
							// empty string.
							final SignResult result = auth.signUp(edphone.getText().toString(), edpwd.getText().toString(), edrepwd.getText().toString(),
									"" + CodeResult.data.Token);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (result == null) {
										// login exception
										progress.setVisibility(View.GONE);
										ToastUtil.showShortToast(mcontext, "连接失败, 请重试");
									} else if (1 != result.SignStatus) {
										progress.setVisibility(View.GONE);
										ToastUtil.showShortToast(mcontext, result.ErrorMessage + "");
									} else {
										onRegistrationSuccess();
									}
								}
							});
						}
					}.start();
				}
			}

			break;

		case R.id.back:
			onBackPressed();
			break;
		case R.id.tv_wangji:
			Intent	intent	= null;
			intent = new Intent(mcontext, DocumentWebViewActivity.class);
			intent.putExtra("EXTRA_DOCUMENT_URL", "file:///android_asset/documents/yonghuxieyi.html");
			intent.putExtra("title", "服务与协议");
			this.startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.ll_show_password:
			// Flipping the flag decides the mode: a null transformation shows plain text, and a
			// PasswordTransformationMethod masks it.
			isChecked = !isChecked;
			showPassword.setChecked(isChecked);
			// The selection is saved before the switch and restored after it, so the cursor stays
			// where the user left it.
			int selectionStart =edpwd.getSelectionStart();
			int selectionEnd = edpwd.getSelectionEnd();
			if (isChecked) {
				//设置EditText文本为可见的
				edpwd.setTransformationMethod(null);
			} else {
				//设置EditText文本为隐藏的
				edpwd.setTransformationMethod(new PasswordTransformationMethod());
			}
			edpwd.setSelection(selectionStart,selectionEnd); //设置光标
			break;
		case R.id.but_select:
			// issee starts false, so the first press disables the submit button and the next press
			// enables it again.
			if(!issee){
				but_select.setBackgroundResource(R.drawable.icon_checkbox);
				but_login.setBackgroundResource(R.drawable.btn_noselect);
				but_login.setClickable(false);
				issee = true;
			}else{
				but_select.setBackgroundResource(R.drawable.icon_checkbox_pres);
				but_login.setBackgroundResource(R.drawable.bg_purple_button);
				but_login.setClickable(true);
				issee = false;
			}
			break;

		}
	}

	// 注册成功
	private void onRegistrationSuccess() {
		ToastUtil.showShortToast(mcontext, "注册成功");
		 // Closes the login screen if it is still open, announces the login with a broadcast,
		 // clears the logout flag, and returns result code 1 to the caller.
		 if (LoginActivity.instans != null) {
		 	LoginActivity.instans.finish();
		 }
		 sendBroadcast(new Intent("Login success"));
		 AppContext.hasLogout = false;
		setResult(1, new Intent());
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		this.finish();
	}

	Runnable	runna	= new Runnable() {

		@Override
		public void run() {
			// Runs on the main thread after the code request; the countdown starts only on
			// success, so a failed request leaves the link clickable.
			if (!CodeResult.success) {
				showToast(CodeResult.message);
			} else {
				time.start();
				ToastUtil.showShortToast(mcontext, "验证码已发送到手机，请注意查收");

			}
		}
	};
	boolean issee = false;

	/**
	 * 验证手机格式
	 */
	public static boolean isPhone(String number) {
		// Requires exactly 11 digits: a 1, then 3 to 8, then nine more. For example, 13812345678
		// matches, while 12812345678 and 1381234567 do not.
		String num = "^1[3-8]{1}\\d{9}$";

		Pattern p = Pattern.compile(num);
		Matcher m = p.matcher(number);
		return m.matches();
	}

	/**
	 * Locks the code link while counting down and re-enables it at the end.
	 */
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
			tv_yanzhengma.setClickable(false);
			// Integer division truncates, so 59400 ms left shows as 59.
			tv_yanzhengma.setText("重新获取" + millisUntilFinished / 1000 + "秒");
		}

	}

}
