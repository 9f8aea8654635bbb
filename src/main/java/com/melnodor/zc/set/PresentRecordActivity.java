/*
 * Lists withdrawal records in a pull-to-refresh list backed by AlipayRepository.GetWithdrawCash.
 * Each request runs on a new thread and posts its UI work to mHandler, so list and adapter changes
 * happen on the main thread. getDataFromServer fetches the first page of 10 with cursor 0 and
 * replaces the adapter, while loadMore fetches the next 10 after the last record's trade id and
 * appends them. After each first-page load, checkEmpty hides the loading view and shows either the
 * list or an empty image.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.DrawCash;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AlipayRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.PresentRecordAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 * 
 * 
 */

public class PresentRecordActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	private Context mcontext;
	private TextView back;
	private AbPullListView hearthope_listview;
	private Handler mHandler;
	private PresentRecordAdapter adapter;
	private ImageView emptyImage;
	private List<DrawCash> trendsList;
	/**
	 * False until the first page load completes; after that, every first-page load also calls
	 * stopRefresh at the top of its callback.
	 */
	private boolean isRefreshing = false;
	ResultModel.DrawCashListAPIResult result;
	private LinearLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presentrecordlayout);

		mcontext = this;
		initview();
		initData();
	}

	private void initview() {
		// Must exist before getDataFromServer runs below, because its worker posts to this
		// handler.
		mHandler = new Handler();
		trendsList = new ArrayList<DrawCash>();
		title = (TextView) findViewById(R.id.title);

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);

		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);

		// The listener is attached right after the first fetch starts; the fetch's callback is
		// queued on the main thread, so it cannot run before onCreate returns.
		getDataFromServer();
		setRefreshAndLoadMore();
	}

	private void initData() {
		title.setText("提现记录");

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
	 * 设置下拉刷新和加载更多监听
	 */
	private void setRefreshAndLoadMore() {
		hearthope_listview
				.setAbOnListViewListener(new AbOnListViewListener() {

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
	 * 从服务器获取数据
	 */
	private void getDataFromServer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Cursor 0 with page size 10 requests the first page.
				result = AlipayRepository.GetWithdrawCash(0, 10);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (isRefreshing) {
							hearthope_listview.stopRefresh();// 停止刷新
						}
						if (result.success) {
							// On failure the previous trendsList is kept, so a failed refresh
							// still shows the records loaded earlier.
							trendsList = result.data;
						}

						if (trendsList == null)
							trendsList = new ArrayList<DrawCash>();

						checkEmpty();

						// A new adapter is built on every first-page load, so a refresh drops any
						// pages that loadMore had appended.
						adapter = new PresentRecordAdapter(mcontext, trendsList);
						hearthope_listview.setAdapter(adapter);

						hearthope_listview.stopRefresh();
						hearthope_listview.stopLoadMore();
						isRefreshing = true;

						if (!result.success) {
							showToast("加载失败：" + result.message);
						}
					}
				});

			}
		}).start();
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The cursor is the trade id of the last loaded record, or 0 when the list is
				// empty, which repeats the first-page request; for example, a last record with
				// trade id 57 leads to GetWithdrawCash(57, 10).
				long lastId = 0;
				if (trendsList != null && trendsList.size() > 0) {
					lastId = trendsList.get(trendsList.size() - 1).getTradeId();
				}
				final ResultModel.DrawCashListAPIResult result = AlipayRepository
						.GetWithdrawCash(lastId, 10);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (result.success && result.data != null) {
							// Appends in place to the shared list, then passes the same list back
							// to the adapter so it redraws with the new rows.
							trendsList.addAll(result.data);
							adapter.setDataList(trendsList);
						}

						// Called whether or not the request succeeded, so the load-more footer
						// never stays stuck.
						hearthope_listview.stopLoadMore();
						if (!result.success) {
							showToast("加载失败：" + result.message);
						}
					}
				});

			}
		}).start();
	}

	private void checkEmpty() {
		loading.setVisibility(View.GONE);
		// trendsList was replaced with an empty list if null before this call, so size() is never
		// read on null.
		if (trendsList.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setVisibility(View.VISIBLE);
		}
	}
}
