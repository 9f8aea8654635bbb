/*
 * Lists users with an avatar, nickname, level text, gender icon and VIP badge, recycling row views
 * through a ViewHolder stored in the view tag. setDataList swaps in a new list and refreshes the
 * rows. An Activity is required because rows are inflated through its LayoutInflater.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.UserInfo;
import com.melnodor.zc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReservationUserListAdapter extends BaseAdapter {

	private Activity mContext;
	private List<UserInfo> reserveList;
	private ImageLoader imageLoader;
	
	public ReservationUserListAdapter(Activity context,List<UserInfo> reserveList) {
		mContext = context;
		this.reserveList = reserveList;
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserInfo userInfo = reserveList.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = mContext.getLayoutInflater().inflate(R.layout.item_reservation_user_list, parent,false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The last row gets the full-width divider and every other row the half-width one. For
		// example, with 3 users, rows 0 and 1 show the half-width divider and row 2 shows the
		// full-width one. Both views are set each time because rows are recycled.
		if(position == getCount()-1){
			holder.fullWidthDivider.setVisibility(View.VISIBLE);
			holder.halfWidthDivider.setVisibility(View.GONE);
		} else{
			holder.fullWidthDivider.setVisibility(View.GONE);
			holder.halfWidthDivider.setVisibility(View.VISIBLE);
		}
		
		holder.userName.setText(userInfo.NickName);
		holder.userLevel.setText(userInfo.UserLevelText);
		// Gender 0 picks the woman icon, and every other value, including unexpected ones, picks
		// the man icon.
		if(userInfo.Gender == 0){
			holder.sex.setImageResource(R.drawable.icon_sex_woman);
		}else{
			holder.sex.setImageResource(R.drawable.icon_sex_man);
		}
		
		if(userInfo.IsVIP){
			holder.vipIcon.setVisibility(View.VISIBLE);
		}else{
			holder.vipIcon.setVisibility(View.GONE);
		}
		// Clearing first stops a recycled row from briefly showing the previous user's avatar
		// while the new one loads.
		holder.userIcon.setImageDrawable(null);
		imageLoader.displayImage(userInfo.Avatar, holder.userIcon);
		
		return convertView;
	}

	@Override
	public int getCount() {
		return reserveList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setDataList(List<UserInfo> reserveList) {
		this.reserveList = reserveList;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		ImageView userIcon;
		ImageView sex;
		ImageView vipIcon;
		TextView userName;
		TextView userLevel;
		View fullWidthDivider;
		View halfWidthDivider;
		
		public ViewHolder(View view) {
			userIcon = (ImageView) view.findViewById(R.id.user_icon);
			sex = (ImageView) view.findViewById(R.id.sex);
			vipIcon = (ImageView) view.findViewById(R.id.image_vip);
			userName = (TextView) view.findViewById(R.id.user_name);
			userLevel = (TextView) view.findViewById(R.id.user_level);
			fullWidthDivider = view.findViewById(R.id.full_width_divider);
			halfWidthDivider = view.findViewById(R.id.divider_line);
		}
		
	}

}
