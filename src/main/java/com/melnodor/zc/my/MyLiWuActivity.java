/*
 * Shows two lists of gifts, received (income) and sent (pay), as the two pages of a ViewPager with
 * two tab headers. onCreate builds the tabs and pages, then getDataFromServer fetches the first
 * page of both lists on a worker thread. The results are posted back through mHandler, where each
 * list gets a new MyLiWuAdapter. Pull-to-refresh on one list reloads only that list, and load-more
 * fetches 10 entries after its last GiftId and appends them. The list fields are assigned and
 * appended only inside runnables posted to mHandler, so the adapters change on the thread that
 * created the handler.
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
import com.solderel.app.models.CircleGift;
import com.solderel.app.models.GetIncomeWithAll;
import com.solderel.app.models.Reward;
import com.solderel.app.repositories.CircleGiftRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyLiWuAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼物（收到的、送出的）
 */
public class MyLiWuActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private BaseActivity mActivity;
	private ViewPager mPager;//页卡内容
	private List<View> listViews; // Tab页面列表
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private TextView t1, t2;// 页卡头标
	public ImageLoader imageLoader;
	private TextView title;
	private TextView back;
	private ImageView emptyImage1,emptyImage2;
	private LinearLayout loading1,loading2;
	private List<ADinfo> adInfoList = new ArrayList<ADinfo>();

	private AbPullListView hearthope_listview;
	private AbPullListView hearthope_listview2;
	Handler mHandler;
	/**
	 * Becomes true once the first received-gifts result has been shown; each later result then
	 * stops the refresh header before rebinding.
	 */
	private boolean isRefreshing1 = false;// 第一次刷新
	private boolean isRefreshing2 = false;// 第一次刷新

	/** View和Adapter * */
	private View view1, view2;
	private MyLiWuAdapter giftAdapter1;
	private MyLiWuAdapter giftAdapter2;
	private List<Reward> list_ren;
	private List<GetIncomeWithAll> list_mony;
	/**
	 * Replaced with a new list object on each refresh and extended in place by loadMore; loadMore
	 * compares its identity to detect a refresh that finished in between.
	 */
	private List<CircleGift> incomeCircleGifts;
	private List<CircleGift> payCircleGifts;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myliwulayout);
		
		mContext = this;
		mActivity = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Created in onCreate, so it is bound to the main looper and every runnable posted from
		// the worker threads runs there.
		mHandler = new Handler();
		InitTextView();
		InitViewPager();
	}
	
	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);

		// Indices 0 and 1 match the order in which view1 and view2 are added to listViews, so
		// tapping a header selects its page.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
	}


	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Inflated without a parent; MyPagerAdapter attaches them to the pager when the page is
		// instantiated.
		view1 = mInflater.inflate(R.layout.lay1, null);
		view2 = mInflater.inflate(R.layout.lay2, null);
		// Both page layouts reuse the same ids (image_empty, loading, hearthope_listview), so
		// lookups must be scoped to view1 or view2; findViewById on the activity could not tell
		// them apart.
		emptyImage1= (ImageView) view1.findViewById(R.id.image_empty);
		loading1 =(LinearLayout) view1.findViewById(R.id.loading);
		emptyImage2= (ImageView) view2.findViewById(R.id.image_empty);
		loading2 =(LinearLayout) view2.findViewById(R.id.loading);
		listViews.add(view1);
		listViews.add(view2);
	
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Must run after view1 and view2 exist, because initview looks up the two list views
		// inside them.
		initview();
	}
	
	private void initview() {
		
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);

		hearthope_listview = (AbPullListView) view1
				.findViewById(R.id.hearthope_listview);
		hearthope_listview2 = (AbPullListView) view2
				.findViewById(R.id.hearthope_listview);
		back.setOnClickListener(this);
		
		// The fetch starts before the listeners are attached, but its results only arrive through
		// mHandler after onCreate has returned.
		initData();
		setRefreshAndLoadMore();

	}

	private void initData() {
		title.setText("我的礼物");
		getDataFromServer(true, true);
	
	}

	/**
	 * Each list's callbacks set only its own flag, so refreshing or loading more on one page never
	 * touches the other list.
	 */
	private void setRefreshAndLoadMore() {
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
		
		hearthope_listview2
				.setAbOnListViewListener(new AbOnListViewListener() {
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
	   * The flags select which lists to reload; for example, a refresh on the sent page calls
	   * (false, true), so GetWithIncome is skipped and the received block below is not entered.
	   */
	  private void getDataFromServer(final boolean requestData1,final boolean requestData2) {
	        new Thread(new Runnable() {

	            @Override
	            public void run() {
	            	// The repository calls block, so they run here on the worker thread; an
	            	// unrequested list stays null.
	            	final List<CircleGift> income = requestData1 ? CircleGiftRepository.GetWithIncome(0, 10) : null;
	            	final List<CircleGift> pay = requestData2 ? CircleGiftRepository.GetWithPay(0, 10) : null;
	            	mHandler.post(new Runnable() {

	    				@Override
	    				public void run() {
	    					// A null result leaves the previous list, adapter and loading
	    					// indicator as they were.
	    					if (requestData1&&income!=null) {
	    						incomeCircleGifts = income;
	    	            	
	                            if (isRefreshing1) {
	                                hearthope_listview.stopRefresh();
	                            }
								checkEmpty(incomeCircleGifts,true);
								// Fewer than 10 entries means there is no further page. For
								// example, 7 received gifts turn off both load-more and
								// pull-to-refresh on that list, and nothing shown here turns them
								// back on.
								if (incomeCircleGifts.size() < 10) {
									hearthope_listview.setPullLoadEnable(false);
									hearthope_listview.setPullRefreshEnable(false);
								} 
								giftAdapter1 = new MyLiWuAdapter(mActivity,
		                                mContext, incomeCircleGifts, imageLoader,true);
								hearthope_listview.setAdapter(giftAdapter1);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
								// Marks that the first load has completed; the isRefreshing1 check
								// above uses it from then on.
								isRefreshing1 = true;
	    					
	                    }
					if (requestData2&&pay!=null) {
						payCircleGifts = pay;
					
	                            if (isRefreshing2) {
	                                hearthope_listview2.stopRefresh();
	                            }
	                            checkEmpty(payCircleGifts,false);
							if (payCircleGifts.size() < 10) {
								hearthope_listview2.setPullLoadEnable(false);
								hearthope_listview2.setPullRefreshEnable(false);
							} 
							
							giftAdapter2 = new MyLiWuAdapter(mActivity,
	                                mContext, payCircleGifts, imageLoader,false);
							hearthope_listview2.setAdapter(giftAdapter2);
							hearthope_listview2.stopRefresh();
							hearthope_listview2.stopLoadMore();
							isRefreshing2 = true;
	    					}
	    				}
	            	});
	            	

	            }
	        }).start();
	    }
	    
		private void loadMore(final boolean requestMore1 , final boolean requestMore2) {
		// Captures the current list references before the worker starts. The worker reads the last
		// item from this stable reference, and the posted runnable can tell whether a refresh
		// replaced the list in the meantime.
		final List<CircleGift> income = incomeCircleGifts;
		final List<CircleGift> pay = payCircleGifts;
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// 从服务端拿更多收到的礼物
				if (requestMore1) {
					// The GiftId of the last loaded item is the cursor for the next 10, so the
					// snapshot must be non-empty here.
					final List<CircleGift> more = CircleGiftRepository.GetWithIncome(
							income
									.get(income
											.size() - 1).GiftId, 10);
			    
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// The load-more footer is stopped whatever the outcome, so a failed fetch
						// does not leave it spinning.
						hearthope_listview.stopLoadMore();
						// If a refresh assigned a new incomeCircleGifts while this page was being
						// fetched, the page belongs to the old list and is dropped instead of
						// being appended to the new first page.
						if (more != null && income == incomeCircleGifts) {
							incomeCircleGifts.addAll(more);
							giftAdapter1.notifyDataSetChanged();
						}
					}
				});
				}
				// 从服务端拿更多送出的礼物
				if (requestMore2) {
					final List<CircleGift> more = CircleGiftRepository.GetWithPay(
							pay
									.get(pay.size() - 1).GiftId, 10);
					mHandler.post(new Runnable() {
	
						@Override
						public void run() {
							hearthope_listview2.stopLoadMore();
							// Applies the same identity check to the sent list, so a page fetched
							// before a refresh is discarded.
							if (more != null && pay == payCircleGifts) {
								payCircleGifts.addAll(more);
								giftAdapter2.notifyDataSetChanged();
							}
						}
					});
				}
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
	 * isOne picks the received page (true) or the sent page (false). The page's loading indicator
	 * is always hidden, and then either the empty image or the list is shown. The list passed in
	 * must be non-null.
	 */
	private void checkEmpty(List<?> list,boolean isOne){
		if (isOne) {
			loading1.setVisibility(View.GONE);
			if (list.size() ==0) {
				emptyImage1.setVisibility(View.VISIBLE);
				hearthope_listview.setVisibility(View.GONE);
			}else{
				emptyImage1.setVisibility(View.GONE);
				hearthope_listview.setVisibility(View.VISIBLE);
				
			}
		}else {
			loading2.setVisibility(View.GONE);
			if (list.size() ==0) {
				emptyImage2.setVisibility(View.VISIBLE);
				hearthope_listview2.setVisibility(View.GONE);
			}else{
				emptyImage2.setVisibility(View.GONE);
				hearthope_listview2.setVisibility(View.VISIBLE);
				
			}
		}
	}
	
	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + bmpW;
		int two = one * 2;

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * The selected tab gets its _pres background and white text, and the other tab gets its
		 * plain background and the #7d03e4 text color.
		 */
		public void onPageSelected(int arg0) {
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
	}

	/**
	 * 定义适配器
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
			// Nothing is persisted, which matches the empty restoreState above.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}



}
