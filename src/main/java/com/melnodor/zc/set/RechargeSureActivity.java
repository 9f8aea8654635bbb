/*
 * Shows a confirmation page for a recharge. It uses the "pay", "RMB" and "JB" extras passed in by
 * RechargeActivity. Two styled texts are built: a purchase summary with the coin count and price
 * emphasised, and a member offer at 60% of the price. The offer ends in a tappable link to
 * MemberActivity. Tapping the right-hand title text calls AliPay.pay with the payment string on a
 * worker thread and sends the returned string to mHandler2, which prints it.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 充值
 * 
 */
public class RechargeSureActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title, back, right_text;

	private Context mcontext;

	private TextView payInfo, becomeVIP;

	private String pzcoinfo;
	
	private String RMB,JB;

	/**
	 * Message code that marks a payment result for mHandler2.
	 */
	private static final int RQF_PAY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargeaurelayout);

		mcontext = this;
		pzcoinfo = getIntent().getStringExtra("pay");
		RMB=getIntent().getStringExtra("RMB");
		JB=getIntent().getStringExtra("JB");

		title = (TextView) findViewById(R.id.title);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		// 返回键
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		payInfo = (TextView) findViewById(R.id.tv_pay_info);
		becomeVIP = (TextView) findViewById(R.id.tv_become_vip);

		// JB looks like "5000金币"; dropping the two-character suffix leaves "5000".
		int k = JB.length();
		String g = JB.substring(0,k-2);
		NumberFormat df = DecimalFormat.getInstance();
		// RMB must parse as an int; for "50" the member price is 30, and for "10" it is 6,
		// formatted with the default locale's number format.
		String VIPP=df.format(Integer.parseInt(RMB)*0.6);
		SpannableString ss2 = new SpannableString("购买"+g+"金币,您需要支付 ￥"+RMB +" 元");
		SpannableString ss = new SpannableString("若成为会员,只需支付￥"+VIPP+"元  成为会员");
		// "购买" is two characters, so the coin count spans 2 to 2+g.length(), for example 2 to 6
		// for "5000".
		ss2.setSpan(new ForegroundColorSpan(0xff000000), 2, 2+g.length() , 0);
		ss2.setSpan(new RelativeSizeSpan(1.2f), 2, 2+g.length(), 0);// 设置字体大小
		// After g, nine characters lead up to "￥", so the span from 11+g.length() to
		// 12+g.length()+RMB.length() covers "￥" and the price, for example "￥50".
		ss2.setSpan(new ForegroundColorSpan(0xffff0000), 11+g.length(), 12+g.length()+RMB.length(),0);
		ss2.setSpan(new RelativeSizeSpan(1.2f), 11+g.length(), 12+g.length()+RMB.length(),0);// 设置字体大小
		
		// "若成为会员,只需支付" is ten characters, so this span starts at "￥" and covers the member price.
		ss.setSpan(new ForegroundColorSpan(0xffff0000), 10, 11+VIPP.length(),0);
		ss.setSpan(new RelativeSizeSpan(1.2f), 10, 11+VIPP.length(),0);// 设置字体大小
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				NBSEventTrace.onClickEvent(widget);
				startActivity(new Intent(mcontext,MemberActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		};
		// The last five characters are the space and "成为会员"; only that tail opens MemberActivity.
		ss.setSpan(clickableSpan, ss.length() - 5, ss.length(), 0);
		ss.setSpan(new RelativeSizeSpan(0.9f), ss.length() - 5, ss.length(), 0);// 设置字体大小

		// 使TextView中的链接可点击
		payInfo.setMovementMethod(LinkMovementMethod.getInstance());
		becomeVIP.setMovementMethod(LinkMovementMethod.getInstance());

		payInfo.setText(ss2, TextView.BufferType.SPANNABLE);
		becomeVIP.setText(ss, TextView.BufferType.SPANNABLE);
		
		initData();
	}

	private void initData() {
		title.setText("确认充值");
		right_text.setText("充值");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:// 返回键
			onBackPressed();
			break;
		case R.id.right_text:
			new Thread() {
				public void run() {
					// pay returns the result string only when it finishes, so it runs off the main
					// thread and the result is handed back through mHandler2.
					AliPay alipay = new AliPay(RechargeSureActivity.this,
							mHandler2);

					String result = alipay.pay(pzcoinfo);
					Message msg = Message.obtain();
					msg.what = RQF_PAY;
					msg.obj = result;

					mHandler2.sendMessage(msg);
				}
			}.start();

			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity; only RQF_PAY is
	 * handled, by printing the result string, and other codes are ignored.
	 */
	Handler mHandler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RQF_PAY:
				System.out.println("PPPPPP:" + msg.obj.toString());
				break;

			default:
				break;
			}
		};
	};
}
