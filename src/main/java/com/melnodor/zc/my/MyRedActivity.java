/*
 * Shows the user's red envelopes in two swipeable tabs: page 0 lists income and page 1 lists
 * payments. Each page has its own AbPullListView, loading view, empty image, adapter and
 * isRefreshing flag, and the boolean pairs passed to getDataFromServer and loadMore pick which
 * page to work on. onCreate creates mHandler before InitViewPager, because InitViewPager leads
 * through initview and initData to the first fetch, which posts to it. Fetches run on a new Thread
 * through RedEnvelopesRepository, and list and adapter updates run in runnables posted to
 * mHandler. Tapping a tab header moves the pager, and each page change restyles both headers.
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
import com.solderel.app.models.RedEnvelope;
import com.solderel.app.models.Reward;
import com.solderel.app.repositories.RedEnvelopesRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyRedAdapter;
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

/**
 * 
 * @Description:我的红包
 * @Title:MyRedActivity.java
 * @Package:com.melnodor.zc.my
 */
public class MyRedActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private BaseActivity mActivity;
	private AbPullListView hearthope_listview, hearthope_listview2;
	public ImageLoader imageLoader;
	private TextView title, back;

	private List<ADinfo> adInfoList = new ArrayList<ADinfo>();
	/**
	 * These two lists are used only by runnableUi and runnableUi1 further down.
	 */
	private List<Reward> list_ren;
	private List<GetIncomeWithAll> list_mony;
	/**
	 * Income and pay lists are fetched, replaced on refresh and appended to on load-more; each
	 * adapter is built over one of them.
	 */
	private List<RedEnvelope> incomeRedEnvelopes, payRedEnvelopes;

	/**
	 * Each starts false and turns true after its page's first non-null result, so the extra
	 * stopRefresh calls only run on later refreshes.
	 */
	private boolean isRefreshing1, isRefreshing2;

	private ImageView emptyImage1, emptyImage2;

	private LinearLayout loading1, loading2;

	private MyRedAdapter redAdapter1;

	private MyRedAdapter redAdapter2;

	private ViewPager mPager; // 页卡内容
	private List<View> listViews; // Tab页面列表
	private TextView t1, t2; // 页卡头标
	private View view1, view2;
	private int bmpW; // 页卡头标的宽度
	private int offset = 0; // 动画图片偏移量

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myredlayout);
		mContext = this;
		mActivity = this;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Must come before InitViewPager, since that chain starts the first fetch whose UI work is
		// posted here.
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
		// Both pages are inflated once and kept in listViews, and their child views are looked up
		// through view1 and view2 rather than through the activity.
		view1 = mInflater.inflate(R.layout.lay4, null);
		view2 = mInflater.inflate(R.layout.lay5, null);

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

		hearthope_listview = (AbPullListView) view1
				.findViewById(R.id.hearthope_listview);
		hearthope_listview2 = (AbPullListView) view2
				.findViewById(R.id.hearthope_listview);

		// The same layout element is hidden on both pages.
		view1.findViewById(R.id.rela).setVisibility(View.GONE);
		view2.findViewById(R.id.rela).setVisibility(View.GONE);

		back.setOnClickListener(this);

		initData();
	}

	/**
	 * page改变
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageSelected(int arg0) {

			// The selected tab gets its pressed background and white text, and the other tab gets
			// its normal background and purple text.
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
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index that this header moves the pager to: 0 for t1 and 1 for t2.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent( v);
			mPager.setCurrentItem(index);
		}
	};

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
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * 
	 * @Description:初始化
	 */

	private void initData() {
		title.setText("我的红包");

		// Loads both pages in one thread; the listeners installed next still go in before the
		// results are handled, because the results are posted to the UI thread and this call is
		// already running there.
		getDataFromServer(true, true);

		setRefreshAndLoadMore();
	}

	/**
	 * 
	 * @Description:设置刷新及加载事件 void
	 *
	 */

	private void setRefreshAndLoadMore() {
		// Each list's gestures reload or extend only its own page, for example a refresh on page 1
		// calls getDataFromServer(false, true) and leaves the income list as it is.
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

	private void loadMore(final boolean requestMore1, final boolean requestMore2) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The cursor is the RedIncomeId of the last income item, so the list must hold at
				// least one item; the next 10 items after it are requested.
				if (requestMore1) {
					// The fetch happens on the worker thread. The append and the adapter update
					// happen afterwards on the UI thread.
					final List<RedEnvelope> more1 = RedEnvelopesRepository.getWithIncome(incomeRedEnvelopes.get(incomeRedEnvelopes.size()-1).RedIncomeId, 10);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							incomeRedEnvelopes.addAll(more1);
							hearthope_listview.stopLoadMore();
							// The adapter is handed the same list object it was built with, now
							// holding the appended items.
							redAdapter1.setDataList(incomeRedEnvelopes);
						}
					});
				}

				if (requestMore2) {
					// Paging for payments works the same way, with RedPayId of the last item as
					// the cursor and a page size of 10.
					final List<RedEnvelope> more2 = RedEnvelopesRepository.getWithPay(payRedEnvelopes.get(payRedEnvelopes.size()-1).RedPayId, 10);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							payRedEnvelopes.addAll(more2);
							hearthope_listview2.stopLoadMore();
							redAdapter2.setDataList(payRedEnvelopes);
						}
					});
				}
			}
		}).start();
	}

	private void getDataFromServer(final boolean requestData1,
			final boolean requestData2) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// When both flags are set, the two fetches run one after the other on this one
				// thread, and a single posted runnable then handles both results.
				if (requestData1)
					incomeRedEnvelopes = RedEnvelopesRepository.getWithIncome(0,
							10);

				if (requestData2)

					payRedEnvelopes = RedEnvelopesRepository.getWithPay(0, 10);

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (requestData1) {
							// A null result leaves that page untouched: its loading view stays
							// visible and the previous adapter remains.
							if (incomeRedEnvelopes != null) {

								if (isRefreshing1) {
									hearthope_listview.stopRefresh();
								}
								checkEmpty(incomeRedEnvelopes, true);
								// A short page turns off both pull gestures for that list; for
								// example 4 income items disables them, while 10 keeps them on.
								if (incomeRedEnvelopes.size() < 10) {
									hearthope_listview.setPullLoadEnable(false);
									hearthope_listview
											.setPullRefreshEnable(false);
								}
								// A new adapter is built on every refresh, so any items loadMore
								// appended before are replaced by the fresh first page.
								redAdapter1 = new MyRedAdapter(mActivity,
										mContext, incomeRedEnvelopes,
										imageLoader);
								hearthope_listview.setAdapter(redAdapter1);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
								isRefreshing1 = true;
							}
						}

						if (requestData2) {
							if (payRedEnvelopes != null) {

								if (isRefreshing2) {
									hearthope_listview2.stopRefresh();
								}

								checkEmpty(payRedEnvelopes, false);

								if (payRedEnvelopes.size() < 10) {
									hearthope_listview2.setPullLoadEnable(false);
									hearthope_listview2
											.setPullRefreshEnable(false);
								}
								redAdapter2 = new MyRedAdapter(mActivity,
										mContext, payRedEnvelopes, imageLoader);
								hearthope_listview2.setAdapter(redAdapter2);
								hearthope_listview2.stopRefresh();
								hearthope_listview2.stopLoadMore();
								isRefreshing2 = true;
							}
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent( arg0);
		switch (arg0.getId()) {
		case R.id.back:
			onBackPressed();

			break;

		default:
			break;
		}
	}

	/**
	 * isOne selects the views of page 0 (true) or page 1 (false); in both cases the loading view
	 * is hidden, and the empty image is shown instead of the list only when the list has no items.
	 */
	private void checkEmpty(List<?> list, boolean isOne) {
		if (isOne) {
			loading1.setVisibility(View.GONE);
			if (list.size() == 0) {
				emptyImage1.setVisibility(View.VISIBLE);
				hearthope_listview.setVisibility(View.GONE);
			} else {
				emptyImage1.setVisibility(View.GONE);
				hearthope_listview.setVisibility(View.VISIBLE);
			}
		} else {
			loading2.setVisibility(View.GONE);
			if (list.size() == 0) {
				emptyImage2.setVisibility(View.VISIBLE);
				hearthope_listview2.setVisibility(View.GONE);
			} else {
				emptyImage2.setVisibility(View.GONE);
				hearthope_listview2.setVisibility(View.VISIBLE);
			}
		}
	}

	Handler mHandler;

	/**
	 * When run, it replaces page 0's adapter with a TheChartsAdapter over list_ren; since it
	 * touches a view, it has to run on the UI thread.
	 */
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			TheChartsAdapter adapter = new TheChartsAdapter(mActivity,
					mContext, list_ren, imageLoader);
			hearthope_listview.setAdapter(adapter);
		}
	};

	/**
	 * Does the same for page 1, building a TheChartsAdapter2 over list_mony for
	 * hearthope_listview2.
	 */
	Runnable runnableUi1 = new Runnable() {
		@Override
		public void run() {
			TheChartsAdapter2 adapter2 = new TheChartsAdapter2(mActivity,
					mContext, list_mony, imageLoader);
			hearthope_listview2.setAdapter(adapter2);
		}
	};
}
