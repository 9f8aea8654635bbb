/*
 * Binds a list of VideoModels to list rows, one inflated viewinghistoryadapter row per item. The
 * host passes in the list, a shared ImageLoader and a flag, and can swap the list later through
 * setDataList, which asks the list to redraw. getView reuses rows through a ViewHolder kept as the
 * view tag. It fills in the text and image, styles the divider by position, and makes the circle
 * name open StarHomeActivity. The isshowtext flag is fixed at construction and picks which time
 * text every row shows.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VideoModels;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewingHistoryAdapter extends BaseAdapter {
	private Context mContext;  
    private LayoutInflater mInflater;
    List<VideoModels>circleList;
    private Handler mHandler;
    boolean isshowtext;
   ResultModel.BooleanAPIResult bresult;
   public ImageLoader imaglod;
   private DisplayImageOptions options;//默认图片设置
   /**
    * The inflater comes from the context's system service, and the image options are fetched once
    * here and reused for every image load.
    */
   public ViewingHistoryAdapter(Context context,List<VideoModels>circleList,ImageLoader imaglod,Handler handler,boolean isshowtext){
	   this.mContext=context;
	   this.circleList=circleList;
	   this.mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   this.imaglod=imaglod;
	   this.options=Options.getListOptions2();
	   this.mHandler=handler;
	   this.isshowtext=isshowtext;
   }

   public int getCount()
   {
     // A null list counts as empty, so no rows are drawn instead of failing.
     return circleList == null ? 0 : circleList.size();
   }

	@Override
	public Object getItem(int position) {
		// Unlike getCount there is no null check, so position must lie in 0..getCount()-1.
		return circleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if the list is reordered.
		return position;
	}
	/**
	 * The given list is kept by reference, not copied.
	 */
	public void setDataList(List<VideoModels> dataList) {
		this.circleList = dataList;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		 final VideoModels video = circleList.get(position);
			// A new row inflates its layout and caches each child lookup in a ViewHolder; a
			// recycled row takes the holder back from its tag, so findViewById runs once per row
			// view.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = mInflater.inflate(R.layout.viewinghistoryadapter, parent,false);
				
				holder.home_img=(RoundView) convertView.findViewById(R.id.home_img);
				holder.circleName=(TextView) convertView.findViewById(R.id.tv_name);
				holder.tvchengzhang=(TextView) convertView.findViewById(R.id.tvchengzhang);
				holder.tvjianjie=(TextView) convertView.findViewById(R.id.tvjianjie);
				holder.tv_creat_time  =(TextView) convertView.findViewById(R.id.tv_creat_time);
				holder.tv_start=(TextView) convertView.findViewById(R.id.tv_start);
				holder.imag_kaibo =(ImageView) convertView.findViewById(R.id.imag_kaibo);
				holder.halfDivider = convertView.findViewById(R.id.half_divider_line);
				holder.fullDivider = convertView.findViewById(R.id.full_width_divider);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Only the last row gets the full-width divider: with 5 items, position 4 shows it and
			// positions 0 to 3 show the half divider. Both branches set both views because a
			// recycled row still carries the previous row's state.
			if(position == getCount()-1) {
				holder.halfDivider.setVisibility(View.GONE);
				holder.fullDivider.setVisibility(View.VISIBLE);
			} else {
				holder.halfDivider.setVisibility(View.VISIBLE);
				holder.fullDivider.setVisibility(View.GONE);
			}
			
			 imaglod.displayImage(video.getCircleLogo(), holder.home_img, options);
			 holder.circleName.setText(video.getTitle());
			 holder.tvchengzhang.setText(String.valueOf(video.getViewCount()));
			 holder.tvjianjie.setText(String.valueOf(video.getCommentCount()));
			 holder.tv_start.setText(video.getCircleName());
			 // A new listener replaces the recycled row's old one on every bind, so a click always
			 // uses this row's captured video.
			 holder.tv_start.setOnClickListener(new View.OnClickListener() {
			 @Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intent = new Intent(mContext, StarHomeActivity.class);
					// The circle id is sent as a string by joining it to an empty string.
					intent.putExtra("CircleId", ""+video.getCircleId());
					mContext.startActivity(intent);
				}

			});
			 if(isshowtext){
				 holder.tv_creat_time.setText(video.getViewTimeText());
			 }else{
				 holder.tv_creat_time.setText(video.getLiveTime());
			 }
			 //类型为 2 时隐藏播放图标和评论数
			 if(2==video.getVedioTypeValue()){
				 holder.imag_kaibo.setVisibility(View.INVISIBLE);
				 holder.tvjianjie.setVisibility(View.INVISIBLE);
			 }else{
				 holder.imag_kaibo.setVisibility(View.VISIBLE); 
				 holder.tvjianjie.setVisibility(View.VISIBLE);
			 }
			 
			 
			return convertView;
	}
	/**
	 * Holds the row's child views found once at inflation.
	 */
	static class ViewHolder {
		TextView circleName;
		TextView tvchengzhang;
		TextView tvjianjie;
		TextView tvname;
		TextView tv_creat_time;
		TextView tv_start;
		ImageView imag_kaibo;
		RoundView home_img;
		View halfDivider;
		View fullDivider;
	}
}
