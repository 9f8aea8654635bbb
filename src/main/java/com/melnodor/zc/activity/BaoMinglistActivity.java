/*
 * Shows the registration records of one order in a pull-to-refresh list. The order id arrives as a
 * string intent extra. A refresh fetches the first page of ten, and load-more fetches the next ten
 * after the last loaded item, appending them to the list the adapter holds. Each request runs on a
 * new thread and posts its UI work back through a handler made in onCreate, so results are read on
 * the main thread.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.BaoList;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CallTogetherRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.BaoMinglistAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class BaoMinglistActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private AbPullListView hearthope_listview;
	BaoMinglistAdapter adapter;
	/**
	 * Written on a worker thread and read in the runnable it posts; result holds the first page
	 * and result1 the latest load-more page.
	 */
	ResultModel.BaoListListAPIResult result;
	ResultModel.BaoListListAPIResult result1;
	/**
	 * Starts false, so the very first load skips the stopRefresh call before the result check; it
	 * is set true after every posted result.
	 */
	private boolean isRefreshing;
	private Handler mhandler;
	private String OrderId;
	private TextView title, back;
	public ImageLoader imageLoader;
	private ImageView emptyImage;
	/**
	 * Backing list shared with the adapter; load-more appends to it in place and uses its last
	 * element as the paging cursor.
	 */
	private List<BaoList> baolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baominglistlayout);
		OrderId = getIntent().getStringExtra("OrderId");
		mhandler = new Handler();
		mContext = this;
		title = (TextView) findViewById(R.id.title);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		setRefreshAndLoadMore();
		initData();
	}

	private void initData() {
		title.setText("报名记录");
		
		// The intent must carry OrderId, and it must parse as a long, since both requests call
		// Long.parseLong on it.
		if (OrderId.length() > 0) {

			getDataFromServer();// 从服务器获取报名列表
		}
	}

	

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

	
	private void getDataFromServer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The second argument is 0 here, where load-more passes the last item's OrderId;
				// the third is the page size of 10.
				result = CallTogetherRepository.GetJoinByOrderId(Long.parseLong(OrderId), 0,
						10);
				mhandler.post(new Runnable() {

					@Override
					public void run() {
						if (isRefreshing) {
							hearthope_listview.stopRefresh();
						}

						if (result.success) {
							baolist = result.data;
							// A successful response without data still gets an empty list and an
							// adapter, and shows the empty image.
							if (baolist == null) {
								baolist = new ArrayList<BaoList>();
								emptyImage.setVisibility(View.VISIBLE);
							} else {
								emptyImage.setVisibility(View.GONE);
							}
							adapter = new BaoMinglistAdapter(mContext,
									baolist, imageLoader);
							hearthope_listview.setAdapter(adapter);
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
						} else {
							showToast("加载失败："
									+ BaoMinglistActivity.this.result.message);
						}

						isRefreshing = true;
					}
				});
			}
		}).start();
	}

	private void loadMore() {
		// With nothing loaded there is no cursor to page from, so the footer is just stopped.
		if (baolist == null || baolist.isEmpty()) {
			hearthope_listview.stopLoadMore();
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				result1 = CallTogetherRepository.GetJoinByOrderId(Long.parseLong(OrderId),
						baolist.get(baolist.size() - 1).OrderId, 10);
				mhandler.post(new Runnable() {

					@Override
					public void run() {
						hearthope_listview.stopLoadMore();
						// An empty or missing page leaves the list untouched; only a failed call
						// shows a toast.
						if (result1.success && result1.data != null
								&& result1.data.size() > 0) {
							baolist.addAll(result1.data);
							adapter.notifyDataSetChanged();
						}

						if (!result1.success) {
							showToast("加载失败："
									+ BaoMinglistActivity.this.result1.message);
						}
					}
				});
			}
		}).start();

	}

	Runnable runn = new Runnable() {
		@Override
		public void run() {
			if (baolist != null) {
				BaoMinglistAdapter adapter = new BaoMinglistAdapter(mContext,
						baolist, imageLoader);
				hearthope_listview.setAdapter(adapter);
			}
		}
	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			BaoMinglistActivity.this.onBackPressed();
			break;
		default:
			break;
		}
	}

}
