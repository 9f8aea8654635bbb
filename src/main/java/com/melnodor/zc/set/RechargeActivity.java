/*
 * Lets the user pick a recharge amount in yuan, either by tapping a preset tile or by typing it,
 * and shows the matching coin count at 100 coins per yuan. The choice is kept in pice, which is
 * written by both the tile clicks and the text watcher. On confirm, amounts under 10 are refused.
 * Otherwise a worker thread asks AccountRepository.recharge for a payment string and stores it in
 * result. The thread then posts runnpay to the main-thread handler, which opens
 * RechargeSureActivity with the payment string, the yuan text and the coin text as extras.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private TextView title, back, right_text;
	
	private TextView  tvchonzhi;
	
	private TextView tv10;
	
	private TextView etMoney;
	
	private Context mcontext;
	
	private RelativeLayout rela1,rela2,rela3,rela4,rela5,rela6;
	
	private Button but_sure;
	
	/**
	 * Current amount in yuan, 0 when the input is empty or not a number; the confirm button reads
	 * it.
	 */
	private int pice=0;
	
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargelayout);
		
		mHandler = new Handler();
		mcontext = this;
		
		title = (TextView) findViewById(R.id.title);
		// 返回键
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		tvchonzhi = (TextView) findViewById(R.id.tvchonzhi);
		tvchonzhi.setOnClickListener(this);
		
		tv10 = (TextView) findViewById(R.id.tv10);
		etMoney = (TextView) findViewById(R.id.et_money);
		
		
		rela1 = (RelativeLayout) findViewById(R.id.rela1);
		rela1.setOnClickListener(this);
		rela2 = (RelativeLayout) findViewById(R.id.rela2);
		rela2.setOnClickListener(this);
		rela3 = (RelativeLayout) findViewById(R.id.rela3);
		rela3.setOnClickListener(this);
		rela4 = (RelativeLayout) findViewById(R.id.rela4);
		rela4.setOnClickListener(this);
		
		rela5 = (RelativeLayout) findViewById(R.id.rela5);
		rela5.setOnClickListener(this);
		
		rela6 = (RelativeLayout) findViewById(R.id.rela6);
		rela6.setOnClickListener(this);
		
		but_sure = (Button) findViewById(R.id.but_sure);
		but_sure.setOnClickListener(this);
		
		
		etMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Typing by hand drops any tile highlight, because the amount may no longer match
				// a preset.
				setSelectItem(null);
				if(!TextUtil.isTextViewEmpty(etMoney)){
					try{
						// For example "25" gives "2500金币" and pice 25; non-numeric text, or a
						// number too large for int, throws NumberFormatException and resets to 0.
						tv10.setText(Integer.valueOf(s.toString())*100 +"金币");
						pice=Integer.valueOf(s.toString());
					}catch(NumberFormatException e){
						tv10.setText("0金币");
						pice=0;
					}
				}else{
					tv10.setText("0金币");
					pice=0;
				}
			}
		});
		
		initData();
	}

	private void initData() {
		title.setText("充值");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.rela1:
			// setText fires the watcher first, which clears the highlight and sets the same
			// values; setSelectItem must come after it or the highlight would be wiped.
			etMoney.setText("10");
			tv10.setText("1000金币");
			pice=10;
			setSelectItem(rela1);
			break;
		case R.id.rela2:
			etMoney.setText("30");
			tv10.setText("3000金币");
			pice=30;
			setSelectItem(rela2);
			break;
		case R.id.rela3:
			etMoney.setText("50");
			tv10.setText("5000金币");
			pice=50;
			setSelectItem(rela3);
			break;
		case R.id.rela4:
			etMoney.setText("70");
			tv10.setText("7000金币");
			pice=70;
			setSelectItem(rela4);
			break;
		case R.id.back:// 返回键
			onBackPressed();
			break;
		case R.id.rela5:
			etMoney.setText("100");
			tv10.setText("10000金币");
			pice=100;
			setSelectItem(rela5);
			break;
		case R.id.tvchonzhi:
			startActivity(new Intent(mcontext,MemberActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.but_sure:
			// Catches 0 from empty or invalid input as well as typed amounts from 1 to 9.
			if(pice<10){
				Toast.makeText(mcontext, "最小充值10元", Toast.LENGTH_SHORT).show();
				return;
			}
			getopen(pice);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears the tile backgrounds to transparent, then highlights t; passing null leaves every
	 * tile clear.
	 */
	private void setSelectItem(View t){
		rela1.setBackgroundColor(0x00ffffff);
		rela2.setBackgroundColor(0x00ffffff);
		rela3.setBackgroundColor(0x00ffffff);
		rela4.setBackgroundColor(0x00ffffff);
		rela5.setBackgroundColor(0x00ffffff);
		if(t!=null){
			t.setBackgroundColor(0x22662244);	
		}
	}
	
	/**
	 * Written on the worker thread in getopen and read in runnpay; posting runnpay only after the
	 * write keeps that order.
	 */
	ResultModel.StringAPIResult result;
	
	private void getopen(final int pice){
		new Thread(){
			@Override
			public void run() {
				super.run();
				// A zero amount is sent as 10.
				result = AccountRepository.recharge(pice==0?10:pice);
				// mHandler was created in onCreate, so runnpay runs on the main thread and may
				// touch views.
				mHandler.post(runnpay);
			}
		}.start();
	}
	
	String stropen;
	
	Runnable runnpay = new Runnable() {
		@Override
		public void run() {
			// Only a success with a non-empty data string opens the confirm screen; an empty
			// string or a failure shows a toast instead.
			if(result.success){
			    stropen = result.data;
			    if (stropen == null || stropen.length() <= 0) {
			    	showToast("操作失败：数据异常");
					return;
			    }
			    String jb="10";
			    if(pice==0){
			    	jb="10";
			    }else{
			    	// The RMB extra is the yuan text as shown, such as "50"; RechargeSureActivity
			    	// parses it as an int.
			    	jb=etMoney.getText().toString();
			    }
			    Intent in = new Intent();
			    in.setClass(mcontext, RechargeSureActivity.class);
			    in.putExtra("pay", stropen);
			    in.putExtra("RMB", jb);
			    // The JB extra keeps the "金币" suffix, for example "5000金币"; the next screen strips
			    // the last two characters.
			    in.putExtra("JB", tv10.getText().toString());
			    startActivity(in);
			    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}else{
				showToast("操作失败："+result.message);
				return;
			}
		}
	};

}
