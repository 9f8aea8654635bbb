/*
 * Shows the trend posts of the account given in the "passpordId" extra. initView wires the list,
 * whose click opens SoldeRelInFoActivity with the trend's id and remembers its index in
 * trendPosition. initData loads the first 10 trends on a worker thread, posts runnable to build
 * the TrendAdapter, and registers mBroadcastReceiver. The receiver handles the liked, comment and
 * reward change broadcasts: it locates the trend by "trendid", patches its counters and passes the
 * list back to the adapter. The receiver is unregistered in onDestroy.
 */
package com.melnodor.zc.he;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Trend;
import com.solderel.app.models.TrendLiked;
import com.solderel.app.repositories.TrendRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SoldeRelInFoActivity;
import com.melnodor.zc.adapter.TrendAdapter;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.view.AbPullListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class HeHaowai extends Base2Activity implements View.OnClickListener{

	private TextView title,back;
	private AbPullListView hearthope_listview;
	private ImageView emptyImage;
	private List<Trend> adInfoList;
	public ImageLoader imageLoader;
	private TrendAdapter solderel;
	AppContext contextt;
	String passpordId;

	@Override
	protected void initView() {
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		// Starts as an empty list, so a broadcast that arrives before the data loads returns early
		// in onReceive.
		adInfoList = new ArrayList<Trend>();
		hearthope_listview.setPullRefreshEnable(false);
		hearthope_listview.setPullLoadEnable(false);
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Remembered as a fallback. findPosition only overwrites it when the broadcast
				// carries a matching trendid, so a broadcast without one patches the row opened
				// last.
				trendPosition = arg2 - 1;	
				Intent in = new Intent();
				Bundle bun = new Bundle();
				bun.putLong("trendid", adInfoList.get(arg2 - 1).TrendId);
				in.putExtras(bun);
				in.setClass(mActivity, SoldeRelInFoActivity.class);
				mActivity.startActivity(in);
				mActivity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
	}

	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		// The id is parsed twice, with Integer.parseInt for the title and Long.parseLong for the
		// request. Both throw if the extra is missing.
		passpordId = getIntent().getStringExtra("passpordId");
		// Registered before the load starts. The matching unregister is in onDestroy.
		registerBoradcastReceiver();
		contextt = (AppContext)AppContext.getCurrent().getApplicationContext();
		if(contextt.getCurrentAccount().PassportId == Integer.parseInt(passpordId)){
			title.setText("我的号外");
		}else{
			title.setText("TA的号外");	
		}
		
		new Thread(){
			public void run() {
				super.run();
				ResultModel.TrendListAPIResult result = TrendRepository.GetByTAPassportId(
						Long.parseLong(passpordId), 0, 10);
				// On a null response, adInfoList keeps its empty list. On a response whose data is
				// null it becomes null. In both cases runnable shows the empty image.
				if (result != null) {
					adInfoList = result.data;
				}
				// Posted whether or not the request succeeded, so the empty image is always
				// resolved.
				mHandler.post(runnable);
			};
		}.start();
	}
	
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if(adInfoList != null && adInfoList.size() > 0){
				emptyImage.setVisibility(View.GONE);
				// The adapter exists only from here on. Until then solderel is null and the
				// receiver ignores broadcasts.
				solderel = new TrendAdapter(mActivity, adInfoList, "solderel");
				hearthope_listview.setAdapter(solderel);
			}else {
				emptyImage.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.hehaowai;
	}
	
	//动态监听
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("ACTION_TREND_LIKED_CHANGE");
		myIntentFilter.addAction("ACTION_TREND_COMMENT_CHANGE");
		myIntentFilter.addAction("ACTION_TREND_REWARD_CHANGE");
		mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	private int trendPosition;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (adInfoList == null || adInfoList.isEmpty() || solderel == null) {
				return;
			}
			if (action.equals("ACTION_TREND_COMMENT_CHANGE")) {
				findPosition(intent);
				// Missing extras fall back to 0 or false, so a broadcast without "commentCount"
				// sets the count to 0.
				int commentCount = intent.getIntExtra("commentCount", 0);
				Trend trend = adInfoList.get(trendPosition);
				trend.CommentCount = commentCount;
				// Hands the same patched list back to the adapter so the changed counters are
				// redrawn.
				solderel.setDataList(adInfoList);
			} else if (action.equals("ACTION_TREND_LIKED_CHANGE")) {
				findPosition(intent);
				int likeCount = intent.getIntExtra("likedCount", 0);
				boolean liked = intent.getBooleanExtra("liked", false);
				// getParcelableArrayListExtra returns null when the extra is absent, and that null
				// is stored on the trend as is.
				ArrayList<TrendLiked> likes = intent.getParcelableArrayListExtra("likes");
				Trend trend = adInfoList.get(trendPosition);
				trend.LikedCount = likeCount;
				trend.IsLiked = liked;
				trend.Likeds = likes;
				solderel.setDataList(adInfoList);
			}else if("ACTION_TREND_REWARD_CHANGE".equals(action)){
				findPosition(intent);
				int award = intent.getIntExtra("award", 0);
				Trend trend = adInfoList.get(trendPosition);
				trend.RewardCount = award;
				solderel.setDataList(adInfoList);
			}
		}
	};

	private void findPosition(Intent intent){
		// -1 marks a missing id, which leaves trendPosition unchanged. For example, with TrendIds
		// [5, 9, 12] and trendid 9, trendPosition becomes 1. With trendid 7 it keeps its old
		// value.
		long trendid = intent.getLongExtra("trendid", -1);
		if(trendid != -1){
			for(int i = 0;i < adInfoList.size();i++){
				if(trendid == adInfoList.get(i).TrendId ){
					trendPosition = i;
					break;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Balances registerBoradcastReceiver from initData before the activity is torn down.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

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
