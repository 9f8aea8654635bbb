/*
 * Backs a list of Reward rows. getView inflates the thechartsadapter layout only when no row is
 * handed back for reuse, and keeps its child views in a ViewHolder stored as the view's tag. It
 * then copies Contents, NickName, RewardCount and Level into text views and picks a gender icon.
 * setDataList swaps the whole list and calls notifyDataSetChanged, so the attached list view asks
 * again for the count and the rows.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.Reward;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TheChartsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	List<Reward> rewardList;
	public ImageLoader imaglod;
	BaseActivity mActivity;

	public TheChartsAdapter(BaseActivity activity, Context context, List<Reward> rewardList, ImageLoader imaglod) {
		this.mContext = context;
		this.rewardList = rewardList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		mActivity = activity;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be built before data arrives. getItem
		// and getView have no such guard and rely on the list view asking only for positions below
		// this count.
		return rewardList == null ? 0 : rewardList.size();
	}

	@Override
	public Object getItem(int position) {
		return rewardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the reference is stored. Edits made later to the same list object appear on the next
	 * redraw that notifies the view.
	 */
	public void setDataList(List<Reward> rewardList) {
		this.rewardList = rewardList;
		notifyDataSetChanged();
	}

	static class ViewHolder {

		ImageView imagjubao, imag;
		TextView tvdengji, tvfuhao, tvjianjie, tvmingzi, tvnumber;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Reward reward = rewardList.get(position);
		final ViewHolder viewHolder;
		// Only a freshly inflated row looks up its child views. A reused convertView already
		// carries its ViewHolder in the tag set below, so the getTag cast relies on every row
		// having passed through this branch once.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.thechartsadapter, parent,
					false);
			viewHolder.tvdengji = (TextView) convertView
					.findViewById(R.id.tvdengji);
			viewHolder.tvfuhao = (TextView) convertView
					.findViewById(R.id.tvfuhao);
			viewHolder.tvjianjie = (TextView) convertView
					.findViewById(R.id.tvjianjie);
			viewHolder.tvmingzi = (TextView) convertView
					.findViewById(R.id.tvmingzi);
			viewHolder.tvnumber = (TextView) convertView
					.findViewById(R.id.tvnumber);
			viewHolder.imag = (ImageView) convertView
					.findViewById(R.id.imag);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		// String concatenation turns each value into text, so a null field prints as "null" and no
		// numeric value reaches the setText(int) overload, which reads a resource id.
		viewHolder.tvjianjie.setText(""+reward.Contents);
		viewHolder.tvmingzi.setText(""+reward.NickName);
		viewHolder.tvnumber.setText(""+reward.RewardCount);
		viewHolder.tvdengji.setText(""+reward.Level);
		// Only Gender equal to 1 gets the man icon; 0 or any other code gets the woman icon. Both
		// branches set an image, so a reused row never keeps the previous row's icon.
		if (1== reward.Gender) {

			viewHolder.imag.setImageResource(R.drawable.icon_sex_man);
				
		}else{
			viewHolder.imag.setImageResource(R.drawable.icon_sex_woman);
		}
			
		
		return convertView;
	}
}
