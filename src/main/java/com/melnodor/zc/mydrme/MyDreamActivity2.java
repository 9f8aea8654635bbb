/*
 * Shows four tabs of the user's own content in a ViewPager, each tab holding a pull-to-refresh
 * list: published wishes, comments, replies and liked items. A RadioGroup and the pager stay in
 * step, because choosing a button moves the pager and swiping a page clicks the matching button,
 * so onCheckedChanged is the one place where a tab is activated. The first time a tab is chosen,
 * its list is fetched through AbHttpUtil behind a progress dialog that all tabs share. Later
 * choices rebuild the adapter from the cached list instead. A pull down refetches the first page
 * and replaces the adapter, while a pull up appends the next page to the cached list. The shared
 * state is the dialog pd, the hint view tvtishi, the scratch fields dataList and fetchedReplies,
 * and the per-tab caches dataList1 to dataList4.
 */
package com.melnodor.zc.mydrme;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyDreamAdapter;
import com.melnodor.zc.adapter.MyDreamAdapterxihuan;
import com.melnodor.zc.adapter.MyDreamhuifuAdapter;
import com.melnodor.zc.adapter.MyDreampinglunAdapter;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.ralravia.zc.model.MyDreaminfoList;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.MyDreaminfo;
import com.ralravia.zc.model.ZcComment;
import com.ralravia.zc.model.ZcCommentList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own RadioGroup listener; iniListener registers it, so every tab change enters
 * through onCheckedChanged.
 */
public class MyDreamActivity2 extends AbActivity implements
		RadioGroup.OnCheckedChangeListener {

	public Context mContext;
	public static final int REQUEST_CODE = 1;
	public ImageLoader imageLoader;
	private AbTitleBar mAbTitleBar = null;
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private RadioButton mRadioButton3;
	private RadioButton mRadioButton4;
	private ImageView mImageView;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * This value is also the starting X of the next indicator slide, and it is updated at the end
	 * of every tab change.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private ArrayList<View> mViews;
	private AbHttpUtil mAbHttpUtil = null;
	private ProgressDialog pd;
	/**
	 * Cursors passed to the load-more request of lists one to four. They are read when a pull up
	 * fires and are not written anywhere in this class.
	 */
	public static String LastId1 = null;
	public static String LastId2 = null;
	public static String LastId3 = null;
	public static String LastId4 = null;
	private AbPullListView ablist1;
	private AbPullListView ablist2;
	private AbPullListView ablist3;
	private AbPullListView ablist4;
	/**
	 * Scratch slot for the page most recently parsed by any MyDreaminfoList request; it is
	 * overwritten on every response, so only the per-tab fields below keep data between calls.
	 */
	List<MyDreaminfo> dataList;
	/**
	 * Per-tab cache for list one. Null means the tab has no usable data yet, so choosing the tab
	 * fetches it, while an empty list counts as loaded and is not fetched again.
	 */
	List<MyDreaminfo> dataList1;
	List<MyDreaminfo> dataList2;
	List<MyDreaminfo> dataList4;
	/**
	 * Cache for the replies tab; it plays the same role as dataList1 but holds ZcComment items.
	 */
	private List<ZcComment> dataList3;
	/**
	 * Scratch slot for the latest ZcCommentList page, used in the same way as dataList but for the
	 * replies list.
	 */
	private List<ZcComment> fetchedReplies;
	MyDreampinglunAdapter commentAdapter;
	MyDreamhuifuAdapter replyAdapter;
	MyDreamAdapter publishedAdapter;
	MyDreamAdapterxihuan favoriteAdapter;
	/**
	 * One hint view shared by all tabs; whichever fresh load finishes last decides whether it is
	 * visible.
	 */
	private TextView tvtishi;
	/**
	 * Page 0 of the pager. It has no list, and onPageSelected moves away from it.
	 */
	private View view0;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	/**
	 * Index from 0 to 3 of the checked tab, set in each branch of onCheckedChanged.
	 */
	int tagId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set first, because every findViewById below reads from it.
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.mydreamactivity2);

		mContext = this;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		tvtishi = (TextView) findViewById(R.id.tvtishi);
		// The order matters: views are looked up before listeners are attached, and the pages and
		// lists exist before the first button is checked. Checking the button runs
		// onCheckedChanged, which uses the pager, ablist1 and the dialog to load list one.
		iniController();
		iniListener();
		iniVariable();
		initTitleBar();
		// 默认定位到第一页
		mRadioButton1.setChecked(true);
		// Page 1 is the first real tab, because page 0 is the placeholder and tab n sits at page
		// n+1.
		mViewPager.setCurrentItem(1);
		// Seeds the animation start with the left offset of button 1, so the first user tab change
		// slides the indicator from there.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	void initTitleBar() {
		// The title bar comes from AbActivity; the logo acts as a back button that closes this
		// screen.
		mAbTitleBar = getTitleBar();
		// 设置Logo图标点击事件，关闭当前界面
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mAbTitleBar.setTitleText("我的捕梦");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		// With result code 2 and dataList2 still unset, the shared dialog is shown in the same way
		// as on a first tab visit, and then a fresh load of list one starts.
		if (2 == arg1 && dataList2 == null) {

			if (pd == null) {
				pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
			} else {
				pd.show();
			}

			getHeartHopeList1();

		}

		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * 初始化页面、列表及其刷新监听
	 */
	private void iniVariable() {
		// All five pages are inflated once here and kept in mViews; the pager adapter only
		// attaches and detaches these same instances.
		mViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();

		view0 = mInflater.inflate(R.layout.layout_0, null);
		view1 = mInflater.inflate(R.layout.layout_1, null);
		view2 = mInflater.inflate(R.layout.layout_2, null);
		view3 = mInflater.inflate(R.layout.layout_3, null);
		view4 = mInflater.inflate(R.layout.layout_4, null);
		mViews.add(view0);
		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);
		mViews.add(view4);

		// The adapter is set before the list lookups, but the lists come from the inflated page
		// views rather than from the pager, so they can be found right away.
		mViewPager.setAdapter(new MyPagerAdapter());

		// Each page's list is looked up inside that page's own view. The ids differ per layout,
		// and each cast assumes the layout declares an AbPullListView under that id.
		ablist1 = (AbPullListView) view1.findViewById(R.id.hearthope_listview);
		ablist2 = (AbPullListView) view2.findViewById(R.id.list2);
		ablist3 = (AbPullListView) view3.findViewById(R.id.list3);
		ablist4 = (AbPullListView) view4.findViewById(R.id.list4);

		// 允许下拉
		ablist1.setPullRefreshEnable(true);
		// 允许上拉
		ablist1.setPullLoadEnable(true);
		// 允许下拉
		ablist2.setPullRefreshEnable(true);
		// 允许上拉
		ablist2.setPullLoadEnable(true);
		// 允许下拉
		ablist3.setPullRefreshEnable(true);
		// 允许上拉
		ablist3.setPullLoadEnable(true);
		// 允许下拉
		ablist4.setPullRefreshEnable(true);
		// 允许上拉
		ablist4.setPullLoadEnable(true);

		// The suffixes are offset by one. setRefreshAndLoadMore wires ablist1, and
		// setRefreshAndLoadMore1 to setRefreshAndLoadMore3 wire ablist2 to ablist4.
		setRefreshAndLoadMore();
		setRefreshAndLoadMore1();
		setRefreshAndLoadMore2();
		setRefreshAndLoadMore3();

	}

	/*
	 * 获得列表数据
	 */
	void getHeartHopeList1() {

		// Fresh load of list one. A successful response replaces both the cache and the adapter,
		// while every failure path ends in stopLoading so that the dialog and the pull indicators
		// close.
		if (AbAppUtil.isNetworkAvailable(mContext)) {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.myfabuGetUri();
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<MyDreaminfoList>(MyDreaminfoList.class) {

						// 成功回调
						@Override
						public void onSuccess(int statusCode, MyDreaminfoList resp,
								String httpTag) {
							// A null parsed response falls through with no action, so neither the
							// dialog nor the refresh indicator is closed on this path.
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								// A null data field shows the empty toast but is still stored, so
								// dataList1 stays null and the next visit to this tab fetches
								// again. An empty list shows the toast twice in effect: once as a
								// toast and once through tvtishi.
								dataList = resp.getData();
								if (resp.getData() == null) {
									Toast.makeText(mContext, "你还没发过心愿，快去许愿吧",
											Toast.LENGTH_LONG).show();
								}
								// The shared hint is hidden first and shown again only for an
								// empty list, so a stale hint left by another tab is cleared on
								// success.
								tvtishi.setVisibility(View.GONE);
								if (dataList != null && dataList.size() == 0) {
									Toast.makeText(mContext, "你还没发过心愿，快去许愿吧",
											Toast.LENGTH_LONG).show();
									tvtishi.setVisibility(View.VISIBLE);

								}
								// The cache and the new adapter share the same list object, which
								// the load-more path later extends in place.
								dataList1 = dataList;
								publishedAdapter = new MyDreamAdapter(mContext, dataList,
										imageLoader);
								ablist1.setAdapter(publishedAdapter);
								ablist1.stopRefresh();
							}

						}

						// 失败，调用
						@Override
						public void onError(ErrorInfo error) {
							// The empty-string prefix turns the message into text even when
							// errormsg is null, in which case the toast reads "null".
							Toast.makeText(mContext, "" + error.errormsg,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist1);

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Toast.makeText(mContext, "" + content,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist1);
						}
					});
		} else {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			stopLoading(ablist1);
		}
	}

	/*
	 * 添加列表数据
	 */
	void addHeartHopeList1(String lastid) {

		// Next page of list one, requested from the cursor in lastid. Nothing is replaced: the
		// page is appended to the cached list when both exist.
		if (AbAppUtil.isNetworkAvailable(mContext)) {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.morefabuGetUri(lastid);
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<MyDreaminfoList>(MyDreaminfoList.class) {

						// 成功回调
						@Override
						public void onSuccess(int statusCode, MyDreaminfoList resp,
								String httpTag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								dataList = resp.getData();
								// Needs an earlier fresh load to have set dataList1 and publishedAdapter. The
								// next page is appended to the list the adapter already holds and
								// then notified, instead of replacing the adapter.
								if (dataList != null && dataList1 != null) {
									dataList1.addAll(dataList);
									publishedAdapter.setDataList(dataList1);
									publishedAdapter.notifyDataSetChanged();
								}
								// Both indicators are stopped, because the same success path
								// handles a load-more and any refresh that overlaps it.
								ablist1.stopRefresh();
								ablist1.stopLoadMore();
							}

						}

						// 失败，调用
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, "" + error.errormsg,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist1);

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Toast.makeText(mContext, "" + content,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist1);
						}
					});
		} else {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			stopLoading(ablist1);
		}
	}

	/*
	 * 获得列表数据
	 */
	void getHeartHopeList2() {

		// Same flow as getHeartHopeList1 for list two, with its own URL, adapter type and empty
		// message.
		if (AbAppUtil.isNetworkAvailable(mContext)) {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.myfabuGetUri2();
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<MyDreaminfoList>(MyDreaminfoList.class) {

						// 成功回调
						@Override
						public void onSuccess(int statusCode, MyDreaminfoList resp,
								String httpTag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								dataList = resp.getData();
								if (resp.getData() == null) {
									Toast.makeText(mContext, "你还没评论过大家的梦想，给个评论，认识盆友咯",
											Toast.LENGTH_LONG).show();
								}
								tvtishi.setVisibility(View.GONE);
								if (dataList != null && dataList.size() == 0) {
									Toast.makeText(mContext, "你还没评论过大家的梦想，给个评论，认识盆友咯",
											Toast.LENGTH_LONG).show();
									tvtishi.setVisibility(View.VISIBLE);

								}
								// After this point, a tab switch to list two reuses this cache
								// instead of fetching again.
								dataList2 = dataList;
								commentAdapter = new MyDreampinglunAdapter(mContext,
										dataList, imageLoader);
								ablist2.setAdapter(commentAdapter);
								ablist2.stopRefresh();
							}

						}

						// 失败，调用
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, "" + error.errormsg,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist2);

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Toast.makeText(mContext, "" + content,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist2);
						}
					});
		} else {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			stopLoading(ablist2);
		}
	}

	/*
	 * 添加列表数据
	 */
	void addHeartHopeList2(String lastid) {

		if (AbAppUtil.isNetworkAvailable(mContext)) {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.mypinglunGetUri2(lastid);
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<MyDreaminfoList>(MyDreaminfoList.class) {

						// 成功回调
						@Override
						public void onSuccess(int statusCode, MyDreaminfoList resp,
								String httpTag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								dataList = resp.getData();
								// If no fresh load has filled dataList2 yet, the page is dropped
								// and only the indicators are stopped.
								if (dataList != null && dataList2 != null) {
									dataList2.addAll(dataList);
									commentAdapter.setDataList(dataList2);
									commentAdapter.notifyDataSetChanged();
								}
								ablist2.stopRefresh();
								ablist2.stopLoadMore();
							}

						}

						// 失败，调用
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, "" + error.errormsg,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist2);

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Toast.makeText(mContext, "" + content,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist2);
						}
					});
		} else {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			stopLoading(ablist2);
		}
	}

	/*
	 * 获得列表数据
	 */
	void getHeartHopeList3() {

		if (AbAppUtil.isNetworkAvailable(mContext)) {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.myfabuGetUri3();
			// List three is parsed as ZcCommentList, so it goes through fetchedReplies and
			// dataList3 rather than the MyDreaminfo fields.
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<ZcCommentList>(
							ZcCommentList.class) {

						// 成功回调
						@Override
						public void onSuccess(int statusCode, ZcCommentList resp,
								String httpTag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								fetchedReplies = resp.getData();
								if (resp.getData() == null) {
									Toast.makeText(mContext, "你还没有回复过别人",
											Toast.LENGTH_LONG).show();
								}
								tvtishi.setVisibility(View.GONE);
								if (fetchedReplies != null && fetchedReplies.size() == 0) {
									Toast.makeText(mContext, "你还没有回复过别人",
											Toast.LENGTH_LONG).show();
									tvtishi.setVisibility(View.VISIBLE);

								}
								// As with the other tabs, a null data field leaves dataList3 null,
								// and the replies tab then refetches on its next visit.
								dataList3 = fetchedReplies;
								replyAdapter = new MyDreamhuifuAdapter(mContext,
										fetchedReplies, imageLoader);
								ablist3.setAdapter(replyAdapter);
								ablist3.stopRefresh();
							}

						}

						// 失败，调用
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, "" + error.errormsg,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist3);

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Toast.makeText(mContext, "" + content,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist3);
						}
					});
		} else {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			stopLoading(ablist3);
		}
	}

	/*
	 * 添加列表数据
	 */
	void addHeartHopeList3(String lastid) {

		if (AbAppUtil.isNetworkAvailable(mContext)) {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.myhuifuGetUri3(lastid);
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<ZcCommentList>(
							ZcCommentList.class) {

						// 成功回调
						@Override
						public void onSuccess(int statusCode, ZcCommentList resp,
								String httpTag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								fetchedReplies = resp.getData();
								// The appended page joins the list that replyAdapter already
								// holds, and setDataList hands it that same list before the
								// notify.
								if (fetchedReplies != null && dataList3 != null) {
									dataList3.addAll(fetchedReplies);
									replyAdapter.setDataList(dataList3);
									replyAdapter.notifyDataSetChanged();
								}
								ablist3.stopRefresh();
								ablist3.stopLoadMore();
							}

						}

						// 失败，调用
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, "" + error.errormsg,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist3);

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Toast.makeText(mContext, "" + content,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist3);
						}
					});
		} else {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			stopLoading(ablist3);
		}
	}

	/*
	 * 获得列表数据
	 */
	void getHeartHopeList4() {

		if (AbAppUtil.isNetworkAvailable(mContext)) {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			// Same flow as getHeartHopeList1 for list four, the liked-items tab.
			String urlString = protocol.myfabuGetUri4();
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<MyDreaminfoList>(MyDreaminfoList.class) {

						// 成功回调
						@Override
						public void onSuccess(int statusCode, MyDreaminfoList resp,
								String httpTag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								dataList = resp.getData();
								if (resp.getData() == null) {
									Toast.makeText(mContext, "哇，你还没有喜欢的东东哦",
											Toast.LENGTH_LONG).show();
								}
								tvtishi.setVisibility(View.GONE);
								if (dataList != null && dataList.size() == 0) {
									Toast.makeText(mContext, "哇，你还没有喜欢的东东哦",
											Toast.LENGTH_LONG).show();
									tvtishi.setVisibility(View.VISIBLE);

								}
								// This fills the cache that onCheckedChanged tests before it
								// decides whether to fetch list four.
								dataList4 = dataList;
								favoriteAdapter = new MyDreamAdapterxihuan(mContext,
										dataList, imageLoader);
								ablist4.setAdapter(favoriteAdapter);
								ablist4.stopRefresh();
							}

						}

						// 失败，调用
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, "" + error.errormsg,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist4);

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Toast.makeText(mContext, "" + content,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist4);
						}
					});
		} else {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			stopLoading(ablist4);
		}
	}

	/*
	 * 添加列表数据
	 */
	void addHeartHopeList4(String lastid) {

		if (AbAppUtil.isNetworkAvailable(mContext)) {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.myxihuanGetUri4(lastid);
			mAbHttpUtil.get(urlString,
					new JsonObjectHttpResponseListener<MyDreaminfoList>(MyDreaminfoList.class) {

						// 成功回调
						@Override
						public void onSuccess(int statusCode, MyDreaminfoList resp,
								String httpTag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								dataList = resp.getData();
								// The append needs an earlier fresh load of list four, because the
								// page is joined onto dataList4 and favoriteAdapter.
								if (dataList != null && dataList4 != null) {
									dataList4.addAll(dataList);
									favoriteAdapter.setDataList(dataList4);
									favoriteAdapter.notifyDataSetChanged();
								}
								ablist4.stopRefresh();
								ablist4.stopLoadMore();
							}

						}

						// 失败，调用
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, "" + error.errormsg,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist4);

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Toast.makeText(mContext, "" + content,
									Toast.LENGTH_SHORT).show();
							stopLoading(ablist4);
						}
					});
		} else {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			stopLoading(ablist4);
		}
	}

	/**
	 * Ends the progress dialog and the list's pull indicators when a list request fails or is not
	 * sent.
	 */
	private void stopLoading(AbPullListView list) {
		// The null check covers a pull refresh that fails before any tab has created the shared
		// dialog.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		list.stopRefresh();
		list.stopLoadMore();
	}

	/**
	 * A pull down on list one refetches page one and rebuilds its adapter, while a pull up
	 * requests the page after LastId1.
	 */
	public void setRefreshAndLoadMore() {
		// 设置Listview刷新、加载事件监听器
		ablist1.setAbOnListViewListener(new AbOnListViewListener() {

			// 刷新监听
			@Override
			public void onRefresh() {

				getHeartHopeList1();

			}

			// 加载更多监听
			@Override
			public void onLoadMore() {

				// The cursor is read when the pull happens, so whatever value LastId1 holds at
				// that moment is sent.
				addHeartHopeList1(LastId1);

			}
		});
	}

	/**
	 * Wires ablist2 in the same way, using getHeartHopeList2 and LastId2.
	 */
	public void setRefreshAndLoadMore1() {
		// 设置Listview刷新、加载事件监听器
		ablist2.setAbOnListViewListener(new AbOnListViewListener() {

			// 刷新监听
			@Override
			public void onRefresh() {

				getHeartHopeList2();

			}

			// 加载更多监听
			@Override
			public void onLoadMore() {

				addHeartHopeList2(LastId2);

			}
		});
	}

	/**
	 * Wires ablist3 in the same way, using the ZcCommentList loaders and LastId3.
	 */
	public void setRefreshAndLoadMore2() {
		// 设置Listview刷新、加载事件监听器
		ablist3.setAbOnListViewListener(new AbOnListViewListener() {

			// 刷新监听
			@Override
			public void onRefresh() {

				getHeartHopeList3();

			}

			// 加载更多监听
			@Override
			public void onLoadMore() {

				addHeartHopeList3(LastId3);

			}
		});
	}

	/**
	 * Wires ablist4 in the same way, using getHeartHopeList4 and LastId4.
	 */
	public void setRefreshAndLoadMore3() {
		// 设置Listview刷新、加载事件监听器
		ablist4.setAbOnListViewListener(new AbOnListViewListener() {

			// 刷新监听
			@Override
			public void onRefresh() {

				getHeartHopeList4();

			}

			// 加载更多监听
			@Override
			public void onLoadMore() {

				addHeartHopeList4(LastId4);

			}
		});
	}

	/**
	 * RadioButton 点击事件
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup calls this only when the checked button changes, so clicking the tab that is
		// already checked does not reload or animate.
		TranslateAnimation _TranslateAnimation;
		// A new set is built for each change. Only the branch matching checkedId adds an
		// animation, so an unknown id leaves the indicator in place.
		AnimationSet _AnimationSet = new AnimationSet(true);
		Log.i("zj", "checkedid=" + checkedId);
		if (checkedId == R.id.btn1) {
			// Slides the indicator horizontally from the previous button's offset to this button's
			// offset. For example, if rdo3 were 200 px and rdo1 were 0 px, moving from tab three
			// to tab one would animate X from 200 to 0.
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo1), 0f, 0f);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			// fillAfter keeps the indicator at the end position after the 100 ms slide. Without
			// it, the view would snap back to its layout position.
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			// 图标颜色变化
			Resources res = getResources();
			// Each branch records its tab index, from 0 for btn1 to 3 for btn4.
			tagId = 0;
			Drawable img_off = res.getDrawable(R.drawable.iocn_04_pres);
			// setCompoundDrawables draws a drawable only within its bounds, so each icon is given
			// its natural size before being attached to the button.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton1.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_02);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton2.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_06);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton3.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_03);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton4.setCompoundDrawables(img_off, null, null, null);
			// The checked tab gets the accent colour used by the title bar, and the other three
			// are set to grey.
			mRadioButton1.setTextColor(Color.parseColor("#11d1ac"));
			mRadioButton2.setTextColor(Color.parseColor("#969696"));
			mRadioButton3.setTextColor(Color.parseColor("#969696"));
			mRadioButton4.setTextColor(Color.parseColor("#969696"));

			mImageView.startAnimation(_AnimationSet);
			// The page index is the tab index plus one, because of the placeholder page at
			// position 0.
			mViewPager.setCurrentItem(1);

			// A null cache means this tab has never loaded data successfully, so the shared dialog
			// is shown and a fresh load starts.
			if (dataList1 == null) {

				// One dialog is reused by every tab. It is indeterminate and cancelable, so back
				// closes it; the code itself dismisses it when the request ends.
				if (pd == null) {
					// The dialog is created on first use and reused afterwards, so a tab switch
					// while a request is running shows the same instance again.
					pd = ProgressDialog
							.show(mContext, "", "请稍等...", true, true);
				} else {
					pd.show();
				}
				getHeartHopeList1();

			} else {

				// Cached data is shown without a network call by wrapping it in a new adapter. Any
				// items added by load-more stay, because they were appended to this same list.
				publishedAdapter = new MyDreamAdapter(mContext, dataList1, imageLoader);
				ablist1.setAdapter(publishedAdapter);

			}

		} else if (checkedId == R.id.btn2) {
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo2), 0f, 0f);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			tagId = 1;
			Resources res = getResources();
			Drawable img_off = res.getDrawable(R.drawable.iocn_04);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton1.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_02_pres);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton2.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_06);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton3.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_03);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton4.setCompoundDrawables(img_off, null, null, null);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(2);
			mRadioButton2.setTextColor(Color.parseColor("#11d1ac"));
			mRadioButton1.setTextColor(Color.parseColor("#969696"));
			mRadioButton3.setTextColor(Color.parseColor("#969696"));
			mRadioButton4.setTextColor(Color.parseColor("#969696"));

			// Same cache test as tab one: the first visit fetches list two, and later visits
			// rebuild commentAdapter from dataList2.
			if (dataList2 == null) {

				if (pd == null) {
					pd = ProgressDialog
							.show(mContext, "", "请稍等...", true, true);
				} else {
					pd.show();
				}
				getHeartHopeList2();

			} else {

				commentAdapter = new MyDreampinglunAdapter(mContext, dataList2, imageLoader);
				ablist2.setAdapter(commentAdapter);

			}

		} else if (checkedId == R.id.btn3) {
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo3), 0f, 0f);
			tagId = 2;
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);

			Resources res = getResources();
			Drawable img_off = res.getDrawable(R.drawable.iocn_04);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton1.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_02);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton2.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_06_pres);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton3.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_03);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton4.setCompoundDrawables(img_off, null, null, null);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(3);

			mRadioButton3.setTextColor(Color.parseColor("#11d1ac"));
			mRadioButton2.setTextColor(Color.parseColor("#969696"));
			mRadioButton1.setTextColor(Color.parseColor("#969696"));
			mRadioButton4.setTextColor(Color.parseColor("#969696"));

			// The replies tab tests dataList3, which only a successful getHeartHopeList3 sets.
			if (dataList3 == null) {

				if (pd == null) {
					pd = ProgressDialog
							.show(mContext, "", "请稍等...", true, true);
				} else {
					pd.show();
				}
				getHeartHopeList3();

			} else {

				replyAdapter = new MyDreamhuifuAdapter(mContext, dataList3, imageLoader);
				ablist3.setAdapter(replyAdapter);

			}

		} else if (checkedId == R.id.btn4) {
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo4), 0f, 0f);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			tagId = 3;
			Resources res = getResources();
			Drawable img_off = res.getDrawable(R.drawable.iocn_04);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton1.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_02);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton2.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.iocn_06);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton3.setCompoundDrawables(img_off, null, null, null);
			img_off = res.getDrawable(R.drawable.myxin);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mRadioButton4.setCompoundDrawables(img_off, null, null, null);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(4);

			mRadioButton4.setTextColor(Color.parseColor("#11d1ac"));
			mRadioButton2.setTextColor(Color.parseColor("#969696"));
			mRadioButton3.setTextColor(Color.parseColor("#969696"));
			mRadioButton1.setTextColor(Color.parseColor("#969696"));
			// Tab four follows the same rule with dataList4 and favoriteAdapter.
			if (dataList4 == null) {

				if (pd == null) {
					pd = ProgressDialog
							.show(mContext, "", "请稍等...", true, true);
				} else {
					pd.show();
				}
				getHeartHopeList4();

			} else {

				favoriteAdapter = new MyDreamAdapterxihuan(mContext, dataList4, imageLoader);
				ablist4.setAdapter(favoriteAdapter);

			}

		}
		// Stores the new button's offset so that the next change animates from here.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		// Scrolls the button strip so that the checked button sits one slot in from the left edge.
		// With rdo2 at 100 px and tab three checked at 200 px, the strip scrolls to X 100.
		mHorizontalScrollView.smoothScrollTo(
				(int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}

	/**
	 * 返回当前选中的RadioButton距离左侧的距离
	 */
	private float getCurrentCheckedRadioLeft() {
		// Maps the checked button to its offset dimension by testing the buttons in order and
		// taking the first one that is checked.
		if (mRadioButton1.isChecked()) {
			return getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			return getResources().getDimension(R.dimen.rdo2);
		} else if (mRadioButton3.isChecked()) {
			return getResources().getDimension(R.dimen.rdo3);
		} else if (mRadioButton4.isChecked()) {
			return getResources().getDimension(R.dimen.rdo4);
		}
		// Returns 0 when no button is checked, which is the case before onCreate checks button 1.
		return 0;
	}

	/**
	 * 初始化Listener
	 */
	private void iniListener() {
		// 初始化RadioGroup监听
		mRadioGroup.setOnCheckedChangeListener(this);

		// 设置ViewPager页面切换监听
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

	}

	/**
	 * ViewPager页面切换监听
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Page 0 is bounced to page 1, so a swipe cannot leave the user on the placeholder.
			if (position == 0) {
				mViewPager.setCurrentItem(1);// 不用位置0的界面
			} else if (position == 1) {
				// A swipe to a tab page clicks its button, and the click runs onCheckedChanged,
				// which loads data and moves the indicator. Because onCheckedChanged then sets
				// this page again, nothing further is triggered.
				mRadioButton1.performClick();

			} else if (position == 2) {
				mRadioButton2.performClick();

			} else if (position == 3) {
				mRadioButton3.performClick();

			} else if (position == 4) {
				mRadioButton4.performClick();

			}

		}

	}

	/**
	 * 初始化View
	 */
	private void iniController() {
		// Looks up the controls of the activity layout; all of them must exist before iniListener
		// and onCreate use them.
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.btn2);
		mRadioButton3 = (RadioButton) findViewById(R.id.btn3);
		mRadioButton4 = (RadioButton) findViewById(R.id.btn4);

		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}

	/**
	 * ViewPager适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Only detaches the view. The instance stays in mViews, so its list and adapter survive
		 * the page leaving the pager.
		 */
		@Override
		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			// Five pages: the placeholder plus the four tabs.
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(mViews.get(position));
			// The view itself serves as the page key, which isViewFromObject compares by identity.
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state, so the pages are rebuilt in onCreate when the
			// activity is recreated.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	@Override
	public void onDestroy() {

		// Clears the cached tab lists before the superclass teardown.
		if (dataList1 != null) {

			dataList1.clear();
		} else if (dataList2 != null) {
			dataList2.clear();
		} else if (dataList3 != null) {
			dataList3.clear();
		} else if (dataList4 != null) {
			dataList4.clear();
		}

		super.onDestroy();

	}

}
