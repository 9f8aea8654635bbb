/*
 * Binds LocationVideo items to rows that have a banner sized to the full screen width and half its
 * height, a status label colored by video type, a view count, a title, a time and a share button.
 * Tapping share passes the element's share URL, title, content and picture to the hosting
 * BaseActivity through setShareUrl, then calls openController. The adapter therefore takes a
 * BaseActivity rather than a plain Context.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.LocationVideo;
import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlaceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Typed as BaseActivity because the share click calls its setShareUrl and openController.
	 */
	private BaseActivity mContext;
	List<LocationVideo> ADList;

	private int pageWidth;
	private int pageHeight;
	DisplayImageOptions options;
	public ImageLoader imaglod;

	public PlaceAdapter(BaseActivity context, List<LocationVideo> aDList, ImageLoader imaglod) {
		this.mContext = context;
		this.ADList = aDList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pageWidth = ScreenUtils.getScreenWidth(mContext);
		// Keeps a 2:1 banner, e.g. 1080 wide gives 540 tall.
		pageHeight = pageWidth / 2;
		this.options = Options.getListOptions6();
		this.imaglod = imaglod;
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
		final LocationVideo element = ADList.get(position);
		// A new row inflates otherfragmentlist and caches its six views; a recycled row reads the
		// holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.otherfragmentlist, parent, false);
			holder.imag_banner = (ImageView) convertView.findViewById(R.id.image_banner);
			holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_video_status);
			holder.tv_nuber = (TextView) convertView.findViewById(R.id.tv_reservation_number);
			holder.image_share = (ImageView) convertView.findViewById(R.id.image_share);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 布局动态设置 */
		RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
		// Replaces the banner's layout params on every bind with the screen-derived size, whatever
		// size the layout file gave it.
		holder.imag_banner.setLayoutParams(image_params);
		this.imaglod.displayImage("" + element.Banner, holder.imag_banner,options);
		holder.tv_zhuangtai.setText(element.VedioTypeText);
		holder.tv_nuber.setText(element.ViewCountText);
		// Values 1, 2 and 3 each map to their own fixed color; anything else is transparent so
		// recycled rows lose the old color.
		if (element.VedioTypeValue == 1) {
			holder.tv_zhuangtai.setBackgroundColor(Color.parseColor("#eb9600"));
		} else if (element.VedioTypeValue == 2) {
			holder.tv_zhuangtai.setBackgroundColor(Color.parseColor("#8360dd"));
		} else if (element.VedioTypeValue == 3) {
			holder.tv_zhuangtai.setBackgroundColor(Color.parseColor("#e760a2"));
		} else {
			holder.tv_zhuangtai.setBackgroundColor(Color.TRANSPARENT);
		}
		holder.tv_title.setText(element.Title);
		holder.tv_time.setText(element.LiveShortTimeText);
		// The listener is replaced on each bind and captures this row's element, so a recycled row
		// shares the right item.
		holder.image_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// An empty ShareContent falls back to ShareTitle and is written back onto the
				// element, so later taps see the title as content; e.g. content "" and title T
				// share T as both.
				if (element.ShareContent.length() == 0){
					element.ShareContent = element.ShareTitle;
				}
				// The share data is set on the activity first, and openController is called after
				// it.
				mContext.setShareUrl(element.ShareUrl, element.ShareTitle,element.ShareContent, element.SharePic);
				mContext.openController();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imag_banner,image_share;
		TextView tv_zhuangtai, tv_nuber, tv_title, tv_time;
	}
}
