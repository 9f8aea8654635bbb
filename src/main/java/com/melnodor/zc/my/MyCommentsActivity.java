/*
 * Lists trend comments from TrendRepository.GetWithComment in a pull-to-refresh list, ten at a
 * time, and opens SoldeRelInFoActivity for the TrendId of a tapped row. onCreate finds the views,
 * then initData creates mHandler and starts the first fetch before the refresh and load-more
 * listener is registered. Fetches run on new threads and post back through mHandler.
 * getDataFromServer replaces the list and adapter, while loadMore appends to the list, using its
 * current size as the offset.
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

import com.solderel.app.models.TrendComment;
import com.solderel.app.repositories.TrendRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SoldeRelInFoActivity;
import com.melnodor.zc.adapter.MyCommentsAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MyCommentsActivity extends BaseActivity implements View.OnClickListener {
	private AbPullListView hearthope_listview;
	private MyCommentsAdapter mCommentsAdapter;
	public ImageLoader imageLoader;
	protected List<TrendComment> trendsCommentList;
	private Handler mHandler;
	private TextView title;
	private TextView back;//返回
	private Context mContext;
	private BaseActivity mActivity;
	private boolean isRefreshing;
	private ImageView emptyImage;
	private LinearLayout loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycommentslayout);
		mContext = this;
		mActivity = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		back.setOnClickListener(this);
		// Turns off the divider drawn after header views.
		hearthope_listview.setHeaderDividersEnabled(false);
		initData();
		setRefreshAndLoadMore();
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent in = new Intent();
				Bundle bun = new Bundle();
				// Subtracting 1 assumes exactly one header row, so tapping position 1 opens the
				// first comment's trend.
				bun.putLong("trendid", trendsCommentList.get(arg2-1).TrendId);
				in.putExtras(bun);
				in.setClass(mContext, SoldeRelInFoActivity.class);
				mContext.startActivity(in);
				mActivity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
	}


	private void initData(){
		// Must exist before getDataFromServer starts, because its worker thread posts the reply
		// through this handler.
		mHandler = new Handler();
		title.setText("我评论的");
		//从服务器获取上面listview数据源。
		getDataFromServer();
	}
	//下拉刷新，上拉加载
	private void setRefreshAndLoadMore(){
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
	private void getDataFromServer(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The field is assigned directly on the worker thread; the posted runnable below
				// then reads it on the handler's thread.
				trendsCommentList = TrendRepository.GetWithComment(0, 10, 50);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// isRefreshing becomes true after the first reply, so later refresh
						// replies close the header here.
						if(isRefreshing){
							hearthope_listview.stopRefresh();
						}
						// Hides the loading view and shows either the list or the empty image,
						// depending on size.
						checkEmpty();
						// A page with fewer than 10 items turns off both gestures. For example, 4
						// comments leave the screen with no refresh or load-more, and nothing here
						// re-enables them.
						if(trendsCommentList.size()<10){
							hearthope_listview.setPullRefreshEnable(false);
							hearthope_listview.setPullLoadEnable(false);
						}
						mCommentsAdapter = new MyCommentsAdapter(mActivity,mContext, trendsCommentList, imageLoader);
						hearthope_listview.setAdapter(mCommentsAdapter);
						hearthope_listview.stopRefresh();
						hearthope_listview.stopLoadMore();
						isRefreshing = true;
					}
				});
			}
		}).start();
	}

	private void loadMore(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Offset equals the number already loaded. For example, with 10 loaded it asks
				// from 10 on the worker thread and appends in place on the main thread.
				final List<TrendComment> more = TrendRepository.GetWithComment(trendsCommentList.size(), 10, 50);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Appends to the same list object given to the adapter's constructor in
						// getDataFromServer, then closes the footer and tells the adapter to
						// redraw.
						trendsCommentList.addAll(more);
						hearthope_listview.stopLoadMore();
							mCommentsAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// Only the back view is registered for clicks, and it is the only case handled.
		switch (view.getId()){
			case R.id.back:
				onBackPressed();
				break;
			default:
				break;
		}
	}
	/**
	 * 判断数据源是否为空
	 */
	private void checkEmpty(){
		// The loading view is hidden here and is never shown again by this class.
		loading.setVisibility(View.GONE);
		if(trendsCommentList.size() == 0){
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setVisibility(View.GONE);
		}else{
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setVisibility(View.VISIBLE);
		}
	}
}
