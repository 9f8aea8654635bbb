/*
 * Shows two ranked lists on the two pages of a ViewPager: trends with rewards on the first page
 * and income entries on the second. Each load runs TrendRepository on a new worker thread, then
 * posts the UI work to mHandler, so lists and adapters are only changed on the main thread.
 * Pull-to-refresh reloads a page from the start, and load-more asks for the next 10 rows after the
 * last row shown. The two tab labels switch pages, and a page change restyles the labels. A
 * broadcast with action SHOURU_NUMBER reloads only the income page; the receiver is registered in
 * initData and unregistered in onDestroy.
 */
package com.melnodor.zc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.GetIncomeWithAll;
import com.solderel.app.models.Reward;
import com.solderel.app.repositories.TrendRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.TheChartsAdapter;
import com.melnodor.zc.adapter.TheChartsAdapter2;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class TheChartsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView back, title,t1,t2;
	private BaseActivity mActivity;
	private Context mContext;
	private AbPullListView hearthope_listview,hearthope_listview2;
	public ImageLoader imageLoader;
	/**
	 * Lists shown by the two adapters; getDataFromServer may replace them with new list objects,
	 * and loadMore appends to them.
	 */
	protected List<Reward> rewardList;
	protected List<GetIncomeWithAll> incomeList;
	/**
	 * Hold the most recent load-more page fetched on the worker thread until the posted runnable
	 * merges it into rewardList or incomeList.
	 */
	List<Reward> rewardList2;
	List<GetIncomeWithAll> incomeList2;
	private ViewPager mPager;			// 页卡内容
	private List<View> listViews;
	private TheChartsAdapter chartsAdapter1;
	private TheChartsAdapter2 chartsAdapter2;
	/**
	 * Neither bmpW nor offset is assigned in this class, so they keep their default of 0.
	 */
	private int bmpW;
	private int offset = 0;
	private View view1,view2;
	
	private ImageView emptyImage1,emptyImage2;
	private LinearLayout loading1,loading2;

	Handler mHandler;
	/**
	 * Each flag becomes true after its page's first successful load; later loads call stopRefresh
	 * before rebuilding the adapter.
	 */
	private boolean isRefreshing1;
	private boolean isRefreshing2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.thechartslayout);
		this.mContext = this;
		this.mActivity = this;

		// The loader must be initialized before the adapters receive it in getDataFromServer.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(mContext);
		imageLoader.init(config);
		mHandler = new Handler();
		InitTextView();
		InitViewPager();
	}

	
	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);

		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
	}
	
	
	private void InitViewPager() {
		mPager = (ViewPager)findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// The views are inflated without a parent because MyPagerAdapter attaches them to the
		// pager itself in instantiateItem.
		view1= mInflater.inflate(R.layout.lay1, null);
		view2= mInflater.inflate(R.layout.lay2, null);
		
		// Both page layouts use the same ids, so each lookup is done on its own page view rather
		// than on the activity.
		emptyImage1 = (ImageView) view1.findViewById(R.id.image_empty);
		loading1 = (LinearLayout) view1.findViewById(R.id.loading);
		
		emptyImage2 = (ImageView) view2.findViewById(R.id.image_empty);
		loading2 = (LinearLayout) view2.findViewById(R.id.loading);
		
        listViews.add(view1);
        listViews.add(view2);
		
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		initview();
	}
	private void initview() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		hearthope_listview = (AbPullListView) view1.findViewById(R.id.hearthope_listview);
		hearthope_listview2 = (AbPullListView) view2.findViewById(R.id.hearthope_listview);
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIn = new Intent(mContext, SoldeRelInFoActivity.class);
				Bundle bun=new Bundle();
				// List positions are one ahead of the data index, so a tap at position 1 opens
				// rewardList.get(0).
				bun.putLong("trendid", rewardList.get(arg2-1).TrendId);
				mIn.putExtras(bun);
				mContext.startActivity(mIn);
				mActivity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}

		});
		
		hearthope_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent mIntent = new Intent(mContext, HeHomeActivity.class);
				// The same one-position offset applies here: position 3 reads incomeList.get(2).
				mIntent.putExtra("passpordId", incomeList.get(arg2-1).PassportId);
				mContext.startActivity(mIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		back.setOnClickListener(this);
		initData();
	}

	private void initData() {
		title.setText("排行榜");
		// Loads both pages in one worker thread before the pull listeners are attached.
		getDataFromServer(true, true);
		setRefreshAndLoadMore();

		registerBoradcastReceiver();
	}
	
	/**
	 * A refresh or load-more on one list touches only its own page's data.
	 */
	private void setRefreshAndLoadMore(){
		hearthope_listview.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				getDataFromServer(true, false);
			}

			@Override
			public void onLoadMore() {
				loadMore(true, false);
			}
		});
		
		hearthope_listview2.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				getDataFromServer(false, true);
			}

			@Override
			public void onLoadMore() {
				loadMore(false, true);
			}
		});
	}

	/**
	 * Uses the last loaded row's id as a cursor and asks for 10 rows after it. For example, if the
	 * last reward has TrendId 500, the next call is GetWithReward(500, 10).
	 */
	private void loadMore(final boolean reward, final boolean income) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (reward) {
					rewardList2 = TrendRepository.GetWithReward(rewardList.get(rewardList.size()-1).TrendId, 10);
					mHandler.post(new Runnable() {
					
						@Override
						public void run() {
							hearthope_listview.stopLoadMore();
							// A null page leaves the list unchanged, but the footer is still
							// stopped and the adapter notified.
							if (rewardList2 != null) {
								rewardList.addAll(rewardList2);
							}
							chartsAdapter1.notifyDataSetChanged();
						}
					});
				}
				if (income) {
					incomeList2 = TrendRepository.IncomeWithAll(incomeList.get(incomeList.size()-1).Id, 10);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							hearthope_listview2.stopLoadMore();
							incomeList.addAll(incomeList2);
							chartsAdapter2.notifyDataSetChanged();
						}
					});
				}
				
			}
		}).start();
	}

	/**
	 * Passing 0 as the id asks the repository for the first 10 rows. A null result keeps the
	 * previous list, so a failed refresh still shows the old data.
	 */
	private void getDataFromServer(final boolean chartsFor1,final boolean chartsFor2) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (chartsFor1) {
					List<Reward> newRewards = TrendRepository.GetWithReward(0L, 10);
					if (newRewards != null) {
						rewardList = newRewards;
					}
				}
				if (chartsFor2) {
					List<GetIncomeWithAll> newIncomes = TrendRepository.IncomeWithAll(0L, 10);
					if (newIncomes != null) {
						incomeList = newIncomes;
					}
				}
				// This is posted even when both fetches returned null; each block below checks its
				// list for null before touching views.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (chartsFor1 && rewardList != null) {
							if (isRefreshing1) {
								hearthope_listview.stopRefresh();
							}
							// Hides the loading indicator and shows either the empty image or the
							// list.
							checkEmpty(rewardList, true);
							// A new adapter is built each time because rewardList may now be a
							// different list object from the one the old adapter holds.
							chartsAdapter1 = new TheChartsAdapter(mActivity,
									mContext, rewardList, imageLoader);
							hearthope_listview.setAdapter(chartsAdapter1);
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
							isRefreshing1 = true;
						}
						if (chartsFor2 && incomeList != null) {
							if (isRefreshing2) {
								hearthope_listview2.stopRefresh();
							}
							checkEmpty(incomeList, false);
							chartsAdapter2 = new TheChartsAdapter2(mActivity,
									mContext, incomeList, imageLoader);
							hearthope_listview2.setAdapter(chartsAdapter2);
							hearthope_listview2.stopRefresh();
							hearthope_listview2.stopLoadMore();
							isRefreshing2 = true;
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
			this.onBackPressed();
			break;
		}
	}
	/**
	 * Index 0 selects the reward page and 1 selects the income page.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		/**
		 * 切换到对应的页卡
		 */
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			mPager.setCurrentItem(index);
		}

	}

	/**
	 * Computed once when the listener is constructed, from offset and bmpW.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		int one = offset * 2 + bmpW;
		int two = one * 2;

		/**
		 * 页卡切换后更新标签的背景和文字颜色
		 */
		@Override
		public void onPageSelected(int arg0) {
			// The selected tab gets the pressed background and white text; the other tab gets the
			// normal background and the accent color.
			switch (arg0) {
			case 0:
				t1.setBackgroundResource(R.drawable.btn_bangzuo_pres);
				t2.setBackgroundResource(R.drawable.btn_bangyou);
				t1.setTextColor(Color.parseColor("#ffffff"));
				t2.setTextColor(Color.parseColor("#7d03e4"));
				break;
			case 1:
				t1.setBackgroundResource(R.drawable.btn_bangzuo);
				t2.setBackgroundResource(R.drawable.btn_bangyou_pres);
				t2.setTextColor(Color.parseColor("#ffffff"));
				t1.setTextColor(Color.parseColor("#7d03e4"));
				break;
				
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Serves a fixed list of views that are inflated in advance. Each page's view is also its key
	 * object, so isViewFromObject compares identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to read back.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	
	/**
	 * isOne chooses page one (reward) or page two (income). A null or empty list shows the empty
	 * image in place of the list.
	 */
	private void checkEmpty(List<?> list,boolean isOne){
		if (isOne) {
			loading1.setVisibility(View.GONE);
			if (list == null || list.size() == 0) {
				emptyImage1.setVisibility(View.VISIBLE);
				hearthope_listview.setVisibility(View.GONE);
			} else{
				emptyImage1.setVisibility(View.GONE);
				hearthope_listview.setVisibility(View.VISIBLE);
			}
		} else {
			loading2.setVisibility(View.GONE);
			if (list == null || list.size() == 0) {
				emptyImage2.setVisibility(View.VISIBLE);
				hearthope_listview2.setVisibility(View.GONE);
			} else{
				emptyImage2.setVisibility(View.GONE);
				hearthope_listview2.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// 动态注册广播接收
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取intent的action
			String action = intent.getAction();
			// Only the income page reloads for this action; the reward list is left as it is.
			if (action.equals("SHOURU_NUMBER")) {
				getDataFromServer(false, true);
				
			}
		}
	};

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {   
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("SHOURU_NUMBER");
		
		// 注册广播
		mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 解除广播
	 */
	@Override
	public void onDestroy() {
		// Unregisters on the same context that registerBoradcastReceiver used, which is this
		// activity.
		mContext.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
