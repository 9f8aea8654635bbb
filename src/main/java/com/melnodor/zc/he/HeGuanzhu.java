/*
 * Lists the accounts followed by the account given in the "passpordId" extra. initData picks the
 * title and starts a thread that calls FollowedFanRepository.GetByPassportId for one page of 10,
 * then posts runguanzhuRunnable to mHandler. That runnable runs on the main thread and either
 * fills the list with a HeGuanzhuAdapter or shows the empty image. The field result carries the
 * response from the worker to the runnable. guanzhu is the list that both the adapter and the
 * click listener read. Tapping a row opens HeHomeActivity with that row's FanPassportId.
 */
package com.melnodor.zc.he;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.FollowedFan;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.FollowedFanRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.adapter.HeGuanzhuAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class HeGuanzhu extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private TextView title,back;
	private AbPullListView hearthope_listview;
	private ImageView emptyImage;
	private Handler mHandler;
	public ImageLoader imageLoader;
	AppContext context;
	AppContext contextt;
	String passpordId;
	List<FollowedFan> guanzhu;
	ResultModel.FollowedFanListAPIResult result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heguanzhu);
		mContext = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// The handler is created in onCreate before initData starts the worker, so the worker's
		// post always has a target.
		mHandler = new Handler();
		contextt = (AppContext)AppContext.getCurrent().getApplicationContext();
		passpordId = getIntent().getStringExtra("passpordId");
		initview();
		initData();
	}

	private void initview() {
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions below 1 are ignored. Position 1 maps to guanzhu index 0.
				if (arg2 < 1) {
					return;
				}
				Intent mIntent = new Intent(HeGuanzhu.this.mContext, HeHomeActivity.class);
				// Passes FanPassportId, whereas the fans screen passes PassportId.
				mIntent.putExtra("passpordId", guanzhu.get(arg2 - 1).FanPassportId);
				mContext.startActivity(mIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	private void initData() {
		// Integer.parseInt throws if the extra is missing or not numeric.
		if(contextt.getCurrentAccount().PassportId == Integer.parseInt(passpordId)){
			title.setText("我的关注");
		}else{
			title.setText("TA的关注");	
		}
		context = (AppContext)AppContext.getCurrent().getApplicationContext();
			
		new Thread(){
			public void run() {
				super.run();
				// Requests with the arguments "0" and 10. No further page is ever requested on
				// this screen.
				result = FollowedFanRepository.GetByPassportId(passpordId, "0", 10);
				mHandler.post(runguanzhuRunnable);
			
			};
		}.start();
	
	}

	/**
	 * Runs on the main thread via mHandler. It reads result, which the worker assigned before
	 * posting.
	 */
	Runnable runguanzhuRunnable = new Runnable() {

		@Override
		public void run() {
		
			if(result.success){
				guanzhu = result.data;
				// A null or empty data list shows the empty image and leaves the list without an
				// adapter.
				if(guanzhu != null && guanzhu.size() > 0){
					emptyImage.setVisibility(View.GONE);
					final HeGuanzhuAdapter adapter = new HeGuanzhuAdapter(mContext, guanzhu, imageLoader);
					hearthope_listview.setAdapter(adapter);
				
				}else {
					emptyImage.setVisibility(View.VISIBLE);
				}
			}
			// Checks the same flag again, so exactly one of the success and failure branches runs.
			if(!result.success){
				showToast(result.message);
			}

		}
	};
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
