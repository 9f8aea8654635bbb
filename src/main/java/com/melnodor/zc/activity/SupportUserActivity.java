/*
 * Loads the supporters of one crowdfunding project and shows them as an avatar-and-name grid;
 * tapping a cell opens that supporter's home screen. onCreate binds the views, then initData sets
 * up the image loader and starts getDataFromServer. getDataFromServer fetches on a worker thread
 * and hands the result back through mHandler to the UI thread. Only there is supportUsersList
 * assigned and the adapter attached, so the list is never read before a successful load.
 */
package com.melnodor.zc.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solderel.app.models.CrowdfundingSupport;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CrowdfundingRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class SupportUserActivity extends BaseActivity implements View.OnClickListener {

	private TextView title, back;
	private GridView supportUsers;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	protected Handler mHandler;
	private List<CrowdfundingSupport> supportUsersList;
	/**
	 * Written by the worker thread and read in the Runnable it posts, so the post orders the read
	 * after the write.
	 */
	ResultModel.CrowdfundingSupportListAPIResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_user);
		initview();
		initData();
	}

	private void initview() {
		title = ((TextView) findViewById(R.id.title));
		back = ((TextView) findViewById(R.id.back));
		back.setOnClickListener(this);
		supportUsers = (GridView) findViewById(R.id.gv_support_users);
		supportUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SupportUserActivity.this,HeHomeActivity.class);
	            // position indexes supportUsersList directly, which works because the adapter
	            // draws cells in list order; the extra key must be read back with this exact
	            // spelling.
	            intent.putExtra("passpordId", supportUsersList.get(position).PassportId);
	            startActivity(intent);  
	            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				
			}
		});
	}

	public void initData() {
		title.setText("支持人列表");
		options = Options.getListOptions2();
		// Created on the main thread in onCreate, so Runnables posted to it run on the UI thread
		// where views may be touched.
		mHandler = new Handler();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext())); // 因为内部要获取上下文

		// A colour value of 0 is fully transparent, so tapped cells show no highlight.
		supportUsers.setSelector(new ColorDrawable(0));
		getDataFromServer();
	}

	private void getDataFromServer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A missing extra yields null, which is passed on unchanged.
				String crowdfundingId = getIntent().getStringExtra("crowdfundingId");
				result = CrowdfundingRepository.GetSupportByCrowdfundingId(crowdfundingId, 0, Integer.MAX_VALUE);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Three outcomes: success with data fills the grid, success with null data
						// and any failure show a toast; an empty list gives an empty grid.
						if (result.success) {
							if (result.data == null) {
								showToast("加载失败：没有数据");
							} else {
								supportUsersList = result.data;
								fillData();

							}
						} else {
							showToast("加载失败：" + result.message);
						}

					}
				});

			}
		}).start();
	}

	private void fillData() {
		// A new adapter is built on each load, and it reads supportUsersList when it is called
		// rather than copying it.
		supportUsers.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CrowdfundingSupport supportUser = supportUsersList.get(position);
				ViewHolder viewHolder;
				// Recycled cells keep their ViewHolder in the tag, so findViewById runs only when
				// a cell is first inflated.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = View.inflate(getApplicationContext(), R.layout.item_support_user, null);
					viewHolder.userIcon = (RoundImage) convertView.findViewById(R.id.user_icon);
					viewHolder.username = (TextView) convertView.findViewById(R.id.tv_name);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Avatar and name are set on every bind so a recycled cell never shows the
				// previous user.
				imageLoader.displayImage(supportUser.Avatar, viewHolder.userIcon, options);
				viewHolder.username.setText(supportUser.NickName);
				return convertView;
			}

			@Override
			public long getItemId(int position) {

				return 0;
			}

			@Override
			public Object getItem(int position) {

				return null;
			}

			@Override
			public int getCount() {
				// Only the count and getView matter to the grid here; the click handler reads the
				// list itself, not getItem.
				return supportUsersList.size();
			}
		});
	}

	class ViewHolder {
		RoundImage userIcon;
		TextView username;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Only the back view is registered with this listener.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		}
	}
}
