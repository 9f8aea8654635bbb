/*
 * Binds a list of VideoModels to rows, each showing the item's title and short live-time text
 * beside a play icon. The row at position 0 is highlighted with a playback icon and purple text,
 * and every other row gets the plain play icon and grey text. Callers replace the data through
 * setDataList, which redraws the whole view.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.VideoModels;
import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Heng_Adapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater; 
	List<VideoModels> ADList;
	public ImageLoader imaglod;  // 异步加载图片
	private DisplayImageOptions options;
	public Heng_Adapter(Context mContext, List<VideoModels> ADList,
			ImageLoader imaglod){
		this.mContext=mContext;
		this.ADList=ADList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		options = Options.getListOptions2();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown before data arrives.
		return ADList == null ? 0 : ADList.size();
	}

	@Override
	public Object getItem(int position) {
		return ADList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<VideoModels> ADList) {
		this.ADList = ADList;
		notifyDataSetChanged();
	}


	/**
	 * Holds the child views found once per inflated row; it is stored as the view's tag so
	 * recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		RoundImage imagview;
		TextView tv_jianjie;
		ImageView imag_play;
		TextView tv_time;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoModels element  = ADList.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.heng_adapter, parent, false);
			viewHolder.imag_play=(ImageView) convertView.findViewById(R.id.imag_play);
			viewHolder.imagview = (RoundImage)convertView.findViewById(R.id.imag_user);
			viewHolder.tv_jianjie=(TextView) convertView.findViewById(R.id.tv_jianjie);
			viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the icon and both text colors because a recycled row may have shown
		// position 0 before. For example, if the old first row is reused at position 3, it goes
		// back to grey with the play icon.
		if(position==0){
			viewHolder.imag_play.setImageResource(R.drawable.btn_playback);
			viewHolder.tv_jianjie.setTextColor(Color.parseColor("#7d04e4"));
			viewHolder.tv_time.setTextColor(Color.parseColor("#7d04e4"));
		}else{
			viewHolder.imag_play.setImageResource(R.drawable.btn_play);
			viewHolder.tv_jianjie.setTextColor(Color.parseColor("#b9b9b9"));
			viewHolder.tv_time.setTextColor(Color.parseColor("#b9b9b9"));
		}
		viewHolder.tv_jianjie.setText(element.getTitle());
		viewHolder.tv_time.setText(element.getLiveShortTimeText());
		return convertView;
	}

}
