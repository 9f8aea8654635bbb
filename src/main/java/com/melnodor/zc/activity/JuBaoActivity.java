/*
 * Lets the user report a piece of content by picking one of four reasons and tapping confirm. The
 * ids come from the launching intent. The report call runs on a worker thread and stores its
 * result in a shared field. It then posts a runnable to the main-thread handler, which re-enables
 * the button and either closes the screen or shows the error message. AMap location updates are
 * requested in onCreate and onResume and removed in onPause and onDestroy, and the latest
 * coordinates are kept as strings.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.TrendReportRepository;
import com.solderel.libs.utils.AppUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 举报
 */
public class JuBaoActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener {
	/**
	 * Reason code from 1 to 4, one per row. It starts at 1, so a reason counts as chosen before
	 * any row is tapped. Codes 1 to 3 send fixed text and code 4 sends the typed text.
	 */
	private int iscongt=1;//1过时,重复;2广告、色情;3内容质量差;4留言正文
	private Handler mhandlder;
	private EditText qubaokuang;
	private TextView back, title, right_text;
	private RelativeLayout rela_guoshi, rela_guanggao, rela_cha, rela_liuyan;
	private ImageView imag_selsec1, imag_selsec2, imag_selsec3, imag_selsec4;
	private Context mcontext;
	private String Trendid, PassportId,Tcontent;
	long reportId;
	/**
	 * The worker thread writes this before posting runnableUi, which reads it. It is therefore set
	 * by the time the runnable runs.
	 */
	ResultModel.LongAPIResult lresult;
	/**
	 * Runs on the main thread through mhandlder. Re-enabling the confirm button here undoes the
	 * disable done before the worker starts, so a second tap can't submit again while a request is
	 * in flight.
	 */
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {

			right_text.setEnabled(true);
			if (lresult.success) {
				JuBaoActivity.this.showToast("您的举报已提交成功，感谢您的参与！");
				onBackPressed();
			} else {
				JuBaoActivity.this.showToast("操作失败：" + lresult.message);
			}

		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jubao);
		// Created on the main thread, so runnables posted from the worker thread run where views
		// may be touched.
		mhandlder = new Handler();
		rela_guoshi = (RelativeLayout) findViewById(R.id.rela_guoshi);
		rela_guanggao = (RelativeLayout) findViewById(R.id.rela_guanggao);
		rela_cha = (RelativeLayout) findViewById(R.id.rela_cha);
		rela_liuyan = (RelativeLayout) findViewById(R.id.rela_liuyan);
		rela_guoshi.setOnClickListener(this);
		rela_guanggao.setOnClickListener(this);
		rela_cha.setOnClickListener(this);
		rela_liuyan.setOnClickListener(this);
		imag_selsec1 = (ImageView) findViewById(R.id.imag_selsec1);
		imag_selsec2 = (ImageView) findViewById(R.id.imag_selsec2);
		imag_selsec3 = (ImageView) findViewById(R.id.imag_selsec3);
		imag_selsec4 = (ImageView) findViewById(R.id.imag_selsec4);

		qubaokuang = (EditText) findViewById(R.id.qubaokuang);
		
		   mAMapLocManager = LocationManagerProxy.getInstance(this); //初始化定位

	        /** 
	         * 第一个参数是定位provider，第二个参数时间最短是5000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者 
	         */
	        mAMapLocManager.requestLocationUpdates(
	                "lbs", 5000, 10, this);
		
		// The extras must be present. cid and PassportId must hold numeric strings, because the
		// report call parses both with Long.parseLong on the worker thread, where a non-numeric
		// value throws NumberFormatException.
		Bundle bundle = getIntent().getExtras();
		Trendid = bundle.getString("cid");
		PassportId = bundle.getString("PassportId");
		Tcontent=bundle.getString("content");
		qubaokuang.addTextChangedListener(new TextWatcher() {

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
				// Warns once the text reaches 200 characters (length above 199) by showing two
				// toasts. This code does not trim the text.
				if (qubaokuang.getText().toString().length() > 199) {
					JuBaoActivity.this.showToast("已达最大字数200字");
					Toast.makeText(mcontext, "已达最大字数200字",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		mcontext = this;
		title = (TextView) findViewById(R.id.title);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		initData();
	}

	private void initData() {
		title.setText("举报");
		right_text.setText("确定");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			if(iscongt==0){
				showToast("请选择一项");
			}else{

				// The network is checked before the button is disabled. Without a connection the
				// button stays enabled and only a toast appears.
				if(AppUtil.isNetworkAvailable(this)){
					right_text.setEnabled(false);
					new Thread(){
						public void run() {

							String content=null;
							// Maps the reason code to the text sent as content. For code 4 this is
							// whatever the user typed, which may be empty.
							if(iscongt==1){
								content="过时,重复";
							}else if(iscongt==2){
								content="广告、色情";
							}else if(iscongt==3){
								content="内容质量差";
							}else if(iscongt==4){
								content=qubaokuang.getText().toString();
							}

							// Blocking call. It sends the reported content's text (Tcontent) along
							// with the chosen reason, with the literal "1" as the last argument.
							lresult=TrendReportRepository.Create(Long.parseLong(Trendid), Long.parseLong(PassportId), Tcontent, content,
									"1");
							reportId=lresult.data;
							mhandlder.post(runnableUi);
							super.run();
						};	
					}.start();

				}else{
					showToast("请检查网络");
				}
			}
			break;
		// Each reason row sets its code, shows only its own tick image and hides the other three.
		// Only the message row (code 4) shows the text box.
		case R.id.rela_guoshi:
			qubaokuang.setVisibility(View.GONE);
			iscongt=1;
			imag_selsec1.setVisibility(View.VISIBLE);
			imag_selsec2.setVisibility(View.INVISIBLE);
			imag_selsec3.setVisibility(View.INVISIBLE);
			imag_selsec4.setVisibility(View.INVISIBLE);
			break;
		case R.id.rela_guanggao:
			qubaokuang.setVisibility(View.GONE);
			iscongt=2;
			imag_selsec2.setVisibility(View.VISIBLE);
			imag_selsec1.setVisibility(View.INVISIBLE);
			imag_selsec3.setVisibility(View.INVISIBLE);
			imag_selsec4.setVisibility(View.INVISIBLE);
			break;
		case R.id.rela_cha:
			qubaokuang.setVisibility(View.GONE);
			iscongt=3;
			imag_selsec3.setVisibility(View.VISIBLE);
			imag_selsec1.setVisibility(View.INVISIBLE);
			imag_selsec2.setVisibility(View.INVISIBLE);
			imag_selsec4.setVisibility(View.INVISIBLE);
			break;
		case R.id.rela_liuyan:
			qubaokuang.setVisibility(View.VISIBLE);
			iscongt=4;
			imag_selsec4.setVisibility(View.VISIBLE);
			imag_selsec1.setVisibility(View.INVISIBLE);
			imag_selsec2.setVisibility(View.INVISIBLE);
			imag_selsec3.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

	}
	
	 /**
	  * Becomes null after onDestroy, which is why each lifecycle method checks it before use.
	  */
	 private LocationManagerProxy mAMapLocManager = null;
	 String strLongitude="";
	 String strLatitude="";
	 
	 /**
	  * Stops location updates while the screen is in the background. onResume requests them again
	  * with the same provider, 5000 ms interval and 10 m distance.
	  */
	 @Override
		protected void onPause() {
			super.onPause();
			if (mAMapLocManager != null) {
				mAMapLocManager.removeUpdates(this);
			}
		}

		@Override
		protected void onResume() {
			super.onResume();
			if (mAMapLocManager != null) {
				mAMapLocManager.requestLocationUpdates(
						"lbs", 5000, 10, this);
			}
		}

		/**
		 * Removes updates and releases the manager before calling super, then nulls the field so
		 * later null checks skip it.
		 */
		@Override
		public void onDestroy() {
			if (mAMapLocManager != null) {
				mAMapLocManager.removeUpdates(this);
				mAMapLocManager.destory();
			}
			mAMapLocManager = null;
			super.onDestroy();
		}

		/**
		 * These android.location callbacks do nothing. Only the AMapLocation overload below
		 * records positions.
		 */
		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
		/**
		 * Turns the coordinates into strings by concatenation, so a longitude of 116.4 becomes
		 * "116.4". A null location leaves the previous values, which start as empty strings.
		 */
		@Override
		public void onLocationChanged(AMapLocation arg0) {
			if(arg0!=null){
			Double geolng = arg0.getLongitude();
			Double geoLat = arg0.getLatitude();
			strLongitude=geolng+"";
			strLatitude=geoLat+"";
			}
		}
}
