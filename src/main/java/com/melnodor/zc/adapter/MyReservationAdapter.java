/*
 * Lists the user's reservations, one BeSpeak per row. Each row shows the banner image, title,
 * reservation time and broadcast start time, plus a status image chosen by whether the item has
 * ended. getView inflates or recycles a row, binds it through a static ViewHolder and loads the
 * banner through the shared ImageLoader. A Handler from the caller is stored next to the list.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.BeSpeak;
import com.solderel.app.models.ResultModel;
import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyReservationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	List<BeSpeak> circleList;
	public ImageLoader imaglod;
	private DisplayImageOptions options;
	private Handler mHandler;

	/**
	 * The display options are read from Options.getListOptions2 once, here, and reused for every
	 * banner load.
	 */
	public MyReservationAdapter(Context context, List<BeSpeak> circleList,
			ImageLoader imaglod, Handler handler) {
		mContext = context;
		this.circleList = circleList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;

		options = Options.getListOptions2();
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return circleList == null ? 0 : circleList.size();
	}

	@Override
	public Object getItem(int position) {
		return circleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list and refreshes the rows; null shows nothing.
	 */
	public void setDataList(List<BeSpeak> circleList) {
		this.circleList = circleList;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		BeSpeak reservation = circleList.get(position);

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myreservationadapter,
					parent, false);

			holder.home_img = (RoundView) convertView
					.findViewById(R.id.home_img);
			holder.circleName = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.upgradeValue = (TextView) convertView
					.findViewById(R.id.tvchengzhang);
			holder.summary = (TextView) convertView
					.findViewById(R.id.tvjianjie);
			holder.level = (ImageView) convertView
					.findViewById(R.id.imagdengji);
			holder.cancelConcern = (TextView) convertView
					.findViewById(R.id.tv_cancel_concern);
			holder.imag_status = (ImageView) convertView
					.findViewById(R.id.imag_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The banner request runs on every bind, so a recycled row replaces the previous item's
		// image.
		imaglod.displayImage(reservation.Banner, holder.home_img, options);
		holder.circleName.setText(reservation.Title);
		// The reservation time and the start time are each shown after a fixed label prefix, as
		// plain concatenated text.
		holder.upgradeValue.setText("预约时间:" + reservation.CreatedTime);
		holder.summary.setText("开播时间:" + reservation.LiveTime);
		// Both branches set the image, so a recycled row never keeps another item's status. Ended
		// items get y_end and all others get y_subscribe.
		if (reservation.IsEnd) {
			holder.imag_status.setImageResource(R.drawable.y_end);
		}else {
			holder.imag_status.setImageResource(R.drawable.y_subscribe);
		}

		
		return convertView;
	}

	static class ViewHolder {
		RoundView home_img;
		TextView circleName;
		TextView summary;
		TextView upgradeValue;
		ImageView level;
		TextView cancelConcern;
		ImageView imag_status;
	}

	ResultModel.BooleanAPIResult bresult;
}
