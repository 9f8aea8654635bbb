/*
 * Shows the members of one circle in a grid. The circle id arrives as a string intent extra and is
 * parsed to a long. A single background call fetches up to 100 members, and the result is posted
 * back through mHandler to build the adapter. The progress bar is hidden whether the call succeeds
 * or fails. Tapping a member opens HeHomeActivity with that member's PassportId and the circle id.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solderel.app.models.FollowedCircle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.FollowedCircleRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.FriendsListAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 好友列表
 * 
 * 
 */
public class FriendsListActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private Handler mHandler;
	private Context mContext;
	private GridView gridview;
	ResultModel.FollowedCircleListAPIResult result;
	private List<FollowedCircle> friendList;

	long circleId;
	private ProgressBar progressBar;
	public FriendsListAdapter friendAdapter;
	public ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendslist);
		mContext = this;
		mHandler = new Handler();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Long.valueOf throws a NumberFormatException if the "circleId" extra is missing or is not
		// numeric.
		circleId = Long.valueOf(getIntent().getStringExtra("circleId"));
		initview();
	}

	private void initview() {
		gridview = (GridView) findViewById(R.id.gridview);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		title = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(this);
		initData();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, HeHomeActivity.class);
				// position indexes friendList, which is the same list the adapter shows; it is
				// only set after a successful load. The receiving activity looks up the values by
				// these exact key strings.
				intent.putExtra("passpordId", friendList.get(position).PassportId);
				intent.putExtra("CircleId", circleId);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
	}

	private void initData() {
		title.setText("圈友列表");
		getDataFromServer();
	}

	// 数据
	private void getDataFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Offset 0 with a count of 100 fetches only the first 100 members; nothing here
				// requests a further page.
				result = FollowedCircleRepository.FindByCircleId(circleId,0, 100);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// When the call fails, a toast shows the server's message and the grid
						// keeps no adapter, so it stays empty.
						if (result.success) {
							friendList = result.data;
							friendAdapter = new FriendsListAdapter(mContext,
									friendList, imageLoader);
							gridview.setAdapter(friendAdapter);
						} else {
							showToast("加载失败：" + result.message);
						}
						// This runs in both branches, so the spinner never stays visible after the
						// reply arrives.
						progressBar.setVisibility(View.GONE);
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
}
