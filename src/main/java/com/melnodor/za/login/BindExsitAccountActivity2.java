/*
 * Binds a third-party account to a phone account by SMS code: the user requests a code, then
 * submits phone, password and code with the third-party identity from the Intent. Both network
 * calls run on new threads. They return results through mHandler, created on the main thread in
 * onCreate, so runCodeResult and runnableUi update views there. A successful code request starts a
 * 60 s countdown that keeps the code button disabled. A successful bind logs in, opens
 * GeRenActivity and finishes with result 1.
 */
package com.melnodor.za.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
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

public class BindExsitAccountActivity2 extends BaseActivity implements
		View.OnClickListener {
	private Context mcontext;
	private Context mcantent;
	private TextView back;
	private EditText edphone;
	private EditText edpwd;
	private EditText edrepwd;
	private TextView tv_yanzhengma;
	private TextView title;
	private Button but_login;
	/**
	 * Counts 60000 ms in 1000 ms ticks; cancelled in onDestroy.
	 */
	private TimeCount time;
	private Handler mHandler;
	private AccountSignResult resule;
	String o_userId = "";// 其它用户ID
	String o_name = "";// 其它用户名
	String o_type = "";// 类型
	String profile_image_url = "";// 图像
	ResultModel.AccountSignResultAPIResult result;
	/**
	 * Written by the code-request thread and read on the main thread; its data.Token is sent with
	 * the bind.
	 */
	ResultModel.GenCodeAPIResult CodeResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindexsitaccountactivity2);
		mcantent = this;
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		mcontext = this;
		back.setOnClickListener(this);
		time = new TimeCount(60000, 1000);
		tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
		tv_yanzhengma.setOnClickListener(this);
		this.o_userId = getIntent().getStringExtra("o_userId");
		this.o_name = getIntent().getStringExtra("o_name");
		this.o_type = getIntent().getStringExtra("o_type");
		this.profile_image_url = getIntent().getStringExtra("profile_image_url");

		mHandler = new Handler();
		edphone = (EditText) findViewById(R.id.ed1);
		// edrepwd (ed2) holds the verification code and edpwd (ed3) the password, as the checks
		// and the bind call show.
		edrepwd = (EditText) findViewById(R.id.ed2);
		edpwd = (EditText) findViewById(R.id.ed3);
		but_login = (Button) findViewById(R.id.but_login);
		but_login.setOnClickListener(this);
		title.setText("绑定账号");
	}

	@Override
	public void onDestroy() {
		if (time != null) {
			// Stops ticks that would keep updating tv_yanzhengma after the activity is gone.
			time.cancel();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_yanzhengma:

			// The phone must be non-empty and pass isPhone before a code is requested; each
			// failure only shows a toast.
			if (TextUtils.isEmpty(edphone.getText().toString())) {
				ToastUtil.showShortToast(mcontext, "手机号不能为空");
				break;
			} else {
				if (!isPhone(edphone.getText().toString())) {
					ToastUtil.showShortToast(mcontext, "请输入正确手机号");
					break;
				}
			}
			new Thread() {

				public void run() {
					super.run();
					CodeResult = AccountRepository
							.getCode(edphone.getText().toString());
					mHandler.post(runCodeResult);
				}
			}.start();
			break;
		case R.id.but_login:
			// Checks run in the order phone, format, password, code field, then the stored code
			// result; the first failure shows its toast and stops.
			if (edphone.length() == 0) {// 手机号为空
				ToastUtil.showShortToast(mcontext, "手机号不能为空");
			} else {
				if (!isPhone(edphone.getText().toString())) {
					ToastUtil.showShortToast(mcontext, "手机号格式不正确");
				} else {
					if (edpwd.length() == 0) {// 密码为空
						ToastUtil.showShortToast(mcontext, "密码不能为空");
					} else {
						if (edrepwd.length() == 0) {// 验证不能为空
							ToastUtil.showShortToast(mcontext, "验证码不能为空");
						} else {
							// No code ever requested leaves CodeResult null, so the bind is
							// refused.
							if ((CodeResult != null)
									&& (!CodeResult.success)) {
								ToastUtil.showShortToast(mcontext,
										"获取验证码失败:" + CodeResult.message);

							} else if (CodeResult == null) {
								ToastUtil.showShortToast(mcontext, "验证码无效");
							} else {
								new Thread() {

									public void run() {
										super.run();
										// Sends phone, password, the last code request's token,
										// the typed code, then the third-party type, id, name and
										// avatar URL.
										result = AccountRepository
												.BindThirdPassport_Signup(
														edphone.getText()
																.toString(),
														edpwd.getText()
																.toString(),
														CodeResult.data.Token,
														edrepwd.getText()
																.toString(),
														o_type, o_userId,
														o_name,
														profile_image_url);
										mHandler.post(runnableUi);
									}
								}.start();
							}
						}
					}
				}
			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;

		}
	}

	Runnable runnableUi = new Runnable() {// 接受线程发来的数据后修改ui，post是直接运行此runnable
		public void run() {
			// The bind thread sets result before posting this runnable, so it is set here.
			if (result.success) {
				resule = result.data;
				if (resule != null) {
					ToastUtil.showShortToast(mcontext, "绑定成功");
					// Closes the login screen if its static instance is set, so back does not
					// return to it.
					if (LoginActivity.instans != null) {
						LoginActivity.instans.finish();
					}
					AppContext app = (AppContext) AppContext.getCurrent()
							.getApplicationContext();
					IAuthentication auth = app.getAuthentication();
					// Signs in with the returned account data and clears the logout flag before
					// opening GeRenActivity.
					auth.authenticate(resule);
					AppContext.hasLogout = false;
					startActivity(new Intent(mcontext, GeRenActivity.class));
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					BindExsitAccountActivity2.this
							.setResult(1,
									new Intent());
					BindExsitAccountActivity2.this.finish();
				} else {
					ToastUtil.showShortToast(mcontext, "绑定操作失败：没有数据");
				}

			} else {
				ToastUtil.showShortToast(mcontext, "绑定操作失败：" + result.message);
			}
		}
	};

	/**
	 * Accepts exactly 11 digits: a 1, then a second digit from 2 to 9. A second digit of 0, or 12
	 * digits, fails.
	 */
	public static boolean isPhone(String phone) {
		String regex = "^1[2-9]{1}\\d{9}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	Runnable runCodeResult = new Runnable() {// 接受线程发来的数据后修改ui，post是直接运行此runnable
		public void run() {
			if (!CodeResult.success) {

				ToastUtil.showShortToast(mcontext, "获取验证码失败:"
						+ CodeResult.message);

			} else {
				// The countdown starts only on success, so a failed request leaves the button
				// clickable for a retry.
				time.start();
				ToastUtil.showShortToast(mcontext, "验证码已发送到手机，请注意查收");
			}
		}
	};

	// 倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_yanzhengma.setText("重新获取");
			// Re-enables requesting once the 60 s have run out.
			tv_yanzhengma.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_yanzhengma.setClickable(false);
			// Integer division shows whole seconds, so 59500 ms remaining shows 59.
			tv_yanzhengma.setText("重新获取" + millisUntilFinished / 1000 + "秒");
		}

	}
}
