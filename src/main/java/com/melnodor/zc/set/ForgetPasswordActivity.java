/*
 * Lets the user set a new six-digit numeric password after fetching a security code. On start
 * GetPhone loads the bound phone number. Tapping the fetch label starts a 60-second countdown, and
 * GetYan requests a code whose returned token is kept in Token. The confirm button validates the
 * fields, and SetPWD sends password, code and token. Each request runs on its own thread, stores
 * its result in a field, and posts a runnable through mhandler so the views change on the main
 * thread.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AlipayRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title, back, right_text;
	private TimeCount time;
	private Context mcontext;
	private EditText ed_pwd, ed_yan;
	private TextView tv_phone1, tv_huoqu;
	private ResultModel.BooleanAPIResult booapi;
	private Handler mhandler;
	private ResultModel.AlipayAPIResult alipay;
	private ResultModel.AlipayAPIResult phoneResult;
	private ImageView iamg_show;
	private boolean isselect = false;;
	/**
	 * Set only by a successful code request; SetPWD sends whatever it holds, null if no code was
	 * fetched.
	 */
	String Token;
	public static ForgetPasswordActivity instans = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpasswordlayout);
		initview();

	}

	@Override
	public void onDestroy() {
		// Stops the countdown so onTick and onFinish do not touch views after the screen is gone.
		time.cancel();
		super.onDestroy();
	}

	private void initview() {
		instans = this;
		// 60000 ms in total with 1000 ms ticks; at 42500 ms left the label reads 重新获取42秒, because
		// integer division drops the fraction.
		time = new TimeCount(60000, 1000);
		mcontext = this;
		mhandler = new Handler();
		tv_huoqu = (TextView) findViewById(R.id.tv_huoqu);
		ed_yan = (EditText) findViewById(R.id.ed_yan);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		tv_phone1 = (TextView) findViewById(R.id.tv_phone1);
		iamg_show = (ImageView) findViewById(R.id.iamg_show);
		iamg_show.setOnClickListener(this);
		tv_huoqu.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		right_text = (TextView) findViewById(R.id.right_text);
		back = (TextView) findViewById(R.id.back);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		initData();

	}

	private void initData() {
		title.setText("修改密码");
		right_text.setText("确定");
		GetPhone();

	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			// Checks run in order and stop at the first failure: phone not yet loaded, empty code,
			// then a password that is not exactly six digits.
			if (tv_phone1.getText().toString().equals("")) {
				showToast("请重新获取手机号");
				break;
			} else if (ed_yan.getText().toString().equals("")) {
				showToast("验证码不能为空");
				break;
			} else if (ed_pwd.getText().toString().equals("")
					|| !ed_pwd.getText().toString().matches("[0-9]{6}")) {
				showToast("请输入6位数字密码");
				break;
			} else {
				right_text.setClickable(false);
				SetPWD();
			}
			break;
		case R.id.tv_huoqu:
			// The countdown starts before the request returns, so the label stays locked even if
			// the code request fails.
			time.start();
			GetYan();
			break;
		case R.id.iamg_show:
			// isselect tracks whether the password is shown; each tap flips the icon, the input
			// type and the flag together.
			if (!isselect) {
				iamg_show.setImageResource(R.drawable.password_visible);
				ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				isselect = true;
			} else {
				iamg_show.setImageResource(R.drawable.password_invisible);
				ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				isselect = false;
			}
			break;
		default:
			break;
		}
	}

	private void SetPWD() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				String pwd = ed_pwd.getText().toString().trim();
				String yam = ed_yan.getText().toString().trim();
				booapi = AlipayRepository.SetPWD(pwd, yam, Token);
				mhandler.post(runn);
			}
		}.start();
	}

	private void GetYan() {
		new Thread() {
			public void run() {
				super.run();
				// GetYan stores its result in the alipay field, which runyan reads. GetPhone
				// stores its own in phoneResult, which runphone reads.
				alipay = AlipayRepository.getSecurityCode();
				mhandler.post(runyan);
			}
		}.start();
	}

	private void GetPhone() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				phoneResult = AlipayRepository.getPhone();
				mhandler.post(runphone);
			}
		}.start();
	}

	/*
	 * 显示绑定的手机号
	 */
	Runnable runphone = new Runnable() {

		@Override
		public void run() {
			// A failed lookup leaves tv_phone1 empty, which blocks confirm with the 请重新获取手机号
			// toast.
			if (phoneResult.success) {
				if (phoneResult.data != null) {
					tv_phone1.setText("" + phoneResult.data.getBindMobile());
				}
			} else {
				showToast("请求失败" + phoneResult.message);
			}
		}
	};

	/*
	 * 发送验证码
	 */
	Runnable runyan = new Runnable() {

		@Override
		public void run() {
			if (alipay.success) {
				if (alipay.data != null) {
					Token = alipay.data.getToken();
					showToast("发送成功");
				} else {
					showToast("请求失败" + alipay.message);
				}
			} else {
				showToast("请求失败" + alipay.message);
			}
		}
	};

	Runnable runn = new Runnable() {

		@Override
		public void run() {
			// Re-enabled before checking the answer, so the user can retry after any failure.
			right_text.setClickable(true);
			if (booapi.success) {

				// Success needs both a successful call and a true data value; if either fails, the
				// server message is shown.
				if (booapi.data) {
					showToast("设置成功");
					onBackPressed();
				} else {
					showToast("请求失败：" + booapi.message);
				}
			} else {
				showToast("请求失败：" + booapi.message);
			}
		}
	};

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_huoqu.setText("重新获取");
			tv_huoqu.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_huoqu.setClickable(false);
			tv_huoqu.setText("重新获取" + millisUntilFinished / 1000 + "秒");

		}
	}
}
