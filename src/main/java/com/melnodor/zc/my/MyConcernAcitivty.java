/*
 * Shows the followed-fans list in a pull-to-refresh list. Each page is fetched from
 * FollowedFanRepository.getWithMe on a background thread, and the result is applied on the main
 * thread through mHandler. onCreate finds the views and initialises the shared ImageLoader.
 * initData then creates mHandler before starting the first fetch, and setRefreshAndLoadMore
 * connects pulls to the same two fetch paths. A refresh replaces mFollowedFanList and builds a new
 * MyConcernAdapter over it, while loading more appends the next page to that same list and only
 * notifies the adapter.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.FollowedFan;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.FollowedFanRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyConcernAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MyConcernAcitivty extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private TextView back;
	private Context mContext;
	private BaseActivity mActivity;
	private AbPullListView listview;
	private MyConcernAdapter myConcernAdapter;
	/**
	 * Starts false, so the first response skips the stopRefresh call at the top of the callback.
	 * It becomes true after any response, success or failure, that does not return early on null
	 * data.
	 */
	private boolean isRefreshing;
	private Handler mHandler;
	public ImageLoader imageLoader;
	ResultModel.FollowedFanListAPIResult result, result2;
	private List<FollowedFan> mFollowedFanList;
	List<FollowedFan> mFollowedFanList2;
	private ImageView emptyImage;
	private LinearLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myconcernlayout);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		back.setOnClickListener(this);
		mContext = this;
		mActivity = this;

		listview = (AbPullListView) findViewById(R.id.listview);
		imageLoader = ImageLoader.getInstance();
		// This one loader instance is handed to each MyConcernAdapter built in getDataFromServer.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initData();
		setRefreshAndLoadMore();
	}

	private void initData() {
		title.setText("我关注的粉丝");
		mHandler = new Handler();
		getDataFromServer();
	}

	private void setRefreshAndLoadMore() {
		listview.setAbOnListViewListener(new AbOnListViewListener() {

			public void onRefresh() {
				getDataFromServer();
			}

			public void onLoadMore() {
				loadMore();
			}
		});
	}

	private void getDataFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The first page always asks from 0 with a page size of 20. This call runs off the
				// main thread, and its result is only applied inside the posted Runnable.
				final ResultModel.FollowedFanListAPIResult res = FollowedFanRepository.getWithMe(0, 20);
				mHandler.post(new Runnable() {
					@Override
					public void run() {// 主线程中执行
						result = res;
						if (isRefreshing) {
							listview.stopRefresh();
						}
						if (result.success) {
							mFollowedFanList = result.data;
							if (mFollowedFanList == null) {
								return;
							}
							// A first page shorter than 10, for example 7 entries, turns off both
							// pull-to-load-more and pull-to-refresh. Nothing shown here turns them
							// back on.
							if (mFollowedFanList.size() < 10) {
								listview.setPullLoadEnable(false);
								listview.setPullRefreshEnable(false);
							}
							checkEmpty();
							// A new adapter over the freshly fetched list replaces the old one, so
							// a refresh discards any pages that loadMore appended.
							myConcernAdapter = new MyConcernAdapter(mActivity, mContext, mFollowedFanList, imageLoader);
							listview.setAdapter(myConcernAdapter);
							listview.stopRefresh();
							listview.stopLoadMore();
						} else {
							showToast(result.message);
						}
						isRefreshing = true;
					}
				});
			}
		}).start();
	}

	private void loadMore() {
		// Captures the current list so the worker thread pages from the same list the main thread
		// later appends to. Null means no page has arrived yet, so the footer spinner is stopped
		// at once.
		final List<FollowedFan> list = mFollowedFanList;
		if (list == null) {
			listview.stopLoadMore();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i = list.size() - 1;
				// The FollowId of the last loaded entry is sent where the first page sends 0, with
				// the same page size of 20.
				result2 = FollowedFanRepository.getWithMe(list.get(i).FollowId, 20);
				mHandler.post(new Runnable() {
					@Override
					public void run() {// 主线程中执行
						listview.stopLoadMore();
						if (result2.success) {
							mFollowedFanList2 = result2.data;
							if (mFollowedFanList2 != null) {
								// Appends in place to the list the adapter already holds, so
								// notifyDataSetChanged is enough to show the new rows.
								mFollowedFanList.addAll(mFollowedFanList2);
								myConcernAdapter.notifyDataSetChanged();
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

	private void checkEmpty() {
		loading.setVisibility(View.GONE);
		if (mFollowedFanList.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
	}
}
