/*
 * Lists the users who reserved one video in a pull-to-load list, ten per request.
 * getDataFromServer fetches on a new thread and posts the result to mHandler. The posted step
 * appends to reserveList, moves lastId to the last user's PassportId for the next request, and
 * turns off loading more once a page comes back short. checkEmpty then shows either the empty
 * image or the list.
 */
package com.melnodor.zc.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnodor.zc.R;
import com.melnodor.zc.adapter.ReservationListAdapter;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.UserInfo;
import com.solderel.app.repositories.ReservationRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约名单: the users who reserved the video of the hosting screen (its "videoId" intent extra),
 * loaded 10 at a time; the next page starts after the last user's PassportId.
 */
public class ReservationUserListFragment extends Fragment {

	private static final int PAGE = 10;

	private Activity mContext;
	private Handler mHandler;
	/**
	 * videoId is -1 when the intent has no "videoId" extra; a lastId of 0 asks for the first page.
	 */
	private long videoId, lastId = 0;
	private final ArrayList<UserInfo> reserveList = new ArrayList<UserInfo>();
	private ReservationListAdapter adapter;
	private View rootView;
	private AbPullListView listView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Created in onAttach, so results posted to it run on the main thread, where the list and
		// adapter may be touched.
		mHandler = new Handler();
		videoId = activity.getIntent().getLongExtra("videoId", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_reservation_user_list, container, false);
		listView = (AbPullListView) rootView.findViewById(R.id.lv_reservation);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				getDataFromServer();
			}
		});
		adapter = new ReservationListAdapter(mContext, reserveList);
		listView.setAdapter(adapter);
		getDataFromServer();
		return rootView;
	}

	private void getDataFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ResultModel.UserInfoListAPIResult result =
						ReservationRepository.getReservationList(videoId, lastId, PAGE);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listView.stopLoadMore();
						if (result != null && result.success) {
							if (result.data != null) {
								reserveList.addAll(result.data);
							}
							// A short page ends the list. With 25 users the pages are 10, 10 and
							// 5, and the third turns loading off. With exactly 20 users, a third,
							// empty request is needed to find the end.
							if (result.data == null || result.data.size() < PAGE) {
								listView.setPullLoadEnable(false);
							}
							if (reserveList.size() > 0) {
								lastId = reserveList.get(reserveList.size() - 1).PassportId;
							}
							adapter.setDataList(reserveList);
						} else if (result != null) {
							Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
						}
						checkEmpty();
					}
				});
			}
		}).start();
	}

	public ReservationListAdapter getAdapter() {
		return adapter;
	}

	public List<UserInfo> getReserveList() {
		return reserveList;
	}

	/**
	 * Shows the empty image when nobody has reserved, and hides the loading view.
	 */
	public void checkEmpty() {
		if (rootView != null) {
			SolderelUtils.checkEmpty(reserveList, rootView.findViewById(R.id.image_empty),
					rootView.findViewById(R.id.loading));
		}
	}
}
