/*
 * Shows friends grouped by the first character of their Code, with a letter header on the first
 * row of each group and an online-status label on every row. updateListView replaces the data, and
 * updateOnline stores the latest online list. Both then run checkOnLineStatus, which rewrites each
 * FriendInfo's OnLineStatus. updateOnline also patches the status text of on-screen rows directly
 * instead of rebinding them. Status is only recomputed once an online list has been supplied;
 * before that, OnLineStatus keeps whatever value it already had.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solderel.app.models.FanFriend;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.app.models.FriendInfo;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<FriendInfo> list = null;
	private List<FanFriend> onlinelist;
	private Context mContext;

	public ImageLoader imaglod;
	private DisplayImageOptions options;

	public SortAdapter(Context mContext, List<FriendInfo> list,
			ImageLoader imaglod) {
		this.mContext = mContext;
		this.list = list;
		this.imaglod = imaglod;
		options = Options.getListOptions2();
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param data
	 */
	public void updateListView(List<FriendInfo> data) {
		this.list = data;
		this.checkOnLineStatus();
		notifyDataSetChanged();
	}
	
	/**
	 * Each friend is first reset to the offline label, then matched by a linear scan of the online
	 * list. The first entry with the same id decides the result, and only an entry with Online
	 * true sets the online label. The cost is friends times online entries.
	 */
	void checkOnLineStatus(){
		if(this.list != null && this.list.size() > 0){
			if(onlinelist != null){
				for(FriendInfo fi : list){
					fi.OnLineStatus = "不在线";
					for(FanFriend ff : onlinelist){
						// Ids are compared as text, so a FriendPassportId of 42 matches a
						// PassportId of "42".
						if(String.valueOf(ff.FriendPassportId).equals(fi.PassportId)){
							if(ff.Online){
								fi.OnLineStatus = "在线";
							}
							break;
						}
					}
				}
			}
		}
	}
	
	public void updateOnline(ListView listView, List<FanFriend> onlinelist){
		this.onlinelist = onlinelist;
		this.checkOnLineStatus();
		for(int i=0;i<list.size();i++)
		{
			FriendInfo fi = list.get(i);
			int fpos = listView.getFirstVisiblePosition();
			// Maps a data index to a ListView child index, counting one header row. For example,
			// with a first visible position of 3, i = 5 gives child 3. Off-screen rows return null
			// and pick up their status at their next getView.
			int pos = (i+1)-fpos;//把header算进去
			View view =listView.getChildAt(pos);
			if(view !=null)
			{
				TextView tv = (TextView)view.findViewById(R.id.isshow);
				if(tv !=null)
				{
					tv.setText(fi.OnLineStatus);
				}
			}
		}
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final FriendInfo mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.isshow = (TextView) view.findViewById(R.id.isshow);
			viewHolder.imag = (RoundImage) view.findViewById(R.id.imag);
			viewHolder.bottomView = view.findViewById(R.id.view_bottom);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.Code);
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		final FriendInfo item = list.get(position);
		
		viewHolder.tvTitle.setText(this.list.get(position).Name);
		// 设置图片
		imaglod.displayImage(item.Avatar,
				viewHolder.imag, options);
		viewHolder.imag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent mIntent = new Intent(mContext, HeHomeActivity.class);
				// PassportId is held as a String and parsed for the extra, so it must be numeric
				// or parseLong throws NumberFormatException.
				mIntent.putExtra("passpordId", Long.parseLong(item.PassportId));
				mContext.startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		// 设置是否在线
		viewHolder.isshow.setText(item.OnLineStatus);
		return view;

	}



	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView isshow;
		RoundImage imag;
		View bottomView;
	}

	public int getSectionForPosition(int position) {
		return list.get(position).Code.charAt(0);
	}

	/**
	 * Scans from the top and returns the first index whose uppercased leading character equals the
	 * section, or -1 when none matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).Code;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
