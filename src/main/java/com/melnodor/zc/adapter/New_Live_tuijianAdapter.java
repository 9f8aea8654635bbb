/*
 * Binds a list of ContentCount items to rows that show an image, a status label and a short text,
 * and makes the image open another screen. The fill type passed to the constructor picks the mode
 * in getView. Fill type 3 is a location mode that shows the logo, the name, and the name followed
 * by a fixed suffix. Any other value is a video mode that shows the banner, the title and the
 * item's type text. VedioTypeValue sets the label's background in both modes, and the click
 * listener reads the fill type and VedioTypeValue again to choose which activity to start and
 * which extras to pass.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.ContentCount;
import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.LiveDetailsActivity;
import com.melnodor.zc.activity.PlaceActivity;
import com.melnodor.zc.activity.ReservationDetailActivity;
import com.melnodor.zc.activity.VideoDetailActivity;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class New_Live_tuijianAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference as passed in; getCount treats null as empty, but getItem and getView index
	 * it directly.
	 */
	List<ContentCount> ADList;

	private int pageWidth;
	private int pageHeight;
	
	DisplayImageOptions options;
	public ImageLoader imaglod;
	/**
	 * Set once in the constructor; getView reads it on every bind and each click listener reads it
	 * again when the tap happens.
	 */
	private int FillType;

	public New_Live_tuijianAdapter(Context context, List<ContentCount> aDList, ImageLoader imaglod, int fillType) {
		this.mContext = context;
		this.ADList = aDList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pageWidth = ScreenUtils.getScreenWidth(mContext);
		// Derived from the screen width, e.g. 1080 pixels wide gives 360.
		pageHeight = pageWidth / 3;
		this.options = Options.getListOptions6();
		this.imaglod = imaglod;
		this.FillType = fillType;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final ContentCount element = ADList.get(position);
		// A new row inflates the layout and caches its four child views in a holder stored as the
		// tag; a recycled row reuses that holder, so every property set below must be set on each
		// call or the row keeps what the previous item left.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.new_live_tuijianadapter, parent,false);
			holder.imagtu = (ImageView) convertView.findViewById(R.id.imagtu);
			holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
			holder.tv_jianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
			holder.tv_zhibo_jianjie = (TextView) convertView.findViewById(R.id.tv_zhibo_jianjie);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Values 1, 2 and 3 each get their own fixed background color; any other value resets it
		// to transparent so a recycled row does not keep an old color.
		if (element.VedioTypeValue == 1) {
			holder.tv_zhuangtai.setBackgroundColor(Color.parseColor("#eb9600"));
		} else if (element.VedioTypeValue == 2) {
			holder.tv_zhuangtai.setBackgroundColor(Color.parseColor("#8360dd"));
		} else if (element.VedioTypeValue == 3) {
			holder.tv_zhuangtai.setBackgroundColor(Color.parseColor("#e760a2"));
		} else {
			holder.tv_zhuangtai.setBackgroundColor(Color.TRANSPARENT);
		}

		if (3 == FillType) {
			/** 影院图与简介模式 */
			this.imaglod.displayImage("" + ADList.get(position).Logo,holder.imagtu, options);
			holder.tv_zhuangtai.setText(ADList.get(position).Name);
			holder.tv_jianjie.setVisibility(View.INVISIBLE);
			holder.imagtu.setScaleType(ImageView.ScaleType.CENTER);
			// e.g. a Name of X shows as X followed by the fixed suffix.
			holder.tv_zhibo_jianjie.setText(element.Name + "直播中心");
			holder.tv_jianjie.setVisibility(View.GONE);
			holder.tv_zhibo_jianjie.setVisibility(View.VISIBLE);
		} else {
			// Hides the location-only text so a row recycled from fill type 3 does not keep
			// showing it.
			holder.tv_zhibo_jianjie.setVisibility(View.GONE);
			holder.imagtu.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.tv_jianjie.setText(element.Title);
			this.imaglod.displayImage("" + element.Banner, holder.imagtu, options);
			holder.tv_jianjie.setVisibility(View.VISIBLE);
			holder.tv_zhuangtai.setText(element.VedioTypeText);
		}
		// A new listener replaces the old one on each bind, so a recycled row's image always opens
		// the element bound now, which the listener captures as a final local.
		holder.imagtu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (FillType == 3) {
					// Location mode sends LocationId converted to a string under "locationId" and
					// Name under "title".
					Intent intent = new Intent(mContext,PlaceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("locationId", element.LocationId + "");
					bundle.putString("title", element.Name);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else { /** 1 预约 2 直播 3 视频 */
					// Types 1 and 3 put VedioId as a long under "Video id", type 2 puts it as a
					// string under "videoid", and any other value starts nothing.
					if (1 == element.VedioTypeValue) {
						Intent intent = new Intent(mContext,ReservationDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("Video id", element.VedioId);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} else if (2 == element.VedioTypeValue) {
						Intent in = new Intent();
						in.setClass(mContext,LiveDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("videoid", element.VedioId + "");
						in.putExtras(bundle);
						mContext.startActivity(in);
					} else if (3 == element.VedioTypeValue) {
						Intent in = new Intent(mContext,VideoDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("Video id", element.VedioId);
						in.putExtras(bundle);
						mContext.startActivity(in);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row so later binds skip findViewById.
	 */
	class ViewHolder {
		ImageView imagtu;
		TextView tv_zhuangtai, tv_jianjie;
		TextView tv_zhibo_jianjie;
	}
}
