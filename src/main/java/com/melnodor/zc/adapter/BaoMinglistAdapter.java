/*
 * Binds a list of BaoList records to rows of the baominglistadapter layout, one row per record,
 * showing the avatar, name, mobile and voucher. Rows are recycled through a ViewHolder stored as
 * the view's tag. setDataList swaps the whole list and asks the list view to redraw.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.BaoList;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BaoMinglistAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	public ImageLoader imaglod;
	BaseActivity mActivity;
	List<BaoList> ADList;
	/**
	 * Display settings from Options.getListOptions2, applied to every avatar load in getView.
	 */
	private DisplayImageOptions options;

	public BaoMinglistAdapter(Context context, List<BaoList> ADList,ImageLoader imaglod) {
		this.mContext = context;
		this.ADList = ADList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod=imaglod;
		options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter built with null shows no rows until
		// setDataList supplies one.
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

	public void setDataList(List<BaoList> dataList) {
		// Stores the caller's list reference without copying it, so later changes to that list
		// appear after the next notify.
		this.ADList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final BaoList element = this.ADList.get(position);
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.baominglistadapter, parent, false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tvma = (TextView) convertView.findViewById(R.id.tvma);
			holder.user_icon = (RoundImage) convertView.findViewById(R.id.user_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		imaglod.displayImage(element.Avatar, holder.user_icon, options);
		holder.tv_name.setText(element.Name);
		// Appending "" turns the value into a String, so setText shows it as text even when the
		// field is numeric, instead of taking an int as a resource id.
		holder.tv_phone.setText(element.Mobile + "");
		holder.tvma.setText(element.Voucher + "");
		
		return convertView;
	}

	class ViewHolder {
		TextView tvma;
		TextView tv_name;
		TextView tv_phone;
		RoundImage user_icon;
	
	}

	
}
