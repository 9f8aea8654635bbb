/*
 * Shows the fans of the account whose id arrives in the "passpordId" intent extra. onCreate sets
 * up the shared image loader, reads the extra, wires the views in initview and then calls
 * initData. initData picks the "我的" or "TA的" title by comparing that id with the current account's
 * PassportId, then calls getDataFromServer. The fetch runs on a background thread and posts its
 * result to mHandler, so the adapter and the empty image are only changed on the main thread.
 * Tapping a row opens HeHomeActivity for that fan's PassportId.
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

import java.util.ArrayList;
import java.util.List;

public class HeFensi extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private TextView title,back;
	private AbPullListView hearthope_listview;
	private ImageView emptyImage;
	private boolean isRefreshing;
	private Handler mHandler;
	public ImageLoader imageLoader;
	private List<FollowedFan> mFollowedFanList = new ArrayList<FollowedFan>();
	AppContext contextt;
	String passpordId;
	
	ResultModel.FollowedFanListAPIResult result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hefensi);
		mContext = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		contextt = (AppContext)AppContext.getCurrent().getApplicationContext();
		// The extra must be a decimal integer string, because initData parses it with
		// Integer.parseInt. A missing or non-numeric value throws there.
		passpordId = getIntent().getStringExtra("passpordId");
		// initview must run before initData, because initData writes title and the posted result
		// handling uses mHandler, hearthope_listview and emptyImage.
		initview();
		initData();
	}

	private void initview() {
		mHandler = new Handler();
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		// Both pull gestures are off, so the list is loaded exactly once per screen.
		hearthope_listview.setPullRefreshEnable(false);
		hearthope_listview.setPullLoadEnable(false);
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(HeFensi.this.mContext, HeHomeActivity.class);
				// The clicked position is shifted down by one before indexing, so position 1 opens
				// element 0 of mFollowedFanList.
				mIntent.putExtra("passpordId", mFollowedFanList.get(arg2 - 1).PassportId);
				mContext.startActivity(mIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	private void initData() {
		// The id is compared as an int, so "0042" and "42" both count as the current account.
		if(contextt.getCurrentAccount().PassportId == Integer.parseInt(passpordId)){
			title.setText("我的粉丝");
		}else{
			title.setText("TA的粉丝");	
		}

		getDataFromServer();
	}

	private void getDataFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. result is a field written here and read only by the
				// Runnable posted just below, so the read always sees this assignment.
				result = FollowedFanRepository.GetTAPassportId(passpordId, "0", Integer.MAX_VALUE);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(result.success){
							// Replaces the list field, so the click listener indexes the same list
							// that the new adapter shows.
							mFollowedFanList = result.data;
							if(mFollowedFanList != null && mFollowedFanList.size() != 0){
								emptyImage.setVisibility(View.GONE);
								final HeGuanzhuAdapter adapter = new HeGuanzhuAdapter(
										mContext, mFollowedFanList, imageLoader);
								hearthope_listview.setAdapter(adapter);
								
							}else {
								emptyImage.setVisibility(View.VISIBLE);
							}
						}else {
							// On failure only the server message is shown, and the list and the
							// empty image keep their previous state.
							showToast(result.message);
						}

					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the NBSEventTrace agent before dispatching on the view id.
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
