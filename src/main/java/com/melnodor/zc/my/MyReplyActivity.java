/*
 * Shows the user's replies in a pull-to-refresh list and opens the detail screen for a tapped
 * reply. Each fetch runs on a new Thread and hands its result to the main thread through mHandler,
 * so initData creates the Handler before it starts the first fetch. A refresh replaces
 * trendRepleyList and builds a new MyReplyAdapter over it. A load-more appends to that same list,
 * so it depends on a refresh having already filled the list.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.TrendReply;
import com.solderel.app.repositories.TrendRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SoldeRelInFoActivity;
import com.melnodor.zc.adapter.MyReplyAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MyReplyActivity extends BaseActivity implements View.OnClickListener{
	private TextView title, back ,right_text;
	private ImageView emptyImage;
	private AbPullListView hearthope_listview;
	private Context mContext;
	private BaseActivity mActivity;
	public ImageLoader imageLoader;
	private LinearLayout loading;
	/**
	 * Starts false and is set true once the first load is shown, so the guarded stopRefresh only
	 * runs from the second load onward.
	 */
	private boolean isRefreshing;
	private MyReplyAdapter mCommentsAdapter;
	private Handler mHandler;
	/**
	 * Assigned by getDataFromServer on a worker thread, then read and grown on the main thread;
	 * the adapter is given this same list, so rows appended by loadMore appear after
	 * notifyDataSetChanged.
	 */
	protected List<TrendReply> trendRepleyList;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreplylayout);
		mContext = this;
		mActivity = this;
		imageLoader = ImageLoader.getInstance();
		// Sets up the ImageLoader singleton with default settings before any adapter that receives
		// it draws a row.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		back.setOnClickListener(this);
		hearthope_listview.setHeaderDividersEnabled(false);
		initData();
		// The refresh and load-more listeners are attached after the first fetch starts, but that
		// fetch only reaches the UI later through mHandler.
		setRefreshAndLoadMore();
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				Bundle bun = new Bundle();
				// the pull header occupies the first list position
				bun.putLong("trendid", trendRepleyList.get(position-1).TrendId);
				in.putExtras(bun);
				in.setClass(mContext, SoldeRelInFoActivity.class);
				mContext.startActivity(in);
				mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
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

	private void loadMore() {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// The offset is the number of rows already loaded, so with 10 rows shown the next
				// request starts at 10.
				final List<TrendReply> more = TrendRepository.GetWithReply(trendRepleyList.size(), 10, 50);
				// The page is fetched on this worker thread, but the list grows and the adapter is
				// told about it on the main thread through mHandler.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						trendRepleyList.addAll(more);
						hearthope_listview.stopLoadMore();
						mCommentsAdapter.notifyDataSetChanged();
					}
				});
				
			}
		}).start();
	}

	private void initData() {
		mHandler = new Handler();
		title.setText("我回复的");
		getDataFromServer();
	}

	private void getDataFromServer() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Always requests from offset 0, so a pull-to-refresh drops any pages that
				// loadMore appended and starts over.
				trendRepleyList = TrendRepository.GetWithReply(0L,10,50);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if(isRefreshing){
							hearthope_listview.stopRefresh();
						}
						checkEmpty();
						// A first page with fewer than 10 rows turns off both pull gestures; for
						// example, 7 replies leaves the user with no refresh and no load-more.
						if(trendRepleyList.size()<10){
							hearthope_listview.setPullLoadEnable(false);
							hearthope_listview.setPullRefreshEnable(false);
						}
						// A new adapter is built on every refresh, and it replaces the one that
						// loadMore notifies.
						mCommentsAdapter = new MyReplyAdapter(mActivity,mContext,trendRepleyList,imageLoader);
						hearthope_listview.setAdapter(mCommentsAdapter);
						hearthope_listview.stopRefresh();
						hearthope_listview.stopLoadMore();
						isRefreshing = true;
					}
				});
			}
		}).start();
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
	/**
	 * Hides the loading panel and shows either the empty image or the list; it runs before the
	 * adapter is set so that the visible view matches the new data.
	 */
	private void checkEmpty() {
		loading.setVisibility(View.GONE);
		if (trendRepleyList.size()==0) {
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setVisibility(View.VISIBLE);
		}
	}
}
