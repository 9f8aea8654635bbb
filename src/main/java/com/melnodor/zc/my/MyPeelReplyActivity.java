/*
 * Shows the signed-in user's replies in one pull-to-refresh list and pages through them. onCreate
 * binds the views and calls initData, which creates mHandler, installs the pull listeners and
 * starts the first fetch. getDataFromServer and loadMore both call
 * CrowdfundingRepository.GetWithReply on a new Thread and post their UI work to mHandler. A
 * refresh replaces crowdfundingList and builds a new adapter over it, while load-more appends to
 * that same list. checkEmpty then decides whether the empty image or the list is visible.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.ADinfo;
import com.solderel.app.models.CommentCrowdfunding;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CrowdfundingRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyPeelReplyAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:我的回复 
 * @Title:MyPeelReplyActivity.java 
 * @Package:com.melnodor.zc.my
 */
public class MyPeelReplyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both point at this activity; the adapter constructor takes one as a Context and one as a
	 * BaseActivity.
	 */
	private Context mContext;
	private BaseActivity mActivity;

	private AbPullListView hearthope_listview;
	public ImageLoader imageLoader;
	/**
	 * Created in initData during onCreate, so it posts to the UI thread; it must exist before
	 * getDataFromServer starts, because both worker threads post through it.
	 */
	private Handler mHandler;
	/**
	 * Stays false during the first load and becomes true after any response is handled, so the
	 * extra stopRefresh call only runs on later pulls.
	 */
	private boolean isRefreshing;
	private TextView title, back, right_text;
	private MyPeelReplyAdapter myCommentsAdapter;
	
	private List<ADinfo> adInfoList = new ArrayList<ADinfo>();
	protected List<CommentCrowdfunding> crowdfundingList;
	/**
	 * Each is written on a worker thread and read in the runnable that thread posts; refresh and
	 * load-more use separate fields so one response does not overwrite the other.
	 */
	ResultModel.CommentCrowdfundingListAPIResult result,result2;
	private ImageView emptyImage;
	private LinearLayout loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypeelreplylayout);
		mContext = this;
		mActivity = this;
		imageLoader = ImageLoader.getInstance();
		// The loader is set up with the default configuration before any adapter receives it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		emptyImage=(ImageView) findViewById(R.id.image_empty);
		loading=(LinearLayout) findViewById(R.id.loading);
		
		back.setOnClickListener(this);
		
		hearthope_listview.setHeaderDividersEnabled(false);
		initData();
	}

	private void initData() {
		title.setText("回复的");
		hearthope_listview.setDividerHeight(0);
		mHandler = new Handler();
		setRefreshAndLoadMore();
		getDataFromServer();
	}

	/**
	 * 
	 * @Description:设置刷新及加载事件 void
	 *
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

	/**
	 * 
	 *加载刷新
	 */
	private void getDataFromServer() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The first argument is the cursor that loadMore fills with the last item's
				// LastCommentId; 0 asks for the first page, here of 10 items.
				result = CrowdfundingRepository.GetWithReply(0, 10);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (isRefreshing) {
							hearthope_listview.stopRefresh();
						}
						if (result.success) {
							if (result.data == null) {
								showToast("加载失败：没有数据");
							} else {
								crowdfundingList = result.data;
								checkEmpty();
								// A short first page means there is nothing further to load, so
								// both pull gestures are turned off; for example 7 items disables
								// them, while exactly 10 leaves them on.
								if (crowdfundingList.size() < 10) {
									hearthope_listview.setPullLoadEnable(false);
									hearthope_listview.setPullRefreshEnable(false);
								}
								// Every successful refresh builds a fresh adapter over the new
								// list, so pages appended earlier by loadMore are dropped.
								myCommentsAdapter = new MyPeelReplyAdapter(mActivity,
										mContext, crowdfundingList, imageLoader);
								hearthope_listview.setAdapter(myCommentsAdapter);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
							}
						} else {
							showToast("加载失败：" + result.message);
						}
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
				// Cursor for the next page: 0 when nothing has loaded yet, otherwise the
				// LastCommentId of the last row shown.
				long lastId=0;
				if (crowdfundingList!=null&&crowdfundingList.size()>0) {
					lastId=crowdfundingList.get(crowdfundingList.size()-1).LastCommentId;
				}
				// Pages after the first are fetched 20 at a time, while a refresh fetches 10.
				result2 = CrowdfundingRepository.GetWithReply(lastId, 20);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// The footer spinner stops before the outcome is checked, so it ends on
						// failure or empty data as well.
						hearthope_listview.stopLoadMore();
						if (result2.success) {
							if (result2.data == null)
								showToast("加载失败：没有数据");
							else {
								// Appends to the list the adapter was built with, then asks the
								// adapter to redraw. With no list shown yet, this page becomes
								// the list and the adapter is built around it.
								if (myCommentsAdapter == null) {
									crowdfundingList = result2.data;
									checkEmpty();
									myCommentsAdapter = new MyPeelReplyAdapter(mActivity,
											mContext, crowdfundingList, imageLoader);
									hearthope_listview.setAdapter(myCommentsAdapter);
								} else {
									crowdfundingList.addAll(result2.data);
									myCommentsAdapter.notifyDataSetChanged();
								}
							}
						} else {
							showToast("加载失败：" + result2.message);
						}
					}
				});
			}
		}).start();
		
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back:onBackPressed();
		
			break;

		default:
			break;
		}
	}
	/**
	 * 
	 * @Description:检测是否加载到数据 void
	 *
	 */
	private void checkEmpty(){
		// Callers pass crowdfundingList only after checking that it is non-null; an empty list
		// hides the list view and shows the empty image.
		loading.setVisibility(View.GONE);
		if(crowdfundingList.size()==0){
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setVisibility(View.GONE);
		}else{
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setVisibility(View.VISIBLE);
		}
	}
	
}
