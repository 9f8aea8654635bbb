/*
 * Shows the user's trade records in a pull-to-refresh list, fetched in pages of 10 from
 * AlipayRepository. Each fetch runs on a new background thread and posts its result back through
 * mHandler, so list and view changes happen on the main thread. getDataFromServer replaces
 * trendsList and builds a new adapter. loadMore appends the page after the last record's trade id
 * to trendsList and hands it to that adapter, so it needs a first load to have set the adapter.
 * The back button and the system back key both return to GeRenActivity.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.TradeRecord;
import com.solderel.app.repositories.AlipayRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.GeRenActivity;
import com.melnodor.zc.adapter.TransactionRecordAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private AbPullListView hearthope_listview;
	private ImageView emptyImage;
	private LinearLayout loading;
	private TextView title, back;
	private Handler mHandler;
	private Context mcontext;
	private TransactionRecordAdapter adapter;
	private List<TradeRecord> trendsList;
	/**
	 * False until the first load completes; after that, each first-page result calls stopRefresh
	 * before updating the list.
	 */
	private boolean isRefreshing = false;
	/**
	 * Result of the latest first-page fetch, written on the background thread and read in the
	 * posted runnable.
	 */
	ResultModel.TradeRecordListAPIResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transactionrecordlayout);
		mcontext = this;
		// initview must run before initData because initData sets text on the title view that
		// initview looks up; initview also starts the first fetch.
		initview();
		initData();
	}

	private void initview() {
		mHandler = new Handler();
		trendsList=new ArrayList<TradeRecord>();
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		getDataFromServer();
		setRefreshAndLoadMore();
	}

	private void initData() {
		title.setText("交易记录");
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		}
	}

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

	private void getDataFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Passing 0 asks for the first page; 10 is the page size both fetches use.
				result = AlipayRepository.GetTradeRecord(0, 10);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isRefreshing)
							hearthope_listview.stopRefresh();
						if (result.success) {
							// On success the list is replaced, not merged, so a refresh drops
							// pages added by loadMore; on failure the previous list stays.
							trendsList = result.data;
						}
						// A null list from the server becomes an empty list, so checkEmpty, the
						// adapter and loadMore always have a list to work on.
						if (trendsList == null)
							trendsList = new ArrayList<TradeRecord>();
						checkEmpty();
						// A new adapter is built on every first-page load.
						adapter = new TransactionRecordAdapter(mcontext,
								trendsList);
						hearthope_listview.setAdapter(adapter);
						hearthope_listview.stopRefresh();
						hearthope_listview.stopLoadMore();
						isRefreshing = true;
						if (!result.success) {
							showToast("加载失败：" + result.message);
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
				// With a null or empty list lastId stays 0, the same argument a first-page fetch
				// uses; if the last record has trade id 57, the next page is requested with 57.
				long lastId = 0;
				if (trendsList != null && trendsList.size() > 0)
					lastId = trendsList.get(trendsList.size() - 1).getTradeId();
				final ResultModel.TradeRecordListAPIResult result2 = AlipayRepository
						.GetTradeRecord(lastId, 10);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Appends only once an adapter exists, that is after a first-page load has
						// finished; otherwise the page is dropped and only the load-more spinner
						// stops.
						if (result2.success && result2.data != null && adapter != null) {
							trendsList.addAll(result2.data);
							adapter.setDataList(trendsList);
						}
						hearthope_listview.stopLoadMore();
						if (!result2.success) {
							showToast("加载失败：" + result2.message);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Hides the loading indicator and shows either the list or the empty image; trendsList must
	 * not be null here.
	 */
	private void checkEmpty() {
		loading.setVisibility(View.GONE);
		if (trendsList.size() != 0) {
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setVisibility(View.VISIBLE);
		} else {
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {

		// FLAG_ACTIVITY_CLEAR_TOP brings an existing GeRenActivity forward and closes activities
		// above it, and finish closes this one, so back does not return here.
		Intent intent = new Intent(getApplicationContext(),
				GeRenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}
}
