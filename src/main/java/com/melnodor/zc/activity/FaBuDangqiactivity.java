/*
 * A screen for publishing a schedule entry. It starts AMap location updates on creation. A fix
 * stores its coordinates as strings and reverse-geocodes them on a worker thread, then shows the
 * address and destroys the location manager on the main thread. The date label starts at the
 * current time and can be changed with DateTimePickDialogUtil. On finish, fabu parses that label,
 * reformats it, and calls ScheduleRepository.Create with the circleId extra, the coordinates and
 * the content. A nonzero result broadcasts ACTION_NEW_SCHEDULE_CREATED and closes the screen.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.solderel.app.models.LocationAddress;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CircleRepository;
import com.solderel.app.repositories.ScheduleRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.DateTimePickDialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FaBuDangqiactivity extends BaseActivity implements
		View.OnClickListener, AMapLocationListener {
	private TextView title;
	private TextView right_text;
	private TextView back;
	private TextView tvdate;
	private String time;
	private Context mContext;
	private String[] spinnerItems = { "动态(新闻)" };
	private TextView content;
	private TextView textdizh;
	private LocationManagerProxy mAMapLocManager = null;
	/**
	 * Both stay empty until a location fix arrives, so a publish before then sends empty
	 * coordinates.
	 */
	String strLongitude = "";
	String strLatitude = ""; 
	private ResultModel.LocationAPIResult lresult;
	private LocationAddress locationInfo;
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabudangqilayout);
		mContext = this;
		mHandler = new Handler();
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// Updates come from the "lbs" provider at a minimum interval of 5000 ms and a minimum
		// movement of 10 m.
		mAMapLocManager.requestLocationUpdates("lbs", 5000, 10, this);
		title = (TextView) findViewById(R.id.title);
		right_text = (TextView) findViewById(R.id.right_text);
		tvdate = (TextView) this.findViewById(R.id.tvdate);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		tvdate.setOnClickListener(this);
		textdizh = (TextView) findViewById(R.id.textdizh);
		content = (TextView) this.findViewById(R.id.editId_my_hope);
		// 设置右上角
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		// fabu parses the label back with this same pattern, so any text written into tvdate must
		// keep this form.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
				Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
		time = formatter.format(curDate);
		tvdate.setText(time);
		initData();
	}
	private void initData() {
		title.setText("发布档期");
		right_text.setText("完成");
	}

	@Override
	public void onDestroy() {
		// The null check matters because the geocode callback may already have destroyed and
		// nulled the manager.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
			mAMapLocManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		 NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tvdate:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					FaBuDangqiactivity.this, time);
			dateTimePicKDialog.dateTimePicKDialog(tvdate);

			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			String Con = content.getText().toString();
			if (Con != null && Con.length() > 0) {
				// The button is disabled so repeated taps cannot submit twice. It is re-enabled
				// only when the publish result is posted back.
				right_text.setClickable(false);
				fabu();
			} else {
				showToast("发布内容不能为空");
			}
			break;
		}
	}

	private void fabu() {
		new Thread(new Runnable() {
			private long result;

			@Override
			public void run() {
				try {
					// The label's display pattern is converted to "yyyy-MM-dd HH:mm" before it is
					// sent to the repository.
					java.util.Date date = new SimpleDateFormat(
							"yyyy年MM月dd日 HH:mm", Locale.CHINA)
							.parse(tvdate.getText().toString());
					String time2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
							Locale.CHINA).format(date);
					// A missing "circleId" extra sends 0. The coordinates are passed latitude
					// first.
					result = ScheduleRepository.Create(getIntent()
							.getLongExtra("circleId", 0), strLatitude,
							strLongitude, time2, content.getText().toString(),
							0);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							right_text.setClickable(true);
							// A zero result re-enables the button and keeps the screen open
							// without a message.
							if(result!=0){
								Toast.makeText(mContext, "发布成功,需要审核,请稍后", Toast.LENGTH_SHORT).show();
								sendBroadcast(new Intent("ACTION_NEW_SCHEDULE_CREATED"));
								finish();
							}
						}
					});
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Only the AMapLocation callback below acts on fixes; the plain Android listener callbacks do
	 * nothing.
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
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
	if (aMapLocation != null) {
		Double geolng = aMapLocation.getLongitude();
		Double geoLat = aMapLocation.getLatitude();
		// Concatenation with "" gives the Double's toString form; for example, 116.4 becomes
		// "116.4".
		strLongitude = "" + geolng;
		strLatitude = "" + geoLat;
		new Thread(){

			@Override
			public void run() {
				super.run();
				lresult = CircleRepository.getlocationg(strLatitude, strLongitude);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (lresult.success) {
							locationInfo = lresult.data;
							textdizh.setText(locationInfo.formatted_address);
						} else {
							showToast("获取位置信息失败："+lresult.message);
						}
						// The manager is dropped after the first address result, and nulling it
						// keeps onDestroy from destroying it a second time.
						if (mAMapLocManager != null) {
							mAMapLocManager.destory();
							mAMapLocManager = null;
						}
					}
				});
			}
			
		}.start();
		
	}
	}
	/**
	 * This logs the chosen item as a toast using spinnerItems as the label source.
	 */
	class SpinnerSelectedListener2 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// spinnerItems has a single entry, so only position 0 is valid.
			Toast.makeText(mContext, spinnerItems[position], Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
}
