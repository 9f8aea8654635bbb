/*
 * Lists reward records, one TrendReward per row, showing the nickname, the publisher's nickname,
 * the reward time and the gold value. A flag fixed in the constructor decides whether every amount
 * gets a leading minus sign, so the same adapter can show amounts either as deductions or as plain
 * values. Rows reuse a static ViewHolder stored in the view's tag.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.TrendReward;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRewardAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	public ImageLoader imaglod;
	List<TrendReward> incomeTrendRewards;
	/**
	 * Set once by the constructor; when true, every amount is shown with a leading minus.
	 */
	boolean isjian;
	BaseActivity mActivity;

	public MyRewardAdapter(BaseActivity activity, Context context,
			List<TrendReward> incomeTrendRewards ,ImageLoader imaglod,boolean isjian) {
		mContext = context;
		this.incomeTrendRewards = incomeTrendRewards;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod=imaglod;
		mActivity = activity;
		this.isjian = isjian;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return incomeTrendRewards == null ? 0 : incomeTrendRewards.size();
	}

	@Override
	public Object getItem(int position) {
		return incomeTrendRewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the backing list and rebinds the visible rows; the sign flag is kept.
	 */
	public void setDataList(List<TrendReward> incomeTrendRewards) {
		this.incomeTrendRewards = incomeTrendRewards;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        
		TrendReward trendReward = incomeTrendRewards.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myrewardadapter,
					parent, false);

			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.circleName = (TextView) convertView.findViewById(R.id.tv_circle_name);
			holder.rewardCount = (TextView) convertView.findViewById(R.id.tv_reward_count);
			holder.rewardTime = (TextView) convertView.findViewById(R.id.tv_reward_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.userName.setText(trendReward.NickName);
		// The view named for a circle shows the publisher's nickname from the reward.
		holder.circleName.setText(trendReward.PublisherNickName);
		holder.rewardTime.setText(trendReward.CreatedTimeText);
		// With a GoldValue of 5, a true flag shows -5 and a false flag shows 5. String.valueOf
		// makes sure setText receives text, not a resource id.
		if (isjian) {
			holder.rewardCount.setText("-"+String.valueOf(trendReward.GoldValue));
		}else{
			holder.rewardCount.setText(String.valueOf(trendReward.GoldValue));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView userName;
		TextView circleName;
		TextView rewardCount;
		TextView rewardTime;

	}
}
