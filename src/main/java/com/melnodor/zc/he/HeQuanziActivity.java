/*
 * Lists the circles followed by the account given in "passpordId", with pull-to-refresh and pages
 * of 10. getDataFromServer fetches from id 0, replaces circleList, builds a new adapter and bumps
 * loadGen. It also records lastid (the CircleId of the last row) and listsize (the size of the
 * page). loadMore fetches the page after lastid and appends it, but drops the reply if loadGen
 * changed since the request. A page shorter than 10 makes later load-more attempts stop with a
 * toast. The paging fields are written only inside runnables posted to mHandler on the main
 * thread.
 */
package com.melnodor.zc.he;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.FollowedCircle;
import com.solderel.app.repositories.FollowedCircleRepository;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.adapter.HeQuanziAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class HeQuanziActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private TextView title,back;
	private AbPullListView hearthope_listview;
	private boolean isRefreshing;
	private LinearLayout loading;
	private ImageView emptyImage;
	private Handler mHandler;
	public ImageLoader imageLoader;
	AppContext contextt;
	String passpordId;
	private BaseActivity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hequanzilayout);
		mContext = this;
		mActivity=this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Created before initData so the worker threads started from it can post back.
		mHandler = new Handler();
		passpordId = getIntent().getStringExtra("passpordId");
		contextt = (AppContext)AppContext.getCurrent().getApplicationContext();
		initview();
		initData();
	}
	private void initview() {
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		loading = (LinearLayout) findViewById(R.id.loading);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Shifted down by one, with position 0 ignored. Position 1 opens circleList index
				// 0.
				int postion = arg2 - 1;
				if(postion >= 0){
					Intent mIntent = new Intent(HeQuanziActivity.this.mContext, StarHomeActivity.class);
					// CircleId is sent as a string via concatenation.
					mIntent.putExtra("CircleId", circleList.get(postion).CircleId+"");
					mContext.startActivity(mIntent);
					mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});
	}
	private void initData() {
		
		if(contextt.getCurrentAccount().PassportId == Integer.parseInt(passpordId)){
			title.setText("我的圈子");
		}else{
			title.setText("TA的圈子");	
		}
		getDataFromServer();
		// Attached after the first load has started. Later refreshes and page loads go through
		// this listener.
		setRefreshAndLoadMore();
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
	List<FollowedCircle> circleList,circleList2;
	private void setRefreshAndLoadMore() {
		hearthope_listview.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				getDataFromServer();
			}

			@Override
			public void onLoadMore() {
			// listsize is the size of the last page received. If the first page returns 7, then 7
			// < 10, so the toast shows and no request is made. Before any reply arrives listsize
			// is 0, which also stops here.
			if(listsize < 10){
				ToastUtil.showSingleToast(mContext, "已是全部数据");
				hearthope_listview.stopLoadMore();
			}else{
				loadMore();
			}
			}
		});
	}
	/**
	 * Paging cursor: the CircleId of the last row loaded. It only advances when a page is
	 * non-empty.
	 */
	long lastid;
	/**
	 * Counts full reloads, so loadMore can tell whether a refresh happened while its request was
	 * in flight.
	 */
	int loadGen;
	private void getDataFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null reply posts nothing, so the list, the cursor and loadGen all keep their
				// old values.
				final List<FollowedCircle> list = FollowedCircleRepository.GetWithHe(Integer.parseInt(passpordId), 0L, 10);
				if(list != null){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							circleList = list;
							// Bumped before anything else, so any loadMore reply already in flight
							// is discarded.
							loadGen++;
							if(circleList.size() > 0){
								lastid = circleList.get(circleList.size() - 1).CircleId;
							}
							if (isRefreshing) {
								hearthope_listview.stopRefresh();
							}
							checkEmpty();
							// A new adapter is created on every reload. It wraps the circleList
							// object that loadMore later appends to.
							headapter = new HeQuanziAdapter(mActivity,mContext, circleList, imageLoader);
							hearthope_listview.setAdapter(headapter);
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
							// A full first page (10) enables load-more, and a shorter one disables
							// it.
							listsize = circleList.size();
							isRefreshing = true;
						}
					});
				}
			}
		}).start();
	}
	
	private void loadMore() {
		// The generation and cursor are captured on the main thread when the request starts, not
		// when the reply arrives.
		final int gen = loadGen;
		final long from = lastid;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<FollowedCircle> list = FollowedCircleRepository.GetWithHe(Integer.parseInt(passpordId), from, 10);
				if(list != null){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// For example, if loadMore captures gen 2 and a refresh then sets
							// loadGen to 3, the late page is dropped instead of being appended to
							// the fresh list.
							if(gen != loadGen){
								return;
							}
							circleList2 = list;
							if(circleList2.size() > 0){
								lastid = circleList2.get(circleList2.size() - 1).CircleId;
							}
							listsize = circleList2.size();
							// Appends into the same list object the adapter holds, so
							// notifyDataSetChanged picks up the new rows.
							circleList.addAll(circleList2);
							headapter.notifyDataSetChanged();
							hearthope_listview.stopLoadMore();
						}
					});
				}
			}
		}).start();
	}
	
	HeQuanziAdapter headapter;
	int listsize;
	/**
	 * Called only after a full reload. It hides the loading view and shows either the list or the
	 * empty image, never both.
	 */
	private void checkEmpty() {
		loading.setVisibility(View.GONE);
		if (circleList.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setVisibility(View.VISIBLE);
		}

	}

}
