/*
 * Shows the user's recharge history in a pull-to-refresh list. The first page is fetched on a
 * worker thread with GetRecharge(0,10). A pull-down refresh repeats that call, replacing
 * trendsList and the adapter. A load-more passes the trade id of the last loaded item and appends
 * what comes back. Each network call runs off the main thread and posts its view updates through
 * mHandler. trendsList is shared by both paths and by the adapter.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.Recharge;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AlipayRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.RechargeRecordAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener {
	private TextView title,back;

	private Context mcontext;
	/** 当前的充值记录数据 */
	private List<Recharge> trendsList;
	/** 标示是否正在刷新数据 **/
	private boolean isRefreshing = false;
	/**没有数据的图片 */
	private ImageView emptyImage;
	/** 刷新转圈*/
	private LinearLayout loading;
	/** 控制下对象*/
	private AbPullListView hearthope_listview;
	/** 列表适配对象*/
	private RechargeRecordAdapter adapter;
	
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargerecordlayout);
		
		mcontext = this;
		initview();
		initData();
	}
	
	private void initview(){
		// The handler must exist before getDataFromServer starts, because its worker thread posts
		// to it.
		mHandler = new Handler();
		
		// Starts as an empty list, so loadMore and checkEmpty have a list before the first page
		// arrives.
		trendsList = new ArrayList<Recharge>();
		title = (TextView) findViewById(R.id.title);
		// 返回键
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		getDataFromServer();
		setRefreshAndLoadMore();
	}
	
	private void initData() {
		title.setText("充值记录");
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:// 返回键
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * 上拉加载和下拉刷新
	 */
	private void setRefreshAndLoadMore() {
		hearthope_listview.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				getDataFromServer();
			}
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}
	
	ResultModel.RechargeListAPIResult result;

	private void getDataFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The first argument is 0 here and the last trade id in loadMore; both calls use a
				// second argument of 10.
				result = AlipayRepository.GetRecharge(0,10);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// false only for the first load; it is set to true below, so later
						// refreshes stop the pull indicator here.
						if (isRefreshing){
							hearthope_listview.stopRefresh();
						}
						if(result.success){
							// On failure the previous list is kept; a null list is replaced below,
							// so checkEmpty and the adapter never see null.
							trendsList = result.data;
						}
						if (trendsList == null) {
							trendsList = new ArrayList<Recharge>();
						}
						checkEmpty();
						// Each reload builds a new adapter; loadMore then updates this one.
						adapter = new RechargeRecordAdapter(mcontext,trendsList);
						hearthope_listview.setAdapter(adapter);
						hearthope_listview.stopRefresh();
						hearthope_listview.stopLoadMore();
						isRefreshing = true;
				        if(!result.success){
				         	showToast("加载失败："+result.message);
					 	}
					}
				});
			}
		}).start();
	}

	private void loadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no items lastId stays 0, the same as the first-page request; otherwise, if
				// the last item's trade id is T, the next 10 records are requested starting from
				// T.
				long lastId = 0;
				if (trendsList != null && trendsList.size() > 0) {
					lastId = trendsList.get(trendsList.size() - 1).getTradeId();
				}
				// Kept in a local instead of the shared result field, so a refresh finishing at
				// the same time cannot replace it before the posted runnable reads it.
				final ResultModel.RechargeListAPIResult re = AlipayRepository.GetRecharge(lastId,10);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A failed or empty response leaves the list unchanged, and only the
						// spinner is stopped.
						if(re.success && re.data != null){
							trendsList.addAll(re.data);
							adapter.setDataList(trendsList);
						}
						hearthope_listview.stopLoadMore();
						if(!re.success){
						 	showToast("加载失败："+re.message);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 空数据检查
	 */
	private void checkEmpty() {
		// The loading view is hidden as soon as any response arrives; an empty list then shows the
		// empty image in place of the list view.
		loading.setVisibility(View.GONE);
		// 集合为空的情况
		if (trendsList.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setVisibility(View.VISIBLE);
		}
	}
}
