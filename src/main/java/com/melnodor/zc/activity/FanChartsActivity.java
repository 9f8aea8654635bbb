/*
 * Shows a pull-to-refresh list of CircleGiftBang entries for the circle whose id arrives as an
 * intent extra, and opens HeHomeActivity for a tapped entry. Each fetch calls
 * CircleGiftRepository.GetByCircleId on a new thread and hands the result back to the main thread
 * through mHandler. A refresh replaces circleGiftBangList and builds a new adapter. Load-more
 * appends to that same list and only notifies the adapter.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solderel.app.models.CircleGiftBang;
import com.solderel.app.repositories.CircleGiftRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.FanChartsAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class FanChartsActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private TextView back;

	private AbPullListView hearthope_listview;
	protected List<CircleGiftBang> circleGiftBangList;
	private FanChartsAdapter myConcernAdapter;

	public ImageLoader imageLoader;
	public ProgressBar progressBar;

	private Context mContext;
	private Handler mHandler;
	/**
	 * Starts false and becomes true after the first successful load, so the early stopRefresh call
	 * in getDataFromServer runs only on later loads.
	 */
	private boolean isRefreshing;

	private long circleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fanxhartslayout);
		mContext = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// The extra must hold decimal text; a missing or non-numeric value makes Long.valueOf
		// throw, and onCreate fails before any view is set up.
		circleId = Long.valueOf(getIntent().getStringExtra("circleId"));
		initview();
		initData();
	}

	private void initview() {
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	private void initData() {
		title.setText("粉丝榜");
		// Created here, before getDataFromServer, because the worker thread posts its result to
		// this handler.
		mHandler = new Handler();
		getDataFromServer();
		setRefreshAndLoadMore();

		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(mContext, HeHomeActivity.class);
				// Clicked positions are shifted down by one before indexing the list, so position
				// 1 reads element 0.
				mIntent.putExtra("passpordId", circleGiftBangList.get(position - 1).PassportId);
				mIntent.putExtra("CircleId", circleGiftBangList.get(position - 1).CircleId);
				mContext.startActivity(mIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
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
				// Passes 0 where loadMore passes the current list size, so a refresh always asks
				// for the first batch again.
				final List<CircleGiftBang> result = CircleGiftRepository.GetByCircleId(circleId, 0L, 10, 1000);
				// A null result posts nothing, so the list, progress bar and refresh indicator
				// stay as they were.
				if (result != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (isRefreshing) {
								hearthope_listview.stopRefresh();
							}
							progressBar.setVisibility(View.GONE);
							// The new list and a new adapter replace the old ones, which drops any
							// rows that load-more appended.
							circleGiftBangList = result;
							myConcernAdapter = new FanChartsAdapter(mContext, circleGiftBangList, imageLoader);
							hearthope_listview.setAdapter(myConcernAdapter);
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
							isRefreshing = true;
						}
					});
				}
			}
		}).start();
	}

	private void loadMore() {
		// Load-more before the first successful load has no list to extend, so the footer is just
		// stopped.
		if (circleGiftBangList == null) {
			hearthope_listview.stopLoadMore();
			return;
		}
		// Read on the main thread before the worker starts; after a first batch of 10 rows, the
		// next request passes 10.
		final int offset = circleGiftBangList.size();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<CircleGiftBang> more = CircleGiftRepository.GetByCircleId(circleId, offset, 10, 1000);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (more != null) {
							// Appends into the list the adapter was built with. A null batch adds
							// nothing, but the footer is still stopped and the adapter is
							// notified.
							circleGiftBangList.addAll(more);
						}
						hearthope_listview.stopLoadMore();
						myConcernAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:onBackPressed();
			break;

		default:
			break;
		}
	}
}
