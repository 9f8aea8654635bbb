/*
 * Shows the user's commented crowdfunding entries in a single pull-to-refresh list.
 * getDataFromServer fetches the first 10 entries with CrowdfundingRepository.GetWithComment on a
 * worker thread, then posts the result through mHandler to rebuild the adapter on the main thread.
 * loadMore fetches 20 more after the LastCommentId of the last entry and appends them. A failed
 * result shows a toast with the server message and leaves the current list as it is.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.CommentCrowdfunding;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CrowdfundingRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyPeelCommentsAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 我的评论
 */
public class MyPeelCommentsActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private BaseActivity mActivity;
	public ImageLoader imageLoader;
	private TextView title;
	private ImageView emptyImage;
	private LinearLayout loading;
	private AbPullListView hearthope_listview;
	private Handler mHandler;
	private boolean isRefreshing = false;// 第一次刷新
	private MyPeelCommentsAdapter myCommentsAdapter;
	/**
	 * Replaced on each refresh and appended to by loadMore; the adapter is built around this list.
	 */
	protected List<CommentCrowdfunding> crowdfundingList;
	private TextView back, right_text;
	/**
	 * result1 holds the refresh response and result2 the load-more response. Each is written on a
	 * worker thread and read in the runnable posted after it.
	 */
	ResultModel.CommentCrowdfundingListAPIResult  result1,result2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypeelcommentslayout);
		mContext = this;
		mActivity = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		back.setOnClickListener(this);// 返回
		hearthope_listview.setHeaderDividersEnabled(false);
		initData();
	}
	
	private void initData() {
		title.setText("评论的");
		hearthope_listview.setDividerHeight(0);
		// The handler must exist before setRefreshAndLoadMore and getDataFromServer run, because
		// both worker paths post to it.
		mHandler = new Handler();
		setRefreshAndLoadMore();
		getDataFromServer();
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
					result1 = CrowdfundingRepository.GetWithComment(0, 10);
	            	
	            	mHandler.post(new Runnable() {

	    				@Override
	    				public void run() {
	                            if (isRefreshing) {
	                                hearthope_listview.stopRefresh();
	                            }
	                            // On success with null data, checkEmpty shows the empty image and
	                            // the method returns before any adapter is built.
	                            if (result1.success) {
									crowdfundingList = result1.data;
									checkEmpty();
									if (crowdfundingList == null) {
										return;
									}

									// Fewer than 10 entries means there is no further page, so
									// both pull gestures are turned off.
									if (crowdfundingList.size() < 10) {
										hearthope_listview
												.setPullLoadEnable(false);
										hearthope_listview
												.setPullRefreshEnable(false);
									}
									myCommentsAdapter = new MyPeelCommentsAdapter(
											mActivity, mContext,
											crowdfundingList, imageLoader);
									hearthope_listview.setAdapter(myCommentsAdapter);
									hearthope_listview.stopRefresh();
									hearthope_listview.stopLoadMore();
                            }else{
            					showToast("加载失败："+result1.message);
            				}
							// Set after the first response, whether it succeeded or failed, so
							// every later response stops the refresh header first.
							isRefreshing = true;

	    				}
	            	});
	            	

	            }
	        }).start();
	    }
	    
		private void loadMore() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// 从服务端拿更多评论
					long lastId = 0;
					if(crowdfundingList != null && crowdfundingList.size() > 0) {
						lastId = crowdfundingList.get(crowdfundingList.size() - 1).LastCommentId;
					}
					result2 = CrowdfundingRepository.GetWithComment(lastId, 20);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						hearthope_listview.stopLoadMore();
						if (result2.success) {
							// The page is appended only when there is a list and an adapter to
							// extend; otherwise it is dropped.
							if (result2.data != null && crowdfundingList != null
									&& myCommentsAdapter != null) {
								crowdfundingList.addAll(result2.data);
								myCommentsAdapter.notifyDataSetChanged();
							}
						}else{
							showToast("加载失败："+result2.message);
						}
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
	 * A null list counts as empty, and the loading indicator is hidden in both cases.
	 */
	private void checkEmpty() {
			loading.setVisibility(View.GONE);
			if (crowdfundingList == null || crowdfundingList.size() ==0) {
				emptyImage.setVisibility(View.VISIBLE);
				hearthope_listview.setVisibility(View.GONE);
			}else{
				emptyImage.setVisibility(View.GONE);
				hearthope_listview.setVisibility(View.VISIBLE);
				
			}
	}

}
