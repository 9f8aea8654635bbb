/*
 * Lists VideoModels as banner cards. getView reuses or inflates the videoadapter layout through a
 * ViewHolder, loads the banner, shows the title and view count, and sets a status badge from
 * getVedioTypeValue. It also attaches a click listener to imag_yin that opens a detail screen for
 * types 2 and 3. A fresh listener capturing the row's element is set on every bind, so a reused
 * view opens the video it currently shows. setDataList replaces the list and notifies observers.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.VideoModels;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.LiveDetailsActivity;
import com.melnodor.zc.activity.VideoDetailActivity;
import android.support.v4.app.FragmentActivity;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	List<VideoModels> ADList;
	public ImageLoader imaglod;
	FragmentActivity mActivity;
	private DisplayImageOptions options;
	public VideoAdapter(FragmentActivity activity, Context context, List<VideoModels> AdLisst, ImageLoader imaglod) {
		this.mContext = context;
		this.ADList = AdLisst;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		mActivity = activity;
		// Fetched once and shared by every banner load in getView.
		options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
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

	public void setDataList(List<VideoModels> videos) {
		this.ADList = videos;
		notifyDataSetChanged();
	}

	class ViewHolder {

		ImageView imag_banner,imag_status,imag_play,imag_yin;
		TextView tv_jianjie, tv_renshu;


	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VideoModels element = ADList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.videoadapter, parent,false);
			viewHolder.imag_banner= (ImageView) convertView.findViewById(R.id.imag_banner);
			viewHolder.imag_status= (ImageView) convertView.findViewById(R.id.imag_status);
			viewHolder.imag_play= (ImageView) convertView.findViewById(R.id.imag_play);
			viewHolder.imag_yin= (ImageView) convertView.findViewById(R.id.imag_yin);
			viewHolder.tv_jianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
			viewHolder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_renshu);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // Loaded on every bind, so a reused card asks for this row's banner and not the previous
        // one.
        imaglod.displayImage(element.getBanner(),viewHolder.imag_banner,options);
        viewHolder.tv_jianjie.setText(element.getTitle());
        viewHolder.tv_renshu.setText(""+element.getViewCount());
        // Type 2 gets the tab_direct_seeding badge and type 3 gets tab_finish_35. Every other
        // value clears the drawable, so a reused row does not keep the previous row's badge.
        if (2==element.getVedioTypeValue()) {
        	viewHolder.imag_status.setImageResource(R.drawable.tab_direct_seeding);
		}else if (3== element.getVedioTypeValue()) {
			viewHolder.imag_status.setImageResource(R.drawable.tab_finish_35);
		}else {
			viewHolder.imag_status.setImageDrawable(null);
		}
        // Each bind replaces the listener left by whichever row last used this view. The captured
        // element is declared final, which the anonymous class needs in order to read it.
        viewHolder.imag_yin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The click is passed to NBSEventTrace first, so it is recorded whichever branch
				// follows.
				NBSEventTrace.onClickEvent(view);
				// Type 2 opens LiveDetailsActivity with the id as a string under "videoid". Type 3
				// opens VideoDetailActivity with the id as a long under "Video id". The receiving
				// screens must read these exact keys and types, and any other type ignores the
				// tap.
				if (2== element.getVedioTypeValue()) {
					Intent in = new Intent();    
		            in.setClass(mContext,LiveDetailsActivity.class); 
		            Bundle bundle=new Bundle();
		            bundle.putString("videoid", ""+element.getVedioId());
		            in.putExtras(bundle);
		    	    mContext.startActivity(in);
				} else if (3== element.getVedioTypeValue()) {
						Intent in = new Intent(mActivity,VideoDetailActivity.class); 
						Bundle bundle=new Bundle();
						bundle.putLong("Video id", element.getVedioId());
						in.putExtras(bundle);
				        mContext.startActivity(in);   
		           }
			}
		});
		return convertView;
	}

	
}
