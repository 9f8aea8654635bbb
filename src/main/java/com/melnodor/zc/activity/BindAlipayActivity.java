package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Collects an Alipay account, real name and phone number, checks them, and passes them on to
 * password verification. The balance shown comes in as an intent extra, and the right-hand title
 * text acts as the Next button.
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {

	private TextView title, back, right_text, balanceText;
	private EditText alipayAccount, name, phoneNumber;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_band_alipay);
		initview();
		initData();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		alipayAccount = (EditText) findViewById(R.id.edit_alipay_account);
		name = (EditText) findViewById(R.id.edit_name);
		phoneNumber = (EditText) findViewById(R.id.edit_phone_number);

	}

	private void initData() {
		title.setText("绑定支付宝");
		right_text.setText("下一步");
		// Displayed exactly as the caller formatted it.
		String balance = getIntent().getStringExtra("balance");
		balanceText.setText(balance);

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			BindAlipayActivity.this.onBackPressed();
			break;
		case R.id.right_text:
			// Checks run in screen order and stop at the first failure, so only one toast appears;
			// the failing field gets focus and the keyboard.
			if (TextUtil.isTextViewEmpty(alipayAccount)) {
				showToast("请输入支付宝账号");
				requestFocus(alipayAccount);
				return;
			}
			if (TextUtil.isTextViewEmpty(name)) {
				showToast("请输入真实姓名");
				requestFocus(name);
				return;
			}
			if (TextUtil.isTextViewEmpty(phoneNumber)) {
				showToast("请输入安全手机号");
				requestFocus(phoneNumber);
				return;
			}
			// The format is checked only after the field is known to be non-empty.
			if(!SolderelUtils.checkPhoneNumber(phoneNumber.getText().toString())){
				showToast("手机号格式不正确");
				requestFocus(phoneNumber);
				return;
			}
			// The three values go on as plain string extras under the keys alipayAccount, name and
			// phoneNumber.
			Intent intent = new Intent(this, VerifyPasswordActivity.class);
			intent.putExtra("alipayAccount", alipayAccount.getText().toString());
			intent.putExtra("name", name.getText().toString());
			intent.putExtra("phoneNumber", phoneNumber.getText().toString());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		}
	}

	/**
	 * Focus comes first so the soft keyboard attaches to this field; SHOW_IMPLICIT asks for the
	 * keyboard only as a hint, so the system may decline.
	 */
	private void requestFocus(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

}
