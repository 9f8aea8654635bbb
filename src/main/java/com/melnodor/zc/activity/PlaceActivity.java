/*
 * Lists the videos for one location, taken from the "locationId" and "title" intent extras, ten
 * per page. getDataFromServer loads the first page and replaces the list and adapter. loadMore
 * asks for the page after lastVideoId and appends it. listsize holds the size of the latest page,
 * and onLoadMore uses it to decide whether more exist. Tapping a row opens one of three detail
 * screens, chosen by VedioTypeValue.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.LocationVideo;
import com.solderel.app.repositories.VLiveRepository;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.PlaceAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class PlaceActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ImageView emptyImage;
	private TextView back;

	/**
	 * 加载图片
	 */

	public ImageLoader imageLoader;
	private PlaceAdapter adapter;
	private Handler mhandler;
	private TextView title;
	private String tv_title;
	private String locationId;

	private AbPullListView hearthope_listview;

	private BaseActivity mactivity;
	// 列表信息
	private List<LocationVideo> listdata;
	private List<LocationVideo> listdata2;
	private ResultModel.LocationListAPIResult result;
	private ResultModel.LocationListAPIResult result2;
	/**
	 * Size of the most recently fetched page; a value under 10 means the last page has been
	 * reached.
	 */
	private int listsize;
	// 用于计算当前查询start
	private int lastVideoId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placelayout);
		context = this;
		mactivity = this;
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		emptyImage = (ImageView) findViewById(R.id.image_empty);
		Intent intent = getIntent();
		locationId = intent.getStringExtra("locationId");
		tv_title = intent.getStringExtra("title");
		mhandler = new Handler();
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		// 上下拉刷新
		getDataFromServer();
		setRefreshAndLoadMore();
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		title.setText(tv_title);

		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions are one ahead of listdata. Type 1 and type 3 pass the id as a long
				// under "Video id", and type 2 passes it as a string under "videoid". Any other
				// type does nothing.
				if (1 == listdata.get(position - 1).VedioTypeValue) {
					Intent intent = new Intent(context,
							ReservationDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("Video id",
							Integer.parseInt(listdata.get(position - 1).VedioId));
					intent.putExtras(bundle);

					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (2 == listdata.get(position - 1).VedioTypeValue) {
					Intent in = new Intent();
					in.setClass(context, LiveDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("videoid", ""
							+ listdata.get(position - 1).VedioId);
					in.putExtras(bundle);
					startActivity(in);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (3 == listdata.get(position - 1).VedioTypeValue) {
					Intent in = new Intent(context, VideoDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("Video id",
							Integer.parseInt(listdata.get(position - 1).VedioId));
					in.putExtras(bundle);

					startActivity(in);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

	}

	/**
	 * 设置刷新和加载的监听事件
	 */
	private void setRefreshAndLoadMore() {
		hearthope_listview.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				getDataFromServer();
			}

			@Override
			public void onLoadMore() {
				// For example, a last page of 7 rows shows the "all data loaded" toast and sends
				// no request.
				if (listsize < 10) {
					ToastUtil.showSHORTSingleToast(context, "已是全部数据");
					hearthope_listview.stopLoadMore();
				} else {
					loadMore();
				}

			}
		});
	}

	/**
	 * 初始化加载数据
	 */
	private void getDataFromServer() {
		new Thread() {
			public void run() {
				super.run();
				// The first page passes start 0 and final argument 1. loadMore passes lastVideoId and
				// 2.
				result = VLiveRepository.GetVedioLocationAPI(locationId, 0, 10, 1);
				mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						// A null result shows the empty image but keeps any existing rows and
						// adapter.
						if(result == null){
							emptyImage.setVisibility(View.VISIBLE);
							hearthope_listview.stopRefresh();
							}else if(result.success){
								// A refresh drops pages appended by loadMore and moves lastVideoId
								// to the end of the new first page.
								listdata = result.data;
								listsize = listdata.size();
								emptyImage.setVisibility(View.GONE);
								if (listdata.size() > 0) {
									// An empty page leaves lastVideoId unchanged.
									lastVideoId = Integer.parseInt(listdata.get(listdata.size() - 1).VedioId);
								}
								// A new adapter is built on every successful refresh rather than
								// updating the old one.
								adapter = new PlaceAdapter(mactivity,
										listdata, imageLoader);

								hearthope_listview.setAdapter(adapter);
								hearthope_listview.stopRefresh();
							}else {
								ToastUtil.showShortToast(context,
										result.message);
								hearthope_listview.stopRefresh();
							}

					}
				});
			}
		}.start();
	}

	/**
	 * 加载更多的数据
	 */
	private void loadMore() {
		new Thread() {
			public void run() {
				super.run();
				// Requests 10 rows starting after lastVideoId, with the final argument 2 where the
				// first page uses 1.
				result2 = VLiveRepository.GetVedioLocationAPI(
						locationId, lastVideoId, 10,
						2);
				mhandler.post(new Runnable() {

					@Override
					public void run() {
						// A null result only stops the load-more footer; listsize and lastVideoId
						// stay as they were.
						if(result2!=null){
							
							if (result2.success) {
								listdata2 = result2.data;
								// listsize follows the new page, so a short page stops later
								// onLoadMore calls from fetching.
								listsize = listdata2.size();
								// New rows are appended to listdata, the list the adapter was
								// built with, and then the adapter is notified to redraw.
								listdata.addAll(listdata2);
								if (listdata2.size() > 0) {
									lastVideoId = Integer.parseInt(listdata2.get(listdata2.size() - 1).VedioId);
								}
								adapter.notifyDataSetChanged();
								hearthope_listview.stopLoadMore();

							}else {
								ToastUtil.showShortToast(context,
										result2.message);
								hearthope_listview.stopLoadMore();
							}
						}else {
							hearthope_listview.stopLoadMore();
						}
					}
				});

			}
		}.start();

	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:// 点击返回按钮
			onBackPressed();
			break;
		}

	}

}
