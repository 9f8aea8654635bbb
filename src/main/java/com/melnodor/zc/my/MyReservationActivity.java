/*
 * Shows the user's reserved videos in a pull-to-refresh list, paged by the id of the last video
 * loaded, and opens ReservationDetailActivity for a tapped row. getDataFromServer fetches from id
 * 0 and replaces result and the adapter. loadMore fetches after lastid and appends the new page to
 * result.data, then passes the grown list back to the adapter. Both fetch on a worker thread and
 * apply the outcome on the main thread through mHandler, which onCreate creates before initData
 * starts the first fetch.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.BeSpeakVedioRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.ReservationDetailActivity;
import com.melnodor.zc.adapter.MyReservationAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MyReservationActivity extends BaseActivity implements View.OnClickListener {
	private final static int REQUEST_RESERVE_INFO = 0;
	public static final String TAG = "MyReservationActivity";
	private TextView title;
	private TextView back;
	private ImageView emptyImage;
	public ImageLoader imageLoader;
	private AbPullListView hearthope_listview;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Holds the list behind the adapter; it is set only when a refresh succeeds with rows, so an
	 * empty or failed refresh leaves the previous list in place.
	 */
	ResultModel.BeSpeakListAPIResult result;
	/**
	 * Latest load-more page; it is written on the worker thread and read in the runnable posted to
	 * the main thread.
	 */
	ResultModel.BeSpeakListAPIResult result1;
	private MyReservationAdapter myreservationadapter;
	private int realPosition;
	/**
	 * Paging cursor: the VedioId of the last row loaded. For example, if a page ends with id 812,
	 * the next call is GetVideoByCicle(812, 10).
	 */
	long lastid;
	private LinearLayout loading;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreservationlayout);
		mContext = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Created before initview and initData, because the first fetch posts its result through
		// this Handler.
		mHandler = new Handler();
		initview();
		initData();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		back.setOnClickListener(this);
		hearthope_listview = (AbPullListView)findViewById(R.id.hearthope_listview);
	}

	private void initData() {
		title.setText("我的预约");
		// The listener is attached before the first fetch, so the pull gestures work as soon as
		// the list appears.
		setRefreshAndLoadMore();
		getDataFromServer();
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the pull header occupies the first list position
				realPosition = position -1;
				Intent mIntent = new Intent(mContext,ReservationDetailActivity.class);
				// Row p reads result.data.get(p-1), so a tap relies on result having been set by a
				// refresh that returned rows.
				mIntent.putExtra("Video id", result.data.get(realPosition).VedioId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	private void setRefreshAndLoadMore() {
		hearthope_listview.setAbOnListViewListener(new AbOnListViewListener() {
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

	private void getDataFromServer() {
		new Thread(){
			public void run() {
				super.run();
				// Always starts from id 0, so a refresh drops any pages that loadMore added and
				// resets the cursor.
				final ResultModel.BeSpeakListAPIResult fetched = BeSpeakVedioRepository.GetVideoByCicle(0L, 10);
				mHandler.post(new Runnable(){
					public void run() {
						if(fetched.success){
							// Besides choosing between the empty image and the list, checkEmpty
							// turns pull-to-load-more on or off depending on whether the page has
							// rows.
							checkEmpty(fetched.data);
							if(fetched.data.size()>0){
								result = fetched;
								// The adapter also receives mHandler, and a new one is built on
								// every refresh that returns rows.
								myreservationadapter = new MyReservationAdapter(mContext, result.data, imageLoader,mHandler);
								hearthope_listview.setAdapter(myreservationadapter);
								// Resets the cursor to the last row of this first page.
								lastid = result.data.get(result.data.size() - 1).VedioId;
								loading.setVisibility(View.GONE);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
							}else{
								loading.setVisibility(View.GONE);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
							}
						}else{
							// fetched.data may be null on failure; checkEmpty treats null like an
							// empty list.
							checkEmpty(fetched.data);
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
							showToast(fetched.message);
						}
					}
				});
			};
		}.start();
	}
	
	private void loadMore() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				// Continues after the last loaded id; lastid is read here on the worker thread and
				// advanced only later on the main thread.
				result1 = BeSpeakVedioRepository.GetVideoByCicle(lastid, 10);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(result1.success){
							if(result1.data.size()>0){
								// New rows are appended to the shared list, and the grown list is
								// handed back to the adapter.
								result.data.addAll(result1.data);
								myreservationadapter.setDataList(result.data);
								// Advances the cursor to the last row of the page just appended.
								lastid = result1.data.get(result1.data.size()-1).VedioId;
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
								loading.setVisibility(View.GONE);
							}else{
								loading.setVisibility(View.GONE);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
							}
						}else{
							// A failed page leaves lastid unchanged, so the next pull asks for the
							// same page again; the server's message is shown.
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
							showToast(result1.message);
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * Accepts any list so that both the success and failure paths can call it. A null or empty
	 * list shows the empty image and disables load-more, and any other list hides the image and
	 * enables load-more; the list view's visibility is left as it is.
	 */
	private void checkEmpty(List<?> data) {
		loading.setVisibility(View.GONE);
		if (data == null||data.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setPullLoadEnable(false);
		} else {
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setPullLoadEnable(true);
		}
	}
}
