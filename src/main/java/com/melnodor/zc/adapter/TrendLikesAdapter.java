/*
 * Shows up to three liker nicknames followed by one summary cell built from likeCount. The count
 * is held apart from the list, so it can be larger than the list, and setLikeCount updates it.
 * getCount and getView follow the same position rules: the first names fill the early cells, and
 * the cell at the list size, or at 3 when capped, holds the summary.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.TrendLiked;
import com.melnodor.zc.R;

import java.util.ArrayList;
import java.util.List;

public class TrendLikesAdapter extends BaseAdapter {
	private List<TrendLiked> SupportList = new ArrayList<TrendLiked>();
	private Context mContext;
	private int likeCount;

	public TrendLikesAdapter(Context context, ArrayList<TrendLiked> SupportList2, int like) {
		this.SupportList = SupportList2;
		this.mContext = context;
		this.likeCount = like;
	}
	public void setLikeCount(int like)
	{
		this.likeCount = like;
	}
	@Override
	public int getCount() {
		// Gives the number of names plus one summary cell, capped at four. A null or empty list
		// gives 0, 2 likers give 3 cells, and 5 likers give 4: three names and the summary.
		return SupportList == null||SupportList.size() == 0? 0 : SupportList.size()> 3 ? 4 : (SupportList.size() + 1);
	}

	@Override
	public Object getItem(int positon) {
		return null;
	}

	@Override
	public long getItemId(int positon) {
		return 0;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.hlistadapter, null);
		}
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
		TextView point = (TextView) convertView.findViewById(R.id.tv_point);
		// The position equals the list size when there are fewer than three names, and equals 3
		// when the list was capped, so either test finds the summary cell.
		if ((positon == SupportList.size()) || (positon == 3)) {
			// 最后一个 显示查看所有点赞的人
			tv1.setText("等" + likeCount + "人赞过");
		} else {
			tv1.setText(SupportList.get(positon).NickName);
		}
		// The separator text is blanked for the last name shown (size - 1, or position 2 when
		// capped) and for the summary cell, so nothing trails them.
		if (positon == (SupportList.size() - 1) ||(positon == 2) || (positon == SupportList.size()) || (positon == 3)) {
			point.setText(" ");
		}
		return convertView;
	}

}
