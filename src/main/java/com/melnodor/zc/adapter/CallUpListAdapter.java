/*
 * Binds CallTogether entries to rows of the calluplistadapter layout: banner image, title, joined
 * versus expected count, address, formatted activity time and circle name. Tapping the circle name
 * opens StarHomeActivity for that entry's circle. Tapping the share icon hands the entry's share
 * fields to TrendAdapter.share. Rows are recycled through a static ViewHolder kept as the view's
 * tag, and setDataList replaces the backing list and triggers a redraw.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.CallTogether;
import com.solderel.libs.utils.DateUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import android.support.v4.app.FragmentActivity;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 征集令
 */
public class CallUpListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public ImageLoader imaglod;
	List<CallTogether> mDataList;
	private DisplayImageOptions options;
	FragmentActivity mActivity;

	/**
	 * Needs the screen's activity, because rows share through it (see TrendAdapter.share), start
	 * activities and call overridePendingTransition.
	 */
	public CallUpListAdapter(FragmentActivity activity,
			List<CallTogether> mDataList, ImageLoader imaglod) {
		this.mDataList = mDataList;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		mActivity = activity;
		options = Options.getListImageOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested until setDataList supplies data.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<CallTogether> dataList) {
		this.mDataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Read before any view work so that both click listeners below can capture the entry for
		// this position.
		final CallTogether element = this.mDataList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.calluplistadapter, parent,
					false);
			holder.tvjianjie = (TextView) convertView
					.findViewById(R.id.tvjianjie);
			holder.tvnumber1 = (TextView) convertView
					.findViewById(R.id.tvnumber1);
			holder.tvnumber2 = (TextView) convertView
					.findViewById(R.id.tvnumber2);
			holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
			holder.tvadress = (TextView) convertView
					.findViewById(R.id.tvadress);
			holder.tvstart = (TextView) convertView
					.findViewById(R.id.tvstart);
			holder.imagshre = (ImageView) convertView
					.findViewById(R.id.imagshre);
			holder.iamgbag = (ImageView) convertView
					.findViewById(R.id.iamgbag);
			holder.rela = (RelativeLayout) convertView
					.findViewById(R.id.rela);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image loader is asked on every bind, recycled rows included, so a reused row shows
		// this entry's banner instead of the previous entry's.
		imaglod.displayImage(element.BannerUrl,holder.iamgbag, options);
		holder.tvjianjie.setText(element.Title);
		// With JoinCount 12 and ExpectNumber 30 the two views read "12" and "/ 30".
		holder.tvnumber1.setText(element.JoinCount+"");
		holder.tvnumber2.setText("/ "+element.ExpectNumber);
		holder.tvadress.setText("地点:"+element.Address);
		holder.tvtime.setText("时间:"+DateUtil.formatDateTime(element.ActivityTime));
		holder.tvstart.setText(element.CircleName);
		// Listeners are set again on every bind because a recycled row still holds the listener,
		// and so the captured element, of the entry it showed before.
		holder.tvstart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent(mActivity, StarHomeActivity.class);
				// CircleId is passed as a String built by concatenation, not as a numeric extra.
				intent.putExtra("CircleId", element.CircleId+"");
				mActivity.startActivity(intent);
				// The slide animation is requested right after startActivity, which is when
				// overridePendingTransition applies to the new screen.
				mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		holder.imagshre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				TrendAdapter.share(mActivity, element.ShareUrl, element.ShareTitle, element.ShareContent, element.SharePic);
			}
		});
		return convertView;
	}

	/**
	 * A static nested class, so a holder keeps no reference to the adapter instance; one holder is
	 * created per inflated row.
	 */
	static class ViewHolder {
		RelativeLayout rela;
		TextView tvjianjie;
		TextView tvnumber1;
		TextView tvnumber2;
		TextView tvtime;
		TextView tvadress;
		TextView tvstart;
		LinearLayout lindashang;
		LinearLayout linxihuan;
		ImageView imagjubao;
		ImageView iamgbag;
		ImageView imagshre;
		ImageView fenxiang;

	}


}
