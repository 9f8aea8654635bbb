/*
 * Binds Order entries to my_orders_list_item rows through a ViewHolder stored in each row's tag,
 * and setDataList replaces the backing list and triggers a redraw. Each row shows the title, the
 * status text, a yuan-prefixed total and the creation time. It loads the preview image URL, with
 * default_image as both placeholder and fallback.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.melnodor.zc.R;
import com.ralravia.zc.model.Order;

import java.util.List;

/**
 * My orders (MyOrdersActivity, paid and unpaid tabs): one row per order with its picture, title,
 * state, total price and date.
 */
public class MyOrdersAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Order> dataList;

	public MyOrdersAdapter(Context context, List<Order> data) {
		this.dataList = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Null data means zero rows, so getView is never called without a list.
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<Order> dataList) {
		// The list is kept by reference, not copied, and passing null empties the view.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Order element = dataList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_orders_list_item, parent, false);
			holder = new ViewHolder();
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
			holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_title.setText(element.getTitle());
		holder.txt_subtitle.setText(element.getStatusText());
		// No number formatting is applied: the total's string form is appended to the yuan sign,
		// so a total of 12.5 shows as ¥12.5, not ¥12.50.
		holder.txt_price.setText("¥" + element.getTatalPrice());
		holder.txt_time.setText(element.getCreatedText());
		// Both branches set the image, so a recycled row never keeps another order's picture.
		// default_image shows while the URL is loading.
		if (!TextUtils.isEmpty(element.getPreview_img())) {
			UrlImageViewHelper.setUrlDrawable(holder.user_icon, element.getPreview_img(), R.drawable.default_image);
		} else {
			holder.user_icon.setImageResource(R.drawable.default_image);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView user_icon;
		TextView txt_title, txt_subtitle, txt_price, txt_time;
	}
}
