/*
 * Shows a pull-to-refresh list of HeartHope items fetched as JSON arrays over HTTP. A first load
 * or a refresh replaces the list, and load-more appends a page that starts after the last item's
 * id. onAttach keeps the host activity, which must be an AbActivity because it is cast and used
 * for the loading indicator and the entry animation. onCreateView builds the list, its layout
 * animation and its listeners, and fetches only when heartHopeList is empty, so a recreated view
 * reuses the items already held. heartHopeList and mLastId are shared: both fetch callbacks write
 * them, and the item click reads heartHopeList to open a detail screen.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.heartHope.HeartHopeDetailActivity;
import com.melnodor.zc.adapter.HeartHopeListAdapter;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class HeartHopeFragmet extends Fragment{
	
	public HeartHopeFragmet() {
		super();
	}
	
	Context mContext ;
	AbActivity mActivity;
	AbHttpUtil mAbHttpUtil = null;
	AbPullListView heartHopeListView;
	HeartHopeListAdapter adapter;
	View heartHopeView;
	List<HeartHope> dataList;
	/**
	 * Sent only by the load-more listener; the first load and refresh use the protocol URI without
	 * a page size.
	 */
	private int pageSize = 5;//单页数量
	//当前单项对象
	HeartHope mHeartHope = null;
	/**
	 * 列表中最后一项HeartHope的编号，用于分页加载
	 */
	String mLastId = "";
	/**
	 * HeartHope对象列表
	 */
	List<HeartHope> heartHopeList  = new ArrayList<HeartHope>();
	
	List<HeartHope> addheartHopeList = new ArrayList<HeartHope>();
	
	@Override
	/**
	 * 获取当前FragmentActivity
	 */
	public void onAttach(Activity activity) {
		mContext = activity;
		// The cast throws ClassCastException if the host is not an AbActivity; the fetch callbacks
		// call showLoading, dismissLoading and push_in_anim on this reference.
		mActivity = (AbActivity) activity;
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局
		mAbHttpUtil= AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		heartHopeView = inflater.inflate(R.layout.hearthope_fragment, container, false);
		heartHopeListView = (AbPullListView) heartHopeView.findViewById(R.id.hearthope_listview);
		// dataList is never assigned in this class, so the adapter starts without data; real items
		// reach it later through setDataList.
		adapter = new HeartHopeListAdapter(mActivity,mContext,dataList);
		heartHopeListView.setPullRefreshEnable(true);
		heartHopeListView.setPullLoadEnable(true);
		//加载动画
		AnimationSet set = new AnimationSet(true);
        // A fade from 0 to 1 over 50 ms is combined with a 200 ms slide from one row height above
        // into place.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f
                );
        animation.setDuration(200);
        set.addAnimation(animation);
        // The delay is a fraction of the set's 200 ms duration, so each row starts 100 ms after
        // the one before it.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        heartHopeListView.setLayoutAnimation(controller);//加载动画
		
		heartHopeListView.setAdapter(adapter);
		//设置下拉刷新和上拉加载更多监听
		setRefreshAndLoadMore();
		// heartHopeList is created non-null and never reassigned, so only emptiness decides; a
		// recreated view with items shows them without a network call.
		if(heartHopeList == null || heartHopeList.size() == 0){
			getHeartHopeList();
		}else{
			heartHopeListView.setAdapter(adapter);
			adapter.setDataList(heartHopeList);
		}
        
		heartHopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list reports positions that include its header, so position 1 maps to
				// heartHopeList index 0.
				Intent intent = new Intent(mContext,HeartHopeDetailActivity.class);
				Bundle bundle = new Bundle();
				/*利用Bundle对象来传递数据项，列表头占一个位置*/
				bundle.putSerializable("HeartHope",  heartHopeList.get(position-1));
				/*将bundle对象assign给一个Intent*/
				intent.putExtras(bundle);
			    mContext.startActivity(intent);
			}
		});
		
		return heartHopeView;
	}
	
	
	
	/**
	 * 设置下拉刷新和上拉加载更多监听
	 */
	public void setRefreshAndLoadMore() {
		heartHopeListView.setAbOnListViewListener(new AbOnListViewListener() {
			//刷新数据
			@Override
			public void onRefresh() {
				getHeartHopeList();
			}
			//加载更多
			@Override
			public void onLoadMore() {
				// mLastId is empty until a fetch succeeds with items, so a load-more before that
				// sends an empty lastId.
				getHeartHopeListPage(pageSize,mLastId);
			}
		});
	}
	
	/**
	 * 获取HeartHope列表（首次加载或刷新）
	 */
	void getHeartHopeList(){
		HeartHopeProtocol protocol = new HeartHopeProtocol();
		String urlString = protocol.heartHopeListGetUri();
		// Each of the three callbacks dismisses this indicator, so it never stays up after a
		// response or failure.
		mActivity.showLoading();		
		mAbHttpUtil.get(urlString,
				new JsonObjectHttpResponseListener<HeartHope[]>(HeartHope[].class) {

					@Override
					public void onSuccess(int statusCode,
							HeartHope[] heartHopeList, String httpTag) {
						// On a null or empty response, the previous items and mLastId stay; the
						// adapter is still rebound and the refresh header is stopped.
						if (heartHopeList != null && heartHopeList.length != 0) {
							HeartHopeFragmet.this.heartHopeList.clear();
							for (HeartHope h : heartHopeList) {
								HeartHopeFragmet.this.heartHopeList.add(h);
							}
							if (null != HeartHopeFragmet.this.heartHopeList && HeartHopeFragmet.this.heartHopeList.size() != 0) {
								// The last item's YWId becomes the paging cursor; for items with
								// ids A, B and C, the next load-more asks for the page after C.
								mLastId = HeartHopeFragmet.this.heartHopeList.get(HeartHopeFragmet.this.heartHopeList.size()-1).getYWId();
							}
						}
						heartHopeListView.setAdapter(adapter);
						adapter.setDataList(HeartHopeFragmet.this.heartHopeList);
						adapter.notifyDataSetChanged();
						heartHopeListView.stopRefresh();
						mActivity.dismissLoading();
						// The entry animation plays only on success, not on error or failure.
						mActivity.push_in_anim(heartHopeListView,mContext);
					}

					@Override
					public void onError(ErrorInfo error) {
						heartHopeListView.stopRefresh();
						mActivity.dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						heartHopeListView.stopRefresh();
						mActivity.dismissLoading();
					}
				});
	}
	
	/**
	 * 分页获取HeartHope信息
	 * @param pageSize 单页数量
	 * @param lastId 当前列表最后一项的编号
	 */
	void getHeartHopeListPage(int pageSize, String lastId){
		HeartHopeProtocol protocol = new HeartHopeProtocol();
		String urlString = protocol.heartHopeListGetUri(pageSize,lastId);
		// No loading indicator is shown for load-more, yet success still calls dismissLoading and
		// stopRefresh along with stopLoadMore.
		mAbHttpUtil.get(urlString,
				new JsonObjectHttpResponseListener<HeartHope[]>(HeartHope[].class) {

					@Override
					public void onSuccess(int statusCode,
							HeartHope[] heartHopeList, String httpTag) {
						// Items are appended in the order received, with no check for duplicates,
						// so an item returned twice is listed twice.
						if (heartHopeList != null && heartHopeList.length != 0) {
							for (HeartHope h : heartHopeList) {
								HeartHopeFragmet.this.heartHopeList.add(h);
							}
							if (null != HeartHopeFragmet.this.heartHopeList && HeartHopeFragmet.this.heartHopeList.size() != 0) {
								mLastId = HeartHopeFragmet.this.heartHopeList.get(HeartHopeFragmet.this.heartHopeList.size()-1) .getYWId();
							}
						}
						adapter.setDataList(HeartHopeFragmet.this.heartHopeList);
						adapter.notifyDataSetChanged();
						heartHopeListView.stopRefresh();
						heartHopeListView.stopLoadMore();
						mActivity.dismissLoading();
					}

					@Override
					public void onError(ErrorInfo error) {
						// Only the footer is reset; mLastId is unchanged, so the next load-more
						// asks for the same page again.
						heartHopeListView.stopLoadMore();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						heartHopeListView.stopLoadMore();
					}
				});
	}
	
	/**
	 * Posts userName and password form fields to the PostLogin path under Config.SNS_SERVER_URI;
	 * all three callbacks are empty, so the response is discarded.
	 */
	void loginGet(){
		AbRequestParams params = new AbRequestParams();
		params.put("userName", "13800000000");
		params.put("password", "YOUR_PASSWORD");
		
		mAbHttpUtil.post(Config.SNS_SERVER_URI + "User/PostLogin",
				params,
				new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {

					@Override
					public void onSuccess(int statusCode, UserInfo userInfo,
							String httpTag) {
						
					}

					@Override
					public void onError(ErrorInfo error) {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
					}
				});
	}

}
