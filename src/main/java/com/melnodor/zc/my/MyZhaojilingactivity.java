/*
 * Shows two tabs of CallTogether records in a ViewPager: the first is filled by GetByPassportId
 * and the second by GetJoinByPassportId, each in its own pull-to-refresh list. onCreate wires the
 * tab labels and the pager, and then initData starts the first fetch for both tabs and installs
 * the refresh, load-more and item-click listeners. Repository calls run on a plain background
 * thread and store their answers in the result fields. A runnable posted through mHandler then
 * applies them on the UI thread, either replacing a tab's list and adapter (refresh) or appending
 * to the current list (load more).
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.content.Intent;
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

import com.solderel.app.models.ADinfo;
import com.solderel.app.models.CallTogether;
import com.solderel.app.models.GetIncomeWithAll;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Reward;
import com.solderel.app.repositories.CallTogetherRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.CallUpInfoActivity;
import com.melnodor.zc.activity.MySuccessActivity;
import com.melnodor.zc.adapter.TheChartsAdapter;
import com.melnodor.zc.adapter.TheChartsAdapter2;
import com.melnodor.zc.adapter.ZhaoAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的召集令
 * 
 */
public class MyZhaojilingactivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created and initialised in onCreate, then handed to every ZhaoAdapter built on refresh.
	 */
	public ImageLoader imageLoader;
	private BaseActivity mActivity;
	private Context mContext;
	private TextView t1, t2;
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private View view1, view2;// 各个页卡

	private LinearLayout loading1, loading2;
	private ImageView emptyImage1, emptyImage2;

	/**
	 * Written on a worker thread just before a runnable that reads them is posted. result01 and
	 * result02 hold refresh answers, and result03 and result04 hold load-more answers for tabs one
	 * and two.
	 */
	ResultModel.CallTogetherListAPIResult result01;
	ResultModel.CallTogetherListAPIResult result02;
	ResultModel.CallTogetherListAPIResult result03;
	ResultModel.CallTogetherListAPIResult result04;

	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private AbPullListView hearthope_listview;
	private AbPullListView hearthope_listview2;
	private ZhaoAdapter redAdapter1;
	private ZhaoAdapter redAdapter2;
	/**
	 * Created in onCreate on the main thread, so its posted runnables run on the UI thread and may
	 * touch views.
	 */
	Handler mHandler;
	private List<Reward> list_ren;
	private List<GetIncomeWithAll> list_mony;
	/**
	 * Backs redAdapter1 and is indexed by the first tab's item clicks. A refresh replaces it with
	 * a new list, and load more appends to it in place.
	 */
	private List<CallTogether> incomeRedEnvelopes;
	private List<CallTogether> payRedEnvelopes;
	/**
	 * Becomes true once the first refresh result for its tab has been applied, and stays true
	 * after that.
	 */
	private boolean isRefreshing1;// 是否已经刷新
	private boolean isRefreshing2;
	private TextView title;
	private TextView back;

	
	private List<ADinfo> adInfoList = new ArrayList<ADinfo>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaojiling);
		this.mContext = this;
		mActivity = this;
		// 获取ImageLoader单例
		imageLoader = ImageLoader.getInstance();
		// 使用默认配置初始化ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.mContext));
		// Has to exist before InitViewPager, which leads to initData and its background fetch,
		// since that fetch posts its result through it.
		mHandler = new Handler();
		InitTextView();
		// Runs after InitTextView because the page-change listener it installs restyles t1 and t2.
		InitViewPager();
	}

	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Both pages inflate the same layout, so their loading view, empty image and list share
		// ids. Each is looked up through its own page root rather than through the activity.
		view1 = mInflater.inflate(R.layout.zhao, null);
		view2 = mInflater.inflate(R.layout.zhao, null);
		emptyImage1 = (ImageView) view1.findViewById(R.id.image_empty);
		loading1 = (LinearLayout) view1.findViewById(R.id.loading);
		emptyImage2 = (ImageView) view2.findViewById(R.id.image_empty);
		loading2 = (LinearLayout) view2.findViewById(R.id.loading);
		listViews.add(view1);
		listViews.add(view2);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Runs only after view1 and view2 exist, because initview finds each page's list inside
		// them.
		initview();
	}

	/**
	 * 初始化控件方法
	 */
	private void initview() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		hearthope_listview = (AbPullListView) view1
				.findViewById(R.id.hearthope_listview);
		hearthope_listview2 = (AbPullListView) view2
				.findViewById(R.id.hearthope_listview);
		back.setOnClickListener(this);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		title.setText("我的召集令");
		// The first load asks for both tabs in one worker thread, starting at cursor 0.
		getDataFromServer(true, true); // 刷新
		setRefreshAndLoadMore();
		
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent in = new Intent();
				Bundle bun = new Bundle();
				// Passes the whole first-tab list together with the clicked index and the OrderId
				// of that row. The list position is shifted down by one, so row position 3 maps to
				// list index 2.
				bun.putSerializable("list", (Serializable) incomeRedEnvelopes);
				bun.putString("zhao", "my");
				bun.putInt("postion", position - 1);
				bun.putString("callID",incomeRedEnvelopes.get(position - 1).OrderId+"");
				in.putExtras(bun);
				in.setClass(mContext, CallUpInfoActivity.class);
				startActivity(in);
				overridePendingTransition(
						R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		hearthope_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(mContext, MySuccessActivity.class);
				// The second tab opens its detail screen with TogetherId, whereas the first tab
				// uses OrderId.
				mIntent.putExtra("TogetherId",payRedEnvelopes.get(position - 1).TogetherId+"");
				mContext.startActivity(mIntent);

			}
		});
	}

	/**
	 * 设置刷新和加载更多监听
	 */
	private void setRefreshAndLoadMore() {
		hearthope_listview
				.setAbOnListViewListener(new AbOnListViewListener() {
					@Override
					public void onRefresh() {
						// Each tab's listener reloads or pages only its own tab, leaving the other
						// tab's list and adapter alone.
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
	 * 滚动加载更多
	 */
	private void loadMore(final boolean requestMore1, final boolean requestMore2) {
		// Read on the UI thread, where refreshes replace the list.
		final List<CallTogether> list1 = incomeRedEnvelopes;
		// The cursor is the OrderId of the last loaded row. If that row has OrderId 532, the next
		// request is GetByPassportId(532, 10). An empty or null list sends 0, which is the same
		// cursor a refresh uses.
		long cursor1 = 0;
		if (list1 != null && list1.size() > 0)
			cursor1 = list1.get(list1.size() - 1).OrderId;
		final long lastId1 = cursor1;
		// The second tab also pages by OrderId, even though its item click uses TogetherId.
		final List<CallTogether> list2 = payRedEnvelopes;
		long cursor2 = 0;
		if (list2 != null && list2.size() > 0)
			cursor2 = list2.get(list2.size() - 1).OrderId;
		final long lastId2 = cursor2;
		// When both flags are set, the requests run one after the other on the same thread, and
		// each posts its own UI update.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (requestMore1) {
					// Pages by cursor: the last loaded OrderId is sent with a page size of 10.
					// An empty or missing list falls back to cursor 0.
					result03 = CallTogetherRepository
							.GetByPassportId(
									lastId1,
									10);
					// The posted runnable reads result03 after the request has assigned it on this
					// thread.
					mHandler.post(
					// UI线程更新界面
							new Runnable() {
								@Override
								public void run() {
									hearthope_listview.stopLoadMore();
									List<CallTogether> moreList = null;
									if (result03.success)
										moreList = result03.data;
									if (moreList == null)
										moreList = new ArrayList<>(); // 服务器没有返回任何数据
									// Three outcomes. Success with no rows shows "no more
									// content". Failure shows the server message and leaves the
									// list untouched. Otherwise rows are appended to the list the
									// adapter already holds, if the cursor came from that list,
									// and the adapter is notified.
									if (result03.success && moreList.size() == 0) {
										showToast("没有更多内容了");
									} else if (!result03.success) {
										showToast("加载失败："
												+ result03.message);
									} else if (list1 != null && incomeRedEnvelopes == list1) {
										hearthope_listview.requestLayout();
										incomeRedEnvelopes.addAll(moreList);
										redAdapter1.notifyDataSetChanged();
									}

								}
							});
				}
				if (requestMore2) {
					// Same flow as the first tab, but it appends to payRedEnvelopes through
					// redAdapter2.
					result04 = CallTogetherRepository.GetJoinByPassportId(
							lastId2, 10);
					mHandler.post(
					// UI线程更新界面
							new Runnable() {
								@Override
								public void run() {
									hearthope_listview2.stopLoadMore();
									List<CallTogether> moreList = null;
									if (result04.success)
										moreList = result04.data;
									if (moreList == null)
										moreList = new ArrayList<>(); // 服务器没有返回任何数据
									if (result04.success && moreList.size() == 0) {
										showToast("没有更多内容了");
									} else if (!result04.success) {
										showToast("加载失败："
												+ result04.message);
									} else if (list2 != null && payRedEnvelopes == list2) {
										hearthope_listview2.requestLayout();
										payRedEnvelopes.addAll(moreList);
										redAdapter2.notifyDataSetChanged();
									}

								}
							});
				}
			}

		}).start();
	}

	/**
	 * 从服务器加载数据
	 */
	private void getDataFromServer(boolean requestData1, boolean requestData2) {
		// Each refresh asks for the first page of 10 rows. Only one runnable is posted, and only
		// after every requested call has returned.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (requestData1)
					result01 = CallTogetherRepository.GetByPassportId(0,
							10);
				if (requestData2)
					result02 = CallTogetherRepository
							.GetJoinByPassportId(0, 10);
				mHandler.post(
				// UI线程更新界面
						new Runnable() {
							@Override
							public void run() {
								if (requestData1) {
									if (isRefreshing1)
										hearthope_listview.stopRefresh();
									// 可以添加数据了
									if (result01.success)
										incomeRedEnvelopes = result01.data;
									if (incomeRedEnvelopes == null)
										incomeRedEnvelopes = new ArrayList<>(); // 服务器没有返回任何数据
									// Must run before the adapter is set: it hides the loading
									// view and chooses between the empty image and the list.
									checkEmpty(incomeRedEnvelopes, true);
									// A refresh always builds a new adapter around the current
									// list. Load more relies on this identity to tell whether its
									// cursor is still valid.
									redAdapter1 = new ZhaoAdapter(mActivity,
											mContext, incomeRedEnvelopes,
											imageLoader);
									hearthope_listview.setAdapter(redAdapter1);
									hearthope_listview.stopRefresh();
									hearthope_listview.stopLoadMore();

									// The failure toast appears after the adapter and views are
									// updated, so the screen still shows the kept or empty list.
									if (!result01.success) {
										showToast("加载失败："
												+ result01.message);
									}
									isRefreshing1 = true;
								}
								if (requestData2) {
									if (isRefreshing2)
										hearthope_listview2.stopRefresh();
									// 可以添加数据了
									if (result02.success)
										payRedEnvelopes = result02.data;
									if (payRedEnvelopes == null)
										payRedEnvelopes = new ArrayList<>(); // 服务器没有返回任何数据
									// Same as the first tab: hides loading2 and shows the empty
									// image when the list has no rows.
									checkEmpty(payRedEnvelopes, false);
									redAdapter2 = new ZhaoAdapter(mActivity,
											mContext, payRedEnvelopes,
											imageLoader);
									hearthope_listview2.setAdapter(redAdapter2);
									hearthope_listview2.stopRefresh();
									hearthope_listview2.stopLoadMore();
									if (!result02.success) {
										showToast("加载失败："
												+ result02.message);
									}
									isRefreshing2 = true;
								}
							}
						});
			}

		}).start();
	}

	/**
	 * 头标点击监听，切换页卡
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Each listener holds the page index it selects, 0 for t1 and 1 for t2. The pager's
		 * page-change listener then restyles the labels.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Changing the current item fires onPageSelected, which is where the tab styling
			// happens, so no styling is done here.
			mPager.setCurrentItem(index);
		}
	};


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Only the back view is handled; clicks from any other view fall through and do nothing.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Only pages 0 and 1 exist. The selected tab gets its pressed background and white
			// text, while the other tab gets its plain background and the purple text colour.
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

	// 展示空数据图片
	private void checkEmpty(List<?> list, boolean isOne) {
		// isOne selects the first tab's views and false selects the second's. In either case the
		// loading view is hidden for good once data or an empty result arrives.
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

	/**
	 * 定义适配器
	 * 
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * The pages are pre-inflated once and kept in mListViews, so destroying a page only
		 * detaches its view, and the same view is added back later.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// The count follows the list passed in, which is two pages here.
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Compares by identity because instantiateItem returns the view itself as the key.
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 更新界面的任务
	 * 
	 */
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			// 更新界面
			TheChartsAdapter adapter = new TheChartsAdapter(mActivity,
					mContext, list_ren, imageLoader);
			hearthope_listview.setAdapter(adapter);
		}
	};
	/**
	 * Does the same for the second tab's list, using TheChartsAdapter2 over list_mony.
	 */
	Runnable runnableUi1 = new Runnable() {
		@Override
		public void run() {
			// 更新界面
			TheChartsAdapter2 adapter = new TheChartsAdapter2(mActivity,
					mContext, list_mony, imageLoader);
			hearthope_listview2.setAdapter(adapter);
		}
	};
	
}
