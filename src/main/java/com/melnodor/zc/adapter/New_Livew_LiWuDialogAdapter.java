/*
 * Binds a list of Gift items to grid or list cells that show each gift's image and its price
 * followed by a fixed suffix. Images load through the ImageLoader the caller passes in, using the
 * options from Options.getListOptions2. Each inflated cell caches its views in a ViewHolder stored
 * as the view's tag.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.Gift;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class New_Livew_LiWuDialogAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference; a null list reports zero items, but getView indexes it directly.
	 */
	List<Gift> rewardList;
	BaseActivity mActivity;
	public ImageLoader imaglod;
	private DisplayImageOptions options;
	public New_Livew_LiWuDialogAdapter(Context context, List<Gift> aLIst,ImageLoader imaglod) {
		this.mContext = context;
		this.rewardList = aLIst;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Gift reward = rewardList.get(position);
		// Only a new cell inflates the layout and looks up its views; a recycled cell gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.new_livew_liwudialogadapter, parent,false);
			holder.imaguser = (ImageView) convertView.findViewById(R.id.imaguser);
			holder.jiage = (TextView) convertView.findViewById(R.id.jiage);
			holder.rela_item = (RelativeLayout) convertView.findViewById(R.id.rela_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Image and price are set on every call so a recycled cell never shows the previous gift.
		this.imaglod.displayImage(reward.Image, holder.imaguser, options);
		// e.g. a Price of 10 shows as 10 followed by the fixed suffix.
		holder.jiage.setText(reward.Price+"金币");
		return convertView;
	}

	class ViewHolder {
		ImageView imaguser;
		TextView jiage;
		RelativeLayout rela_item;
	}

}
