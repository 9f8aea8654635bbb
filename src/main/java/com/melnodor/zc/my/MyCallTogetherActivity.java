/*
 * Lists call-together orders from CallTogetherRepository in a pull-to-refresh list, ten per page,
 * and opens CallUpInfoActivity for a tapped row. Each fetch runs on a new background thread and
 * posts its result back through mHandler, so the list, adapter and view changes happen on the
 * thread that created the handler. getDataFromServer replaces the list and adapter, while loadMore
 * appends to the list and uses the last OrderId as its cursor. initView must run before initData,
 * because initData uses the title views that initView finds.
 */
package com.melnodor.zc.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solderel.app.models.CallTogether;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CallTogetherRepository;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.CallUpInfoActivity;
import com.melnodor.zc.adapter.CallUpListAdapter;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCallTogetherActivity extends Base2Activity implements View.OnClickListener {
	private AbPullListView hearthope_listview;
	private CallUpListAdapter myCallAdapter;
	public ImageLoader imageLoader;
	protected List<CallTogether> callTogetherList;
	protected Handler mHandler;
	private TextView title;
	private TextView back; //返回
	/**
	 * False until the first page reply has been handled; after that, every reply to
	 * getDataFromServer also closes the pull-down refresh header.
	 */
	private boolean isRefreshing;
	private TextView right_text;

	@Override
	protected void initView() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		//得到控件
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);

		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent in = new Intent();
				Bundle bun = new Bundle();
				// The detail screen receives the whole list, plus the tapped index and that row's
				// OrderId as a string.
				bun.putSerializable("list", (Serializable) callTogetherList);
				// List positions count header rows, so those rows are subtracted; with one header,
				// tapping position 3 opens list index 2.
				int index = arg2 - hearthope_listview.getHeaderViewsCount();
				bun.putInt("postion",index);
				bun.putString("callID", callTogetherList.get(index).OrderId+"");
				in.putExtras(bun);
				in.setClass(mActivity, CallUpInfoActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
	}

	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		//初始化标题栏
		title.setText("我的召集令");
		right_text.setText("");
		mHandler = new Handler();
		//下拉刷新加载更多
		setRefreshAndLoadMore();
		//从服务器获取上面listview数据源。
		getDataFromServer();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mycalltogetherlayout;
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
	private void getDataFromServer(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Always asks for the first page (cursor 0, size 10). The reply is kept in the
				// result field so the posted runnable can read it.
				result = CallTogetherRepository.GetByPassportId(0, 10);

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(isRefreshing){
							hearthope_listview.stopRefresh();
						}
						if(result.success){
							callTogetherList = result.data;
							// A successful reply with no data becomes an empty list, so the size
							// check and the adapter below never see null.
							if(callTogetherList == null){
								callTogetherList = new ArrayList<CallTogether>();
							}
							// A short page means there is nothing more to fetch. With 7 items,
							// both pull-down refresh and load-more are switched off, and nothing
							// in this class turns them back on.
							if(callTogetherList.size() < 10){
								hearthope_listview.setPullRefreshEnable(false);
								hearthope_listview.setPullLoadEnable(false);
							}
							
							myCallAdapter = new CallUpListAdapter(MyCallTogetherActivity.this, callTogetherList, imageLoader);
							hearthope_listview.setAdapter(myCallAdapter);
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
						}else{
							ToastUtil.showShortToast(mActivity, "加载失败："+result.message);
						}
						isRefreshing = true;
					}
				});
			}
		}).start();
	}

	private void loadMore(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				long lastId = 0;
				// The last loaded OrderId is the cursor for the next page. Before any data arrives
				// it stays 0, which asks for the first page again.
				if(callTogetherList != null && callTogetherList.size() > 0){
					lastId = callTogetherList.get(callTogetherList.size() - 1).OrderId;
				}
				result2 = CallTogetherRepository.GetByPassportId(lastId, 10);

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The footer is closed whether or not the request succeeded.
						hearthope_listview.stopLoadMore();
						if(result2.success){
							// Rows are appended only after a first successful load has created the
							// list and the adapter; otherwise the reply is dropped.
							if(result2.data != null && callTogetherList != null && myCallAdapter != null){
								callTogetherList.addAll(result2.data);
								myCallAdapter.notifyDataSetChanged();
							}
						}else{
							ToastUtil.showShortToast(mActivity, "加载失败："+result2.message);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Written on worker threads and read in the runnables those threads post to mHandler.
	 */
	ResultModel.CallTogetherListAPIResult result, result2;

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// Only the back view is handled; clicks on right_text, which is also registered, fall
		// through to default and do nothing.
		switch (view.getId()){
			case R.id.back:
				onBackPressed();
				break;
			default:
				break;
		}
	}
}
