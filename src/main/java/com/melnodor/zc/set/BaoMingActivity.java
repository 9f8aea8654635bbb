/*
 * Collects a sign-up for an order: name, phone, email, gender and ticket count, with the total
 * shown as unit price times count. The unit price and order id arrive as strings in the launching
 * intent's extras. On submit the fields are checked, the button is disabled and setbao calls
 * CallTogetherRepository.Join on a background thread. The result is stored in the result field,
 * and runn, posted through mhandler, runs on the main thread. It either broadcasts success and
 * opens RegistrationSuccessActivity, or re-enables the button and shows the message.
 */
package com.melnodor.zc.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.CallTogether_join;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CallTogetherRepository;
import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.RegistrationSuccessActivity;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class BaoMingActivity extends BaseActivity implements View.OnClickListener {
	private TextView title, back, right_text;
	private RelativeLayout rela_man, rela_woman;
	private ImageView iamg, iamg2;
	private Context mContext;
	private Button but_baoming, but_number;
	private EditText edname, edphone, edyouxiang;
	private Handler mhandler;
	private Button but_jia, but_jian;
	private TextView tv_qian;
	/**
	 * pice must parse as an int, because the count watcher multiplies it; OrderId must parse as a
	 * long for Join.
	 */
	private String pice, OrderId;
	private TextView tvNumber;
	ResultModel.CallTogether_joinAPIResult result;
	CallTogether_join lon;
	/**
	 * Stays 0 until a gender row is tapped, and submit treats 0 like 1.
	 */
	int temp = 0;// 1代表男,2代表女

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registrationlayout);
		mContext = this;
		mhandler = new Handler();
		Bundle bundle = this.getIntent().getExtras();
		pice = bundle.getString("pice");
		OrderId = bundle.getString("OrderId");
		edname = (EditText) findViewById(R.id.edname);
		edphone = (EditText) findViewById(R.id.edphone);
		edyouxiang = (EditText) findViewById(R.id.edyouxiang);
		but_jia = (Button) findViewById(R.id.but_jia);
		but_jian = (Button) findViewById(R.id.but_jian);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		but_jia.setOnClickListener(this);
		but_jian.setOnClickListener(this);
		rela_man = (RelativeLayout) findViewById(R.id.rela_man);
		rela_woman = (RelativeLayout) findViewById(R.id.rela_woman);
		rela_man.setOnClickListener(this);
		rela_woman.setOnClickListener(this);
		iamg = (ImageView) findViewById(R.id.iamg);
		iamg2 = (ImageView) findViewById(R.id.iamg2);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		but_number = (Button) findViewById(R.id.but_number);
		but_baoming = (Button) findViewById(R.id.but_baoming);
		but_baoming.setOnClickListener(this);
		but_number.setOnClickListener(this);

		// 监听数量，更新总价
		but_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every count change, so count 3 at price 50 shows ￥150; Integer.valueOf
				// throws if either string is not a plain integer.
				tv_qian.setText("￥"
						+ Integer.valueOf(pice)
						* Integer.valueOf(s.toString()));
				tvNumber.setText("购\t" + s.toString() + "\t张");
			}
		});
		tv_qian = (TextView) findViewById(R.id.tv_qian);
		edyouxiang.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		initData();
	}

	private void initData() {
		title.setText("报名");
		tv_qian.setText("￥" + pice);
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.rela_man:
			iamg.setVisibility(View.VISIBLE);
			iamg2.setVisibility(View.INVISIBLE);
			temp = 1;
			break;
		case R.id.rela_woman:
			iamg.setVisibility(View.INVISIBLE);
			iamg2.setVisibility(View.VISIBLE);
			temp = 2;
			break;
		case R.id.but_jian:
			// Lowers the count by one but never below 1.
			int number1 = Integer.parseInt(but_number.getText().toString());
			if (number1 > 1) {
				number1 = number1 - 1;
				but_number.setText("" + number1);
			}
			break;
		case R.id.but_jia:
			int number = Integer.parseInt(but_number.getText().toString());
			// Raises the count by one unless it reads 0; there is no upper bound.
			if (number != 0) {
				number = number + 1;
				but_number.setText("" + number);
			}

			break;
		case R.id.but_baoming:
			// Checks stop at the first failure: empty name, empty phone, empty email, then phone
			// format, then email format; each break skips the submit.
			if (TextUtil.isTextViewEmpty(edname)) {
				showToast("姓名不能为空");
				break;
			} else if (TextUtil.isTextViewEmpty(edphone)) {
				showToast("电话不能为空");
				break;
			} else if (TextUtil.isTextViewEmpty(edyouxiang)) {
				showToast("邮箱不能为空");
				break;
			} else {
				if (!SolderelUtils.checkMobileNumber(edphone.getText().toString())) {
					showToast("电话格式不正确");
					break;
				} else {
					if (!SolderelUtils.checkEmail(edyouxiang.getText().toString())) {
						showToast("邮箱格式不正确");
						break;
					}
				}
			}
			String sex;
			if (temp == 1) {
				sex = "男";
			} else if (temp == 2) {
				sex = "女";
			} else {
				sex = "男";
			}
			// Blocks repeat submits while Join runs; runn turns it back on only on failure, since
			// success finishes the activity.
			but_baoming.setClickable(false);
			setbao(edname.getText().toString(), sex, edphone.getText()
					.toString(), edyouxiang.getText().toString(), but_number
					.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * All five values are read as strings on the main thread before the thread starts. The thread
	 * only calls Join and hands off to runn, so views are changed only on the main thread.
	 */
	private void setbao(final String name, final String gender,
			final String mobile, final String email, final String number) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				result = CallTogetherRepository.Join(Long.parseLong(OrderId),
						name, gender, mobile, email, number);
				mhandler.post(runn);
			}
		}.start();
	}

	Runnable runn = new Runnable() {

		@Override
		public void run() {
			if (result.success) {
				lon = result.data;
			}
			if (lon != null) {
				showToast("报名成功");
				// 发送一个广播
				Intent intent2 = new Intent("ACTION_BAOMING_SUCCESS");
				intent2.putExtra("orderid", lon.OrderId);
				sendBroadcast(intent2);

				Intent in = new Intent();
				Bundle bun = new Bundle();
				bun.putSerializable("list", lon);
				in.putExtras(bun);
				in.setClass(mContext, RegistrationSuccessActivity.class);
				startActivity(in);
				// finish comes before the transition call, which sets the slide animation for the
				// screen change.
				finish();
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				but_baoming.setClickable(true);
				showToast("报名失败：" + result.message);
			}
		}
	};

}
