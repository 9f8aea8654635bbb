/*
 * Drives a list screen with three tabs that share one pull-to-refresh list view. Tab index 0 shows
 * MyDreaminfo records from startfabuGetUri, index 1 shows Comment replies from startfabuGetUri3,
 * and index 2 shows MyDreaminfo records from startfabuGetUri2. A tab click sets the shared tagId
 * and either reuses that tab's cached list or shows the progress dialog and fetches the first
 * page. Each first-page success callback drops its result when tagId no longer matches its tab.
 * Pull-to-refresh and load-more dispatch on tagId to the same loaders or to paging loaders, which
 * append to the cached list and notify the adapter.
 */
package com.melnodor.zc.mydrme;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.melnodor.zc.adapter.MyHeartHopeListAdapter;
import com.melnodor.zc.adapter.StartDreamAdapter;
import com.melnodor.zc.adapter.StartDreamAdapter3;
import com.melnodor.zc.adapter.StartDreamxihuanAdapter;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.solderel.app.models.Comment;
import com.ralravia.zc.model.MyDreaminfoList;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.MyDreaminfo;
import com.ralravia.zc.model.CommentList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class StarDreamActivity extends AbActivity {
	
	/**
	 * Created on the first show and reused after that; each success callback dismisses it if it is
	 * still showing.
	 */
	private ProgressDialog pd;
	private Context mContext;
	private AbTitleBar mAbTitleBar = null;
	AbHttpUtil mAbHttpUtil = null;
	AbPullListView heartHopeListView;
	/**
	 * Cleared on every tab click and radio change; it is handed to adapter only when adapter is
	 * non-null.
	 */
	List<HeartHope> heartHopeList = new ArrayList<HeartHope>();
	MyHeartHopeListAdapter adapter;
	/**
	 * Holds the data of whichever MyDreaminfo response arrived last, first page or later page; the
	 * per-tab caches keep the accumulated lists.
	 */
	private List<MyDreaminfo> dataList;
	RadioGroup radiogroup_tab;
	/**
	 * Index of the visible tab: 0 for tab1, 1 for tab2 (replies), 2 for tab3. Refresh and
	 * load-more dispatch on it, and first-page callbacks read it to drop stale responses.
	 */
	int tagId=0;
	/**
	 * Paging keys passed to the load-more URL builders: Lastid1 for tab index 0 and Lastid3 for
	 * tab index 1.
	 */
	public static String Lastid1;
	public static String Lastid2;
	public static String Lastid3;
	/**
	 * Cache for tab index 0. It is the same list object given to commentAdapter, so appending to
	 * it and notifying redraws the rows.
	 */
	private List<MyDreaminfo> dataList1;
	/**
	 * Cache for tab index 2, shared with favoriteAdapter in the same way.
	 */
	private List<MyDreaminfo> dataList3;
	StartDreamAdapter commentAdapter;
	StartDreamAdapter3 favoriteAdapter;
	List<Comment> conlist;
	/**
	 * Cache for tab index 1, held by replyAdapter; conlist holds the most recent reply response.
	 */
	List<Comment> dataList2;
	StartDreamxihuanAdapter replyAdapter;
	
	RelativeLayout tab1,tab2,tab3;
	TextView txt_tab1,txt_tab2,txt_tab3;
	ImageView img_tab1,img_tab2,img_tab3;
	private TextView tvtishi;
	ImageView img_bottom_tab1,img_bottom_tab2,img_bottom_tab3;

	public ImageLoader imageLoader ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.my_hearthopes2);
		mContext = this;
		
		initTitleBar();
		// Tab views must be bound before the first fetch, because its success callback recolours
		// txt_tab1 to txt_tab3.
		initHeartHopeTitleBar();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置调试模式，开启后会有日志输出
		mAbHttpUtil.setDebug(true);
		
		heartHopeListView = (AbPullListView) findViewById(R.id.hearthope_listview);
		radiogroup_tab = (RadioGroup) findViewById(R.id.radiogroup_tab);
		// 设置可以下拉刷新和上拉加载
		heartHopeListView.setPullRefreshEnable(true);
		heartHopeListView.setPullLoadEnable(true);
		tvtishi = (TextView) findViewById(R.id.tvtishi);
		radiogroup_tab.setOnCheckedChangeListener(onCheckedListener);
		// Shows an indeterminate, cancelable dialog before the first request; a success callback
		// dismisses it.
		if (pd == null) {
			pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
		} else {
			pd.show();
		}
		imageLoader = ImageLoader.getInstance();
		
		// ImageLoader is a process-wide singleton, so it is configured only when nothing has
		// configured it yet.
		if (!imageLoader.isInited()) {
			 imageLoader.init(ImageLoaderConfiguration.createDefault(mContext)); 
		  }
		// The first load is tab index 0, which matches tagId's initial value of 0.
		getHeartHopeList1();
		setRefreshAndLoadMore();
	}
	
	
	void initTitleBar() {
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAbTitleBar.setTitleText("我的星梦");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
	}
	/**
	 * 设置刷新和加载
	 */
	public void setRefreshAndLoadMore() {
		// 设置监听器
		heartHopeListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh reloads the current tab's first page, which builds a new adapter.
				// stopRefresh runs right after the request is started, not when it completes.
				switch (tagId) {
				case 0:
					getHeartHopeList1();
					heartHopeListView.stopRefresh();
					break;
				case 1:
					getHeartHopeList3();
					heartHopeListView.stopRefresh();
					break;
				case 2:
					getHeartHopeList2();
					heartHopeListView.stopRefresh();
					break;
				default:
					break;
				}
			}

			@Override
			public void onLoadMore() {
				// Load-more pages tab index 0 with Lastid1 and tab index 1 with Lastid3. Those
				// loaders stop the footer themselves on success, error and failure.
				switch (tagId) {
				case 0:
					addStarHopeListPage(Lastid1);
					break;
				case 1:
					HeartHopeList3(Lastid3);
					break;
				case 2:
					// 此标签不分页加载，直接结束
					heartHopeListView.stopRefresh();
					heartHopeListView.stopLoadMore();
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * 获取简单封装格式的数据
	 * 
	 */
	void getHeartHopeList1() {
		// Without a network only a toast is shown, and no request is made.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.startfabuGetUri();
			mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<MyDreaminfoList>(
					MyDreaminfoList.class) {
				@Override
				public void onSuccess(int statusCode, MyDreaminfoList resp, String tag) {
					if (resp != null) {
						// The dialog is dismissed before the tab check, so it closes even when the
						// response is thrown away.
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						
						// The user may have switched tabs while the request ran; a tagId other
						// than 0 means this list must not replace the visible tab's adapter.
						if (tagId != 0) {
							return;
						}
						dataList = resp.getData();
						// dataList1 aliases the response list, so later pages append into the list
						// the adapter shows.
						dataList1 = dataList;
						commentAdapter =  new StartDreamAdapter(mContext, dataList,imageLoader);
						heartHopeListView.setAdapter(commentAdapter);
						// The hint is hidden first, so a refresh that brings data clears a hint
						// left by an earlier empty result.
						tvtishi.setVisibility(View.GONE);
						
						if(dataList.size()==0){
							Toast.makeText(mContext, "你还没有评论过任何星梦", Toast.LENGTH_LONG).show();
							tvtishi.setVisibility(View.VISIBLE);
						}
						txt_tab1.setTextColor(Color.parseColor("#11d1ac"));
						txt_tab2.setTextColor(Color.parseColor("#969696"));
						txt_tab3.setTextColor(Color.parseColor("#969696"));
					}
				}
				@Override
				public void onError(ErrorInfo error) {
					Toast.makeText(mContext, error.errormsg + "", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					Toast.makeText(mContext, content + "", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * Appends the next page for tab index 0 without checking tagId. For example, if the cache
	 * holds 10 items and this page returns 5, dataList1 then holds 15 and the adapter is notified.
	 */
	void addStarHopeListPage(String Lastid) {
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.addfabuGetUri(Lastid);
			mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<MyDreaminfoList>(
					MyDreaminfoList.class) {
						@Override
						public void onSuccess(int statusCode, MyDreaminfoList resp, String tag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}
								dataList = resp.getData();
								// If the first page never loaded (dataList1 is null) or the page
								// has no data, nothing is appended, but the footer is still
								// stopped.
								if (dataList1 != null && dataList != null) {
									dataList1.addAll(dataList);
									commentAdapter.setDataList(dataList1);
									commentAdapter.notifyDataSetChanged();
								}
								heartHopeListView.stopRefresh();
								heartHopeListView.stopLoadMore();
							}
						}
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, error.errormsg + "", Toast.LENGTH_SHORT).show();
							// Stops the footer on error so the loading indicator does not stay on
							// screen.
							heartHopeListView.stopLoadMore();
						}
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							Toast.makeText(mContext, content + "", Toast.LENGTH_SHORT).show();
							heartHopeListView.stopLoadMore();
						}
					});
		}
	}
//收藏星梦
	void getHeartHopeList2() {
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.startfabuGetUri2();
			 mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<MyDreaminfoList>(
					MyDreaminfoList.class) {
				@Override
				public void onSuccess(int statusCode, MyDreaminfoList resp, String tag) {
					if (resp != null) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// Same stale-response check, for tab index 2.
						if (tagId != 2) {
							return;
						}
						tvtishi.setVisibility(View.GONE);
						// A null data list shows the toast and hint; the adapter is still built
						// and set with that null list.
						if(resp.getData()==null){
							Toast.makeText(mContext, "你还没有喜欢的星梦哦，再去了解一下？", Toast.LENGTH_LONG).show();
							tvtishi.setVisibility(View.VISIBLE);
						}
						dataList = resp.getData();
						dataList3 = dataList;
						favoriteAdapter = new StartDreamAdapter3(mContext, dataList,imageLoader);
						heartHopeListView.setAdapter(favoriteAdapter);
					}
			}
			
				@Override
				public void onError(ErrorInfo error) {
					Toast.makeText(mContext, error.errormsg + "", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					Toast.makeText(mContext, content + "", Toast.LENGTH_SHORT).show();
				}
				
			});
		}
	}
	/**
	 * Appends a page to the tab index 2 cache. It needs dataList3 and favoriteAdapter to have been
	 * set by getHeartHopeList2 first, because both are used without a check.
	 */
	void addStarHopeListPage2(String Lastid) {
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.addfabuGetUri2(Lastid);
			mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<MyDreaminfoList>(
					MyDreaminfoList.class) {
						@Override
						public void onSuccess(int statusCode, MyDreaminfoList resp, String tag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}
								dataList = resp.getData();
								dataList3.addAll(dataList);
								favoriteAdapter.setDataList(dataList3);
								favoriteAdapter.notifyDataSetChanged();
								heartHopeListView.stopRefresh();
								heartHopeListView.stopLoadMore();
							}
						}
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, error.errormsg + "", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							Toast.makeText(mContext, content + "", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	//我的回复
	void getHeartHopeList3() {
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.startfabuGetUri3();
			 mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<CommentList>(
					 CommentList.class){
				@Override
				public void onSuccess(int statusCode, CommentList resp, String tag) {
					if (resp != null) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// Same stale-response check, for tab index 1.
						if (tagId != 1) {
							return;
						}
						// A null list gives only a toast; an empty but non-null list below gives a
						// toast and the hint.
						if(resp.getData()==null){
							Toast.makeText(mContext, "你还没有回复过别人", Toast.LENGTH_LONG).show();
						}
						// Reply rows are drawn without dividers; the paging loader sets this
						// again.
						heartHopeListView.setDividerHeight(0);
						conlist = resp.getData();
						// dataList2 aliases the response list, so HeartHopeList3 can append pages
						// into the list replyAdapter shows.
						dataList2 = conlist;
						replyAdapter = new StartDreamxihuanAdapter(mContext,conlist,imageLoader);
						heartHopeListView.setAdapter(replyAdapter);
						tvtishi.setVisibility(View.GONE);
						
						if(conlist != null && conlist.size()==0){
							Toast.makeText(mContext, "你还没有回复过任何星梦", Toast.LENGTH_LONG).show();
							tvtishi.setVisibility(View.VISIBLE);
						}
					}
				}
				
				@Override
				public void onError(ErrorInfo error) {
					Toast.makeText(mContext, error.errormsg + "", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					Toast.makeText(mContext, content + "", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * Appends the next page of replies for tab index 1 without checking tagId, using the same
	 * guard and footer handling as addStarHopeListPage.
	 */
	void HeartHopeList3(String Lastid) {
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			HeartHopeProtocol protocol = new HeartHopeProtocol();
			String urlString = protocol.addfabuGetUri3(Lastid);
			mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<CommentList>(
					CommentList.class) {
						@Override
						public void onSuccess(int statusCode, CommentList resp, String tag) {
							if (resp != null) {
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}
								heartHopeListView.setDividerHeight(0);
								conlist = resp.getData();
								if (dataList2 != null && conlist != null) {
									dataList2.addAll(conlist);
									replyAdapter.setDataList(dataList2);
									replyAdapter.notifyDataSetChanged();
								}
								heartHopeListView.stopRefresh();
								heartHopeListView.stopLoadMore();
							}
						}
						@Override
						public void onError(ErrorInfo error) {
							Toast.makeText(mContext, error.errormsg + "", Toast.LENGTH_SHORT).show();
							heartHopeListView.stopLoadMore();
						}
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							Toast.makeText(mContext, content + "", Toast.LENGTH_SHORT).show();
							heartHopeListView.stopLoadMore();
						}
					});
		}
	}
	/**
	 * Only clears heartHopeList and records tagId for the checked radio button; it fetches
	 * nothing, since loading is done by the tab click listeners.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.maintab_radio_tab1:
				heartHopeList.clear();
				if (adapter != null) {
					adapter.setDataList(heartHopeList);
				}
				tagId = 0;

				break;
			case R.id.maintab_radio_tab2:
				heartHopeList.clear();
				if (adapter != null) {
					adapter.setDataList(heartHopeList);
				}
				tagId = 1;

				break;
			case R.id.maintab_radio_tab3:
				heartHopeList.clear();
				if (adapter != null) {
					adapter.setDataList(heartHopeList);
				}
				tagId = 2;

				break;
			default:
				break;
			}
		}
	};
	/**
	 * Binds the three tab headers. Each click marks its icon and underline as selected, shows the
	 * cached list or fetches it, sets tagId and recolours the labels.
	 */
	void initHeartHopeTitleBar() {
		tab1 = (RelativeLayout) findViewById(R.id.tab1);
		tab2 = (RelativeLayout) findViewById(R.id.tab2);
		tab3 = (RelativeLayout) findViewById(R.id.tab3);
		
		txt_tab1 = (TextView) findViewById(R.id.txt_tab1);
		txt_tab2 = (TextView) findViewById(R.id.txt_tab2);
		txt_tab3 = (TextView) findViewById(R.id.txt_tab3);
		
		img_tab1 = (ImageView) findViewById(R.id.img_tab1);
		img_tab2 = (ImageView) findViewById(R.id.img_tab2);
		img_tab3 = (ImageView) findViewById(R.id.img_tab3);
		
		img_bottom_tab1 = (ImageView) findViewById(R.id.img_bottom_tab1);
		img_bottom_tab2 = (ImageView) findViewById(R.id.img_bottom_tab2);
		img_bottom_tab3 = (ImageView) findViewById(R.id.img_bottom_tab3);
		
		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_tab1.setImageResource(R.drawable.iocn_04_pres);
				img_tab2.setImageResource(R.drawable.iocn_02);
				img_tab3.setImageResource(R.drawable.iocn_03);
				img_bottom_tab1.setImageResource(R.drawable.nav_bar);
				img_bottom_tab2.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab3.setImageResource(R.drawable.subtab_unchecked);
				// Tab index 0 reuses its cache only when it holds at least one item, so an empty
				// or missing cache triggers a fresh fetch.
				if(dataList1 != null && dataList1.size()>=1){
					commentAdapter =  new StartDreamAdapter(mContext, dataList1,imageLoader);
					heartHopeListView.setAdapter(commentAdapter);
				}else{
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
					} else {
						pd.show();
					}
				getHeartHopeList1();
				}
				heartHopeList.clear();
				// tagId is set after the request starts. The success callback compares against it,
				// so this relies on the response arriving after this handler returns.
				tagId = 0;

				txt_tab1.setTextColor(Color.parseColor("#11d1ac"));
				txt_tab2.setTextColor(Color.parseColor("#969696"));
				txt_tab3.setTextColor(Color.parseColor("#969696"));
				
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_tab1.setImageResource(R.drawable.iocn_04);
				img_tab2.setImageResource(R.drawable.iocn_02_pres);
				img_tab3.setImageResource(R.drawable.iocn_03);
				img_bottom_tab1.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab2.setImageResource(R.drawable.nav_bar);
				img_bottom_tab3.setImageResource(R.drawable.subtab_unchecked);
				
				heartHopeList.clear();
				// Tab index 1 reuses any non-null cache, even an empty one, and otherwise fetches
				// the reply list through getHeartHopeList3.
				if(dataList2 == null){
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
					} else {
						pd.show();
					}
					getHeartHopeList3();
				} else{
					replyAdapter = new StartDreamxihuanAdapter(mContext,dataList2,imageLoader);
					heartHopeListView.setAdapter(replyAdapter);
				}
				tagId = 1;

				txt_tab2.setTextColor(Color.parseColor("#11d1ac"));
				txt_tab1.setTextColor(Color.parseColor("#969696"));
				txt_tab3.setTextColor(Color.parseColor("#969696"));
				
			}
		});
		tab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_tab1.setImageResource(R.drawable.iocn_04);
				img_tab2.setImageResource(R.drawable.iocn_02);
				img_tab3.setImageResource(R.drawable.myxin);
				img_bottom_tab1.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab2.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab3.setImageResource(R.drawable.nav_bar);
				
				// Tab index 2 reuses any non-null cache and otherwise fetches through
				// getHeartHopeList2.
				if(dataList3 != null){
					favoriteAdapter = new StartDreamAdapter3(mContext, dataList3,imageLoader);
					heartHopeListView.setAdapter(favoriteAdapter);
				}else{
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
					} else {
						pd.show();
					}
				getHeartHopeList2();
				}

				tagId = 2;

				txt_tab3.setTextColor(Color.parseColor("#11d1ac"));
				txt_tab2.setTextColor(Color.parseColor("#969696"));
				txt_tab1.setTextColor(Color.parseColor("#969696"));
				
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Because of the else-if chain, only the first non-null cache in the order dataList1,
		// dataList2, dataList3 is cleared.
		if(dataList1 != null){
			dataList1.clear();
		}else if(dataList2 != null){
			dataList2.clear();
		}else if(dataList3 != null){
			dataList3.clear();
		}
		
		super.onDestroy();
	}

}
