/*
 * Payment screen that receives an order string in the "pay" extra and, when the rela row is
 * tapped, hands that string to the AliPay SDK on a new thread. The string returned by the SDK is
 * wrapped in a Message tagged with RQF_PAY and sent to mHandler2, so its handling runs on the main
 * thread.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 *  支付界面
 *
 */

public class PaymentActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title;
	private TextView right_text;
	private Context mcontext;
	private TextView back;
	private RelativeLayout rela;
	private String pzcoinfo;
	/**
	 * Value of msg.what for payment results, letting the handler tell them apart from other
	 * messages.
	 */
	private static final int RQF_PAY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentlayout);
		
		mcontext=this;
		title=(TextView) findViewById(R.id.title);
		rela=(RelativeLayout) findViewById(R.id.rela);
		rela.setOnClickListener(this);
		back=(TextView) findViewById(R.id.back);
		// Read once at creation; this is null if the launching Intent carried no "pay" extra.
		pzcoinfo=getIntent().getStringExtra("pay");
		back.setOnClickListener(this);
		initData();
	}

	private void initData() {
		title.setText("支付界面");
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.rela:     //支付
			Thread payThread = new Thread(){

				@Override
				public void run() {
					// alipay.pay returns its result string directly, so the call is made on this
					// worker thread rather than blocking the UI.
					AliPay alipay = new AliPay(PaymentActivity.this, mHandler2);

			        String result = alipay.pay(pzcoinfo);

			        Message msg = new Message();
			        msg.what = RQF_PAY;
			        msg.obj = result;
			        // The result is sent back through the handler because views may only be
			        // touched on the main thread.
			        mHandler2.sendMessage(msg);				
				}
			};
			payThread.start();
			break;

		default:
			break;
		}
	}
	///支付
	Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

}
