/*
 * Lets the user pick one of three membership tiers (10, 25 or 100) and submit that choice to
 * AccountRepository.Openvip on a background thread. Tapping a tier row turns it white, turns the
 * other two grey, shows only that row's check image, updates the price label and stores the amount
 * in pice. The open button passes pice to getopen. The worker thread writes the network reply into
 * the shared field result, then posts runnpay to mHandler. runnpay reads result on the UI thread
 * and either opens PaymentActivity with the returned string or shows a failure toast.
 */
package com.melnodor.zc.set;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AccountRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 开通会员界面
 *
 */

public class OpeningMembershipActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title;
	private Button but_open;
	private Context mcontext;
	private TextView back;
	private RelativeLayout rela_one,rela_two,rela_three;
	private ImageView iamg1,iamg2,iamg3;
	private TextView tv_qian;
	
	private Handler mHandler;
	/**
	 * Holds the chosen amount; it stays 0 until a tier row is tapped, and getopen treats 0 as 25.
	 */
	private int pice=0;
	/**
	 * Written by the worker thread in getopen and read by runnpay, which is posted only after the
	 * assignment, so the read sees the new reply.
	 */
	ResultModel.StringAPIResult result;
	String stropen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openingmembershiplayout);
		
		mcontext=this;
		// Created on the main thread in onCreate, so runnables posted to it from worker threads
		// run on the UI thread.
		mHandler=new Handler();
		title=(TextView) findViewById(R.id.title);

		but_open = (Button) findViewById(R.id.but_open);
		but_open.setOnClickListener(this);
		
		
		back=(TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		rela_one=(RelativeLayout) findViewById(R.id.rela_one);
		rela_two=(RelativeLayout) findViewById(R.id.rela_two);
		rela_three=(RelativeLayout) findViewById(R.id.rela_three);
		rela_one.setOnClickListener(this);
		rela_two.setOnClickListener(this);
		rela_three.setOnClickListener(this);
		
		iamg1=(ImageView) findViewById(R.id.iamg1);
		iamg2=(ImageView) findViewById(R.id.iamg2);
		iamg3=(ImageView) findViewById(R.id.iamg3);
		tv_qian=(TextView) findViewById(R.id.tv_qian);
		
		initData();
	}

	private void initData() {
		title.setText("开通会员");
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.rela_one:     //10元
			rela_one.setBackgroundColor(Color.parseColor("#ffffff"));
			rela_two.setBackgroundColor(Color.parseColor("#f3f3f3"));
			rela_three.setBackgroundColor(Color.parseColor("#f3f3f3"));
			
			iamg1.setVisibility(View.VISIBLE);
			iamg2.setVisibility(View.INVISIBLE);
			iamg3.setVisibility(View.INVISIBLE);
			tv_qian.setText("￥ 10 ");
			pice=10;
			break;
		case R.id.rela_two:     //25元
			rela_two.setBackgroundColor(Color.parseColor("#ffffff"));
			rela_one.setBackgroundColor(Color.parseColor("#f3f3f3"));
			rela_three.setBackgroundColor(Color.parseColor("#f3f3f3"));
			
			iamg1.setVisibility(View.INVISIBLE);
			iamg2.setVisibility(View.VISIBLE);
			iamg3.setVisibility(View.INVISIBLE);
			tv_qian.setText("￥ 25 ");
			pice=25;
			break;
		case R.id.rela_three:     //100元
			rela_three.setBackgroundColor(Color.parseColor("#ffffff"));
			rela_two.setBackgroundColor(Color.parseColor("#f3f3f3"));
			rela_one.setBackgroundColor(Color.parseColor("#f3f3f3"));
			
			iamg1.setVisibility(View.INVISIBLE);
			iamg2.setVisibility(View.INVISIBLE);
			iamg3.setVisibility(View.VISIBLE);
			tv_qian.setText("￥ 100 ");
			pice=100;
			break;
		case R.id.but_open:   //开通
			// pice is whatever the last tapped row set; tapping open with no row selected passes
			// 0.
			getopen(pice);

			break;

		default:
			break;
		}
	}

	/**
	 * The repository call blocks on the network, so it runs on a new thread and only the UI
	 * follow-up goes back through mHandler.
	 */
	private void getopen(final int pice) {
		new Thread(){
			public void run() {
				super.run();
				// A pice of 0 means no tier was tapped, so 25L is sent instead; for example,
				// tapping the 100 row and then open sends 100L.
				result = AccountRepository.Openvip(pice==0?25L:pice);
				mHandler.post(runnpay);
			};
		}.start();
		
	}
	
	Runnable runnpay = new Runnable() {
		
		@Override
		public void run() {
			// A successful reply with null or empty data is still reported as a failure, so
			// PaymentActivity is never started without a "pay" value.
			if (result.success) {
				stropen=result.data;
				if(stropen==null||stropen.length()<=0){
					showToast("操作失败：数据异常");
				}else{
					Intent in = new Intent();
					in.setClass(mcontext, PaymentActivity.class);
					// The "pay" key must match the key PaymentActivity reads in onCreate.
					in.putExtra("pay", stropen);
					startActivity(in);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				
			} else {
				// The server's message is appended to the fixed failure prefix.
				showToast("操作失败："+result.message);
			}
		};
	};

}
