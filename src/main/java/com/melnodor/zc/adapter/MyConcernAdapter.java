/*
 * Lists followed users, each row showing nickname, avatar, gender icon, VIP badge, level and a
 * cancel-follow button. Tapping the button starts an unfollow request on a worker thread and
 * removes the row at once, without waiting for the result. Tapping the avatar opens HeHomeActivity
 * for that user. Rows are recycled through a ViewHolder in the view tag, and setDataList swaps the
 * list and redraws.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.FollowedFan;
import com.solderel.app.repositories.FollowedFanRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyConcernAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater; // 提供java代码来展开xml视图

	/**
	 * The list is kept by reference, so rows removed by the cancel button also disappear from the
	 * caller's list.
	 */
	public MyConcernAdapter(BaseActivity mActivity, Context context,
			List<FollowedFan> ADList, ImageLoader imaglod) {
		mContext = context;
		this.mFollowedFanList = ADList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = imaglod;
		this.mActivity = mActivity;
		options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
		return mFollowedFanList == null ? 0 : mFollowedFanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFollowedFanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<FollowedFan> followedFanList) {
		mFollowedFanList = followedFanList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		RoundImage userIcon;
		TextView userLevel;
		TextView userName;
		TextView cancelConcern;
		ImageView imageVIP;
		ImageView sex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final FollowedFan followedFan = mFollowedFanList.get(position);
		// The passport id is copied into a final local so that both click listeners capture this
		// row's id.
		final long fanPassportId = followedFan.FanPassportId;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myfansadapter, parent, false);

			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.cancelConcern = (TextView) convertView
					.findViewById(R.id.cancel_concern);
			viewHolder.userIcon = (RoundImage) convertView
					.findViewById(R.id.user_icon);
			viewHolder.imageVIP = (ImageView) convertView.findViewById(R.id.imag_vip);
			viewHolder.sex = (ImageView)convertView.findViewById(R.id.sex);
			viewHolder.userLevel = (TextView)convertView.findViewById(R.id.user_level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		viewHolder.userName.setText(followedFan.NickName); // 用户名字
		// Button text, color and background are reset on every bind, so a recycled row always
		// shows the cancel state.
		viewHolder.cancelConcern.setText("取消关注");
		viewHolder.cancelConcern
				.setTextColor(Color.parseColor("#ffffff"));
		viewHolder.cancelConcern
				.setBackgroundResource(R.drawable.back_xitongtime);
		
		
		// Gender 0 selects the female icon, and any other value selects the male icon.
		if(followedFan.Gender == 0){
			viewHolder.sex.setImageResource(R.drawable.icon_sex_woman);
		}else {
			viewHolder.sex.setImageResource(R.drawable.icon_sex_man);
		}
		viewHolder.cancelConcern.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Runs on its own thread so that the request stays off the UI thread.
						FollowedFanRepository.Cancel(fanPassportId);
					}
				}).start();
				// position was captured when this row was bound. notifyDataSetChanged rebinds the
				// remaining rows so their listeners pick up their new positions; for example,
				// after row 1 is removed, the old row 2 is rebound as row 1.
				mFollowedFanList.remove(position);
				notifyDataSetChanged();
			}
		});

		imageLoader.displayImage(followedFan.Avatar, viewHolder.userIcon,
				options);
		// isVIP 0 hides the badge and any other value shows it. Both branches set visibility so a
		// recycled view is reset.
		if (followedFan.isVIP == 0) {
			viewHolder.imageVIP.setVisibility(View.GONE);
		} else {
			viewHolder.imageVIP.setVisibility(View.VISIBLE);
		}
		
		viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				Intent mIntent = new Intent(mContext, HeHomeActivity.class);
				// The id goes in as a long under the key passpordId, so the receiving activity
				// must read a long extra with exactly that key.
				mIntent.putExtra("passpordId", fanPassportId);
				// mContext must be an Activity for the cast that sets the slide transition.
				mContext.startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		// The level indicator is set from followedFan.Level through SolderelUtils.setLevel.
		SolderelUtils.setLevel(viewHolder.userLevel, followedFan.Level);


		return convertView;
	}

	/**
	 * The list, image loader, activity and display options are declared here below the methods and
	 * are set by the constructor.
	 */
	List<FollowedFan> mFollowedFanList;

	public ImageLoader imageLoader; // 异步加载图片
	BaseActivity mActivity;
	private DisplayImageOptions options;

}
