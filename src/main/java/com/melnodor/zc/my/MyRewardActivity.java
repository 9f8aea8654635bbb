/*
 * Shows a two-page screen of the user's reward records. Page 0 lists income rewards and page 1
 * lists paid rewards, and each page has a gold-coin total, a pull-to-refresh list, a loading view
 * and an empty image. onCreate builds the tabs and the pager, then initData wires the list
 * listeners and starts a first fetch of both pages. Each fetch runs on a new thread that calls
 * TrendRewardRepository and posts the results through mHandler, so views are updated on the main
 * thread. Loading more appends to the same shared lists that back the adapters, using the last
 * item's RewardId as the cursor.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.ADinfo;
import com.solderel.app.models.GetIncomeWithAll;
import com.solderel.app.models.Reward;
import com.solderel.app.models.TrendReward;
import com.solderel.app.repositories.TrendRewardRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyRewardAdapter;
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

// --------------------------------------
// 我的打赏
// --------------------------------------


public class MyRewardActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * t1 and t2 are the two tab labels; totalCoins and totalCoins2 show the GoldCoin totals for
	 * pages 0 and 1.
	 */
	private TextView t1, t2, title, back, totalCoins, totalCoins2;
	private ViewPager mPager;//页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView  emptyImage1, emptyImage2;
	private AbPullListView hearthope_listview, hearthope_listview2;
	private MyRewardAdapter giftAdapter1, giftAdapter2;
	private String goldCoins1, goldCoins2;
	/**
	 * These lists are shared between fetch threads and main-thread callbacks. Each refresh
	 * replaces them and loadMore grows them, and they are handed directly to the adapters, so
	 * appended items appear after notifyDataSetChanged.
	 */
	protected List<TrendReward> incomeTrendRewards;
	protected List<TrendReward> payTrendRewards;
	private Context                          mContext;
    private BaseActivity mActivity;
	public ImageLoader imageLoader;
	private View view1, view2;
	private LinearLayout loading1,loading2;
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度	
	
	private List<ADinfo> adInfoList = new ArrayList<ADinfo>();
	
	private List<Reward> list_ren;
	private List<GetIncomeWithAll> list_mony;
	
    /**
     * Each flag is set to true after the first successful fill of its list; later fills then also
     * call stopRefresh before swapping the adapter.
     */
    private boolean isRefreshing1 = false;
    private boolean isRefreshing2 = false;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myrewardlayout);
        mContext=this;
        mActivity=this;
        imageLoader=ImageLoader.getInstance();
        // The default configuration is set up here so the adapters can load images through the
        // shared imageLoader.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // mHandler must be created before InitViewPager, because that call chain ends in
        // getDataFromServer, whose background thread posts its results through mHandler.
        mHandler=new Handler();
        InitTextView();
        InitViewPager();
       
    }
    
    
    /* banner选项卡的初始化 */
	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		// Each tab label moves the pager to its own page index; the tab colors then follow through
		// MyOnPageChangeListener.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
	}
	
	/* ViewPager 初始化 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.lay4, null);
		view2 = mInflater.inflate(R.layout.lay5, null);
		// Both page layouts use the same view IDs, so each lookup is scoped to its own page view
		// rather than to the activity.
		emptyImage1 = (ImageView)view1.findViewById(R.id.image_empty);
		loading1 = (LinearLayout)view1.findViewById(R.id.loading);
		emptyImage2 = (ImageView)view2.findViewById(R.id.image_empty);
		loading2 = (LinearLayout)view2.findViewById(R.id.loading);
		listViews.add(view1);
	    listViews.add(view2);
	    mPager.setAdapter(new MyPagerAdapter(listViews));
	    mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// initview looks up views inside view1 and view2, so it has to run after both are
		// inflated.
		initview();
	}
	
	private void initview() { 
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		totalCoins = (TextView)view1.findViewById(R.id.tv_number);
		totalCoins2 = (TextView)view2.findViewById(R.id.tv_number);
		hearthope_listview = (AbPullListView)view1.findViewById(R.id.hearthope_listview);
		hearthope_listview2 = (AbPullListView)view2.findViewById(R.id.hearthope_listview);
		back.setOnClickListener(this);
		
		initData();
		
	}	
	
	/* 页卡切换监听 */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW;
        int two = one * 2;
        @Override
        public void onPageSelected(int arg0) {
            // Highlights the selected tab. For page 1, t2 gets the pressed background and white
            // text while t1 returns to the normal background with purple text; page 0 is the
            // mirror case, and any other index changes nothing.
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
     * Serves a fixed list of pre-inflated pages, using each page view itself as its key object.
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
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no adapter state is saved.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
    
	/* 头标点击监听 */

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Switches the pager to the fixed index given at construction.
			mPager.setCurrentItem(index);
		}
	};
    
    Handler mHandler;
    private void initData() {
    	title.setText("我的打赏");    	
    	// The listeners are set before the first fetch, and that first fetch requests both pages.
    	setRefreshAndLoadMore();
    	getDataFromServer(true,true);
    }
    
    private void setRefreshAndLoadMore() {
    	hearthope_listview.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
            	// A pull on the income list reloads only page 0; the pay list's handler below
            	// reloads only page 1.
            	getDataFromServer(true,false);
            }

			@Override
			public void onLoadMore() {
				loadMore(true,false);
				
			}
        });
    	hearthope_listview2.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
            	getDataFromServer(false,true);
            }

    		@Override
    		public void onLoadMore() {
    			loadMore(false,true);
    		}
        });
    }
    
    /**
     * Fetches the first 10 records of each requested list off the main thread, then rebuilds that
     * list's adapter on the main thread. Each list and its GoldCoin come from two separate
     * repository calls, both with offset 0 and count 10.
     */
    private void getDataFromServer(final boolean requestData1,final boolean requestData2) {
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (requestData1) {
					incomeTrendRewards = TrendRewardRepository.getWithIncome(0, 10).list;
					goldCoins1 =  TrendRewardRepository.getWithIncome(0, 10).GoldCoin;
				}
				if (requestData2) {
					payTrendRewards = TrendRewardRepository.getWithPay(0, 10).list;
					goldCoins2 =  TrendRewardRepository.getWithPay(0, 10).GoldCoin;
				}
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Both pages are checked even when only one was requested, which also
						// hides both loading views; the list that was not requested keeps its
						// previous data.
						checkEmpty(incomeTrendRewards, true);
						checkEmpty(payTrendRewards,false);
						// A null result leaves the old adapter and coin total in place, and
						// checkEmpty above has already shown the empty image for that page.
						if (requestData1&&incomeTrendRewards != null) {
                            if (isRefreshing1) {
                            	hearthope_listview.stopRefresh();
                            }
							giftAdapter1 = new MyRewardAdapter(mActivity,mContext,incomeTrendRewards,imageLoader,false);
							hearthope_listview.setAdapter(giftAdapter1);
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
							totalCoins.setText(goldCoins1);
							isRefreshing1 = true;
						}
						if (requestData2&&payTrendRewards != null) {
							if (isRefreshing2) {
								hearthope_listview2.stopRefresh();
							}
							// This differs from the income adapter only in its last argument, true
							// here versus false there.
							giftAdapter2 = new MyRewardAdapter(mActivity,mContext,payTrendRewards,imageLoader,true);
							hearthope_listview2.setAdapter(giftAdapter2);
							hearthope_listview2.stopRefresh();
							hearthope_listview2.stopLoadMore();
							totalCoins2.setText(goldCoins2);
							isRefreshing2 = true;
						}
					
					}
				});
				
			}
		}).start();
    	
    }
    
    /**
     * Requests the 10 records that follow the last loaded item's RewardId; for example, if the
     * list ends with reward 57, it asks for the page after 57. The list must already be loaded and
     * non-empty, because the cursor is read from its last element.
     */
    private void loadMore(final boolean requestMore1,final boolean requestMore2) {
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				 if (requestMore1) {
					 final List<TrendReward> moreIncome = TrendRewardRepository.getNextPageWithIncome(
							 incomeTrendRewards.get(incomeTrendRewards.size() - 1).RewardId, 10);
				 		mHandler.post(new Runnable() {
				 		
				 		@Override
				 		public void run() {
				 			// The new records are appended on the main thread to the same list the
				 			// adapter holds, so notifyDataSetChanged is enough to show the new
				 			// rows; an empty page adds nothing.
				 			incomeTrendRewards.addAll(moreIncome);
				 			hearthope_listview.stopLoadMore();
				 			giftAdapter1.notifyDataSetChanged();
				 		}
				 	});
				 }
				 if (requestMore2) {
					 final List<TrendReward> morePay = TrendRewardRepository.getNextPageWithPay(
							 payTrendRewards.get(payTrendRewards.size() - 1).RewardId, 10);
					 mHandler.post(new Runnable() {
					 	
					 	@Override
					 	public void run() {
					 		payTrendRewards.addAll(morePay);
					 		hearthope_listview2.stopLoadMore();
					 		giftAdapter2.notifyDataSetChanged();
						}
					});
				 }
			}
		}).start();
    	
    }
     
	/**
	 * When run, replaces the income list's adapter with a TheChartsAdapter over list_ren;
	 * runnableUi1 does the same for the pay list with list_mony. Both set adapters, so they must
	 * run on the main thread.
	 */
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			TheChartsAdapter adapter1 = new TheChartsAdapter(mActivity, mContext,
					list_ren,imageLoader);
			hearthope_listview.setAdapter(adapter1);
		}
	};
	
	Runnable runnableUi1 = new Runnable() {
		@Override
		public void run() {
			TheChartsAdapter2 adapter2 = new TheChartsAdapter2(mActivity, mContext,
					list_mony,imageLoader);
			hearthope_listview2.setAdapter(adapter2);
		}
	};

	@Override
	public void onClick(View v) {
		
		NBSEventTrace.onClickEvent(v);
		// Only the back view is handled here, and it behaves like the system back key.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
			
		}
	}
   
	/**
	 * Hides the page's loading view, then shows either the empty image (for null or empty data) or
	 * the list, never both. For example, checkEmpty(emptyList, false) ends with emptyImage2
	 * visible and hearthope_listview2 gone.
	 */
	private void checkEmpty(List<?> data, boolean isRequestOne){
		if (isRequestOne) {
			loading1.setVisibility(View.GONE);
			if (data == null || data.size() == 0) {
				emptyImage1.setVisibility(View.VISIBLE);
				hearthope_listview.setVisibility(View.GONE);
			} else {
				emptyImage1.setVisibility(View.GONE);
				hearthope_listview.setVisibility(View.VISIBLE);
			}
		}else {
			loading2.setVisibility(View.GONE);
			if (data == null || data.size() == 0) {
				emptyImage2.setVisibility(View.VISIBLE);
				hearthope_listview2.setVisibility(View.GONE);
			} else {
				emptyImage2.setVisibility(View.GONE);
				hearthope_listview2.setVisibility(View.VISIBLE);
			}
		}
		
	}

}
