/*
 * Shows gift entries in a grid, each cell with the gift's image, name and coin price. The list
 * starts empty and is replaced by set, which triggers a redraw. getView inflates a fresh cell on
 * every call instead of reusing convertView.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import bratetix.model.PresentAdapter;

public class LiWuDialogAdapter extends BaseAdapter{

	private Context mContext;
	private List<PresentAdapter.Gift> mList;
	public ImageLoader imaglod;  // 异步加载图片
	private DisplayImageOptions options;
	public LiWuDialogAdapter(
			Context mContext,ImageLoader imaglod 
			)
	{
		this.mContext= mContext;
		mList=new ArrayList<PresentAdapter.Gift>();
		this.imaglod = imaglod;
		options = Options.getListOptions3();
	}
	
	/**
	 * Keeps the caller's list by reference, so later changes to that list appear on the next
	 * redraw.
	 */
	public void set(List<PresentAdapter.Gift> list)
	{
		mList =list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PresentAdapter.Gift gift=mList.get(position);
		View view =LayoutInflater.from(mContext).inflate(R.layout.liwudialogadapter, null);
		ImageView gimage=(ImageView)view.findViewById(R.id.gift_grid_image);
		// One specific gift URL is shown from a bundled drawable instead of being fetched. Every
		// other URL goes through the image loader with the list options.
		if("http://cdn.example/static_data/gift/gift_9.png".equals(gift.mResUrl)){
			gimage.setImageResource(R.drawable.gift_9);
		}else{
			imaglod.displayImage(gift.mResUrl, gimage, options);
		}
		TextView gname=(TextView)view.findViewById(R.id.gift_grid_name);
		gname.setText(gift.mName);
		TextView gprise=(TextView)view.findViewById(R.id.gift_grid_price);
		// The price follows a label meaning gold coins, so a price of 10 reads as that label
		// followed by 10.
		gprise.setText("金币："+gift.mPrice);
		return view;
	}

}
