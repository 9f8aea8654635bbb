/*
 * Binds a third-party identity, received as the Intent extras o_userId, o_name, o_type and
 * profile_image_url, to a phone account the user signs into on this screen. onClick checks the
 * phone and password fields and then calls login(). login() calls
 * AccountRepository.BindThirdPassport_Signin on a background thread and posts runnableUi through
 * mHandler, which reads the shared result field on the main thread. On success it authenticates
 * the app with the returned data, finishes the open LoginActivity and this screen, and opens
 * GeRenActivity.
 */
package com.melnodor.za.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.AccountSignResult;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.GeRenActivity;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定到一个新或者原有的手机账号(登录)
 * 
 */
public class BindNewExsitAccountActivity2 extends BaseActivity implements
		View.OnClickListener {
	private TextView title, back;
	private Button but_login, but_QQ, but_weixin, but_weibo;
	private EditText edphone, edpwd;
	private Context mcontext;
	private Handler mHandler;
	/**
	 * Filled from the Intent in onCreate; getStringExtra returns null for a missing extra, so
	 * these can be null rather than the empty defaults.
	 */
	String o_userId = "", o_name = "", o_type = "", profile_image_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindnewexsitaccountactivity2);
		mcontext = this;
		// Created in onCreate on the main thread, so work posted from the login thread runs back
		// on the main thread, where toasts and activity calls belong.
		mHandler = new Handler();
		o_userId = getIntent().getStringExtra("o_userId");
		o_name = getIntent().getStringExtra("o_name");
		o_type = getIntent().getStringExtra("o_type");
		profile_image_url = getIntent().getStringExtra("profile_image_url");
		but_login = (Button) findViewById(R.id.but_login);

		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);

		back.setOnClickListener(this);
		but_login.setOnClickListener(this);
		edphone = (EditText) findViewById(R.id.ed1);
		edpwd = (EditText) findViewById(R.id.ed2);

		title.setText("绑定账号");

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.but_login:
			// Checks run in order: empty phone, phone format, then empty password. login() runs
			// only when all three pass, and each failure shows one toast.
			if (edphone.length() == 0) {
				ToastUtil.showShortToast(mcontext, "手机号不能为空");
			} else if (!isPhone(edphone.getText().toString())) {
				ToastUtil.showShortToast(mcontext, "手机号格式不正确");
			} else if (edpwd.length() == 0) {
				ToastUtil.showShortToast(mcontext, "密码不能为空");
			} else

				login();

			break;
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	/**
	 * resule receives result.data on success, and result is written by the login thread before
	 * runnableUi is posted, so runnableUi always sees the finished call.
	 */
	AccountSignResult resule;
	ResultModel.AccountSignResultAPIResult result;

	private void login() {
		showToast("正在尝试登录绑定，请稍候");
		new Thread() {
			public void run() {
				super.run();
				result = AccountRepository.BindThirdPassport_Signin(edphone
						.getText().toString(), edpwd.getText().toString(),
						o_type, o_userId, o_name, profile_image_url);
				// Hands the outcome back to the main thread; the background thread does no UI work
				// itself.
				mHandler.post(runnableUi);
			}
		}.start();
	}

	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			if (result.success == true) {
				resule = result.data;
				if (resule != null) {
					ToastUtil.showShortToast(mcontext, "绑定成功");
					// Closes the login screen, while it is open, through the static instance that
					// LoginActivity stores in its onCreate and clears in its onDestroy.
					if (LoginActivity.instans != null) {
						LoginActivity.instans.finish();
					}
					AppContext ctx = (AppContext) AppContext.getCurrent()
							.getApplicationContext();
					IAuthentication authentication = ctx.getAuthentication();
					// The session is stored from the bind result before the "Login success"
					// broadcast and the success result code are sent.
					authentication.authenticate(resule);

					sendBroadcast(new Intent("Login success"));
					AppContext.hasLogout = false;
					setResult(LoginActivity.RESULT_LOGIN_SUCCESS,
							new Intent());
					startActivity(new Intent(mcontext, GeRenActivity.class));
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					setResult(LoginActivity.RESULT_LOGIN_SUCCESS,
							new Intent());
					finish();

				} else {
					ToastUtil.showShortToast(mcontext, "绑定操作失败：" + "没有数据");
				}
			} else {
				ToastUtil.showShortToast(mcontext, "绑定操作失败：" + result.message);
			}
		}
	};

	/**
	 * Accepts exactly 11 digits: a leading 1, a second digit from 2 to 9, then nine more digits.
	 * For example, "13800000000" matches, "10800000000" fails on the second digit, and a 10-digit
	 * number fails on length.
	 */
	public static boolean isPhone(String number) {
		String pattern = "^1[2-9]{1}\\d{9}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(number);
		return m.matches();
	}
}
