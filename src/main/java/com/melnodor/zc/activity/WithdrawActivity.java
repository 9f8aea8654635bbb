/*
 * Withdraws balance to a bound Alipay account, or leads to rebinding that account, each only after
 * a password check. onCreate fetches the bound account on a new thread and fills in the name,
 * account and balance on the main thread through mHandler. Confirm and rebind clicks set flag and
 * open the password dialog. The entered password returns through onDialogPositiveClick and is
 * checked on the server; flag then picks rebind or withdraw. Each server call runs on its own
 * thread and posts its result back through mHandler.
 */
package com.melnodor.zc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solderel.app.models.Alipay;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AlipayRepository;
import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.fragment.dialogs.InputPasswordDialogFragment;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.my.TransactionRecordActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 提现界面
 * 
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener,
		InputPasswordDialogFragment.NoticeDialogListener {

	/**
	 * One of these is stored in flag before the password dialog, so checkPassword knows which
	 * action to carry out once the password is accepted.
	 */
	private static final String FLAG_REBIND = "rebind_alipay";
	private static final String FLAG_WITHDRAW = "withdraw";

	private String flag;

	private EditText value;
	private TextView back;
	private TextView title;
	private TextView right_text;
	private TextView alipayAccountText;
	private TextView realNameText;
	private TextView balanceText;
	private TextView rebind;
	private String balance;
	private String alipayAccount;
	private String realName;
	/**
	 * Kept from the dialog for both the password check and the withdraw request.
	 */
	private String password;

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash);

		// Created in onCreate on the main thread, so posted results run there. It must exist
		// before getAccountInfo's thread posts to it.
		mHandler = new Handler();

		initview();
		initData();
	}

	/**
	 * 初始化布局
	 */
	private void initview() {
		
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		alipayAccountText = (TextView) findViewById(R.id.tv_alipay_account);
		realNameText = (TextView) findViewById(R.id.tv_name);
		rebind = (TextView) findViewById(R.id.tv_rebind_alipay);
		rebind.setOnClickListener(this);
		value = (EditText) findViewById(R.id.edit_withdraw_value);
		balanceText = (TextView) findViewById(R.id.tv_balance);
	}

	private void initData() {
		title.setText("提现");
		right_text.setText("确定");
		getAccountInfo();
	}

	private void getAccountInfo() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				final ResultModel.AlipayAPIResult accountResult = AlipayRepository.GetBindAccount();

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (accountResult.success) {
							Alipay alipay = accountResult.data;
							if (alipay != null) {
								alipayAccount = alipay.getAccountCode();
								realName = alipay.getRealName();
								balance = alipay.getGoldValue();

								setRealNameText();
								alipayAccountText.setText(alipayAccount);
								balanceText.setText(balance);

								// The loading view is hidden only on success; on failure it stays
								// up and a toast is shown.
								findViewById(R.id.loading).setVisibility(View.GONE);
							} else {
								showToast("获取账户信息失败");
							}
						} else {
							showToast(accountResult.message);
						}
					}

					/**
					 * 设置实名
					 */
					private void setRealNameText() {
						// Masks the name: the first character, then " *" for each further
						// character, at most five. "Wang" gives 【W * * *】; an eight-character name
						// gives five stars.
						StringBuilder sBuilder = new StringBuilder("【");
						sBuilder.append(realName.charAt(0));
						for (int i = 1; i < realName.length() && i < 6; i++) {
							sBuilder.append(" *");
						}
						sBuilder.append("】");
						realNameText.setText(sBuilder);
					}

				});
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_rebind_alipay:
			flag = FLAG_REBIND;
			showPasswordDialog();
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			// Empty input and amounts whose integer value is not above zero are refused before the
			// password is asked for.
			if (TextUtil.isTextViewEmpty(value)) {
				showToast("请输入提现金额");
				return;
			}
			if (SolderelUtils.getIntInTextView(value) <= 0) {
				showToast("提现金额应大于0");
				return;
			}
			flag = FLAG_WITHDRAW;
			showPasswordDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 重新绑定支付宝
	 */
	private void rebind() {
		Intent intent = new Intent(this, BindAlipayActivity.class);
		// The current balance text is passed on to the bind screen.
		intent.putExtra("balance", balance);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 提现
	 */
	private void withdraw() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends the checked password and the amount text exactly as typed in the field.
				final ResultModel.BooleanAPIResult booleanResult = AlipayRepository.SetApplyForPay(password, value.getText()
						.toString());

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (booleanResult.success) {
							// success means the request was handled; data false means the
							// withdrawal was refused.
							if (booleanResult.data) {
								// 跳转到交易记录界面
								Intent intent = new Intent(getApplicationContext(), TransactionRecordActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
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
	 * 显示密码输入框
	 */

	private void showPasswordDialog() {
		DialogFragment passwordFragment = InputPasswordDialogFragment.newInstance();
		passwordFragment.show(getSupportFragmentManager(), "password");
	}

	@Override
	public void onDialogPositiveClick(String pwd) {
		password = pwd;
		checkPassword();
	}

	private void checkPassword() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ResultModel.BooleanAPIResult booleanResult = AlipayRepository.checkPassword(password);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (booleanResult.success) {
							if (booleanResult.data) {
								// Any flag other than the rebind flag leads to withdraw.
								if (FLAG_REBIND.equals(flag)) {
									rebind();
								} else {
									withdraw();
								}
							} else {
								// A wrong password reopens the dialog. flag is kept, so the same
								// action goes on after a correct entry.
								showToast("密码输入错误, 请重试");
								showPasswordDialog();
							}
						} else {
							showToast(booleanResult.message);
						}
					}
				});
			}
		}).start();
	}
}
