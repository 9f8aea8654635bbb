/*
 * Lists circles from CircleRepository.getMyCircle in a pull-to-refresh list, ten per page, and
 * shows an empty-state image instead when there are none. onCreate sets up the image loader and
 * finds the views in initview. initData then registers the refresh and load-more listener and
 * starts the first fetch. Fetches run on new threads and post back through mHandler.
 * getDataFromServer replaces the list and adapter, while loadMore appends the next page using
 * circleoId, the CircleId of the last loaded item, as its cursor.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CircleRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyCircleAdapte;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MyCircleActivity extends BaseActivity implements View.OnClickListener{
	private AbPullListView hearthope_listview;
	private MyCircleAdapte myCircleAdapter;
	public ImageLoader imageLoader;
	protected List<Circle> circleList;
	protected Handler mHandler;
	private TextView title;
	private TextView back;//返回按钮
	private ImageView emptyImage;
	private Context mContext;
	private boolean isRefreshing;
	private LinearLayout loading;
	private TextView right_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycirclelayout);
		mContext = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initview();
		initData();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		//得到控件
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		// Both gestures start enabled; the first short page switches them off.
		hearthope_listview.setPullRefreshEnable(true);
		hearthope_listview.setPullLoadEnable(true);
		
		
	}

	private void initData(){
		//初始化标题栏
		title.setText("我的圈子");
		right_text.setText("");
		mHandler = new Handler();
		//下拉刷新加载更多
		setRefreshAndLoadMore();
		//从服务器获取上面listview数据源。
		getDataFromServer();
	}
	//下拉刷新，上拉加载
	private void setRefreshAndLoadMore(){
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
	/**
	 * Cursor for loadMore, which stays 0 until a non-empty page arrives. For example, if the last
	 * loaded circle has CircleId 42, the next call is getMyCircle(42, 10).
	 */
	long circleoId;
	ResultModel.CircleListAPIResult cresult,cresult2;
	private void getDataFromServer(){
			new Thread(new Runnable() {
			@Override
			public void run() {
				cresult = CircleRepository.getMyCircle(0, 10);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (cresult.success){
							circleList = cresult.data;
							// A successful reply with null data changes nothing here, so the
							// loading view stays visible and no adapter is set.
							if(circleList != null){
								if(isRefreshing){
									hearthope_listview.stopRefresh();
								}
								// Fewer than 10 items means the end was reached, so both pull
								// gestures are turned off; nothing in this class turns them back
								// on.
								if(circleList.size() < 10){
									hearthope_listview.setPullRefreshEnable(false);
									hearthope_listview.setPullLoadEnable(false);
								}
								// Runs before the adapter is set, so the loading view is hidden
								// and either the empty image or the list is shown, depending on
								// size.
								checkEmpty();
								myCircleAdapter = new MyCircleAdapte(mContext, circleList, imageLoader,mHandler);
								hearthope_listview.setAdapter(myCircleAdapter);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
								// From now on, each reply also closes the refresh header at the
								// top of this block.
								isRefreshing = true;
								if(circleList.size() > 0){
									circleoId = circleList.get(circleList.size()-1).CircleId;
								}
							}
						}else {
							showToast("加载失败："+cresult.message);
						}
					}
				});
			}
		}).start();
	}

	List<Circle> circleList2;
	private void loadMore(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads circleoId, which the previous reply wrote on the main thread.
				cresult2 = CircleRepository.getMyCircle(circleoId,10);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						hearthope_listview.stopLoadMore();
						// A null reply only closes the load-more footer.
						if (cresult2 != null){
							if (cresult2.success){
								circleList2 = cresult2.data;
								// Empty pages are ignored, and so is any page that arrives before
								// the first load has created circleList and the adapter.
								if(circleList2 != null && circleList2.size() != 0 && circleList != null && myCircleAdapter != null){
									
									circleList.addAll(circleList2);
									// The same list object is handed back to the adapter before
									// the adapter is told to redraw.
									myCircleAdapter.setDataList(circleList);
									myCircleAdapter.notifyDataSetChanged();
									if(circleList.size() > 0){
										// Moves the cursor to the last item that was just
										// appended.
										circleoId = circleList.get(circleList.size()-1).CircleId;
									}
								}
							}
							else {
								showToast("加载失败："+cresult2.message);
							}
						}
					}
				});
			}
		}).start();
	}
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()){
			case R.id.back:
				onBackPressed();
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Callers must set circleList to a non-null list first; with 0 items, the empty image replaces
	 * the list.
	 */
	private void checkEmpty(){
		loading.setVisibility(View.GONE);
		if(circleList.size() == 0){
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setVisibility(View.GONE);
		}else{
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setVisibility(View.VISIBLE);
		}
	}
}
