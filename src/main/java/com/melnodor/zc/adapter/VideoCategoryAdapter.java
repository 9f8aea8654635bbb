/*
 * Binds Category items through the shared CommonAdapter, whose convert fills one row's ViewHolder.
 * convert sets the status label, plus a count and background color chosen by VedioTypeValue, and
 * fills the title and time. It sizes the banner height from the screen width times BannerScale
 * before loading it, and wires the share button to the hosting Base2Activity's share panel.
 */
package com.melnodor.zc.adapter;

import android.view.View;
import android.widget.ImageView;

import com.solderel.app.models.Category;
import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.global.CommonAdapter;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.global.ViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoCategoryAdapter extends CommonAdapter<Category> {

	/**
	 * Values compared against VedioTypeValue in convert. They choose both the status background
	 * and which count text is shown.
	 */
	public static final int VIDEO_STATUS_RESERVING = 1;
	public static final int VIDEO_STATUS_LIVE = 2;
	public static final int VIDEO_STATUS_OVER = 3;

	private Base2Activity mActivity;

	public VideoCategoryAdapter(Base2Activity context, List<Category> datas,
			int layoutId) {
		super(context, datas, layoutId);
		this.mActivity = context;
	}

	@Override
	public void convert(ViewHolder holder, final Category category, int position) {

		holder.setText(R.id.tv_video_status, category.VedioTypeText);
		// Reserving shows BeSpeakCountText with "人" appended, while live and over show
		// ViewCountText with "次". Any other value leaves both the count text and the background
		// untouched.
		switch (category.VedioTypeValue) {
		case VIDEO_STATUS_RESERVING:
			holder.setText(R.id.tv_reservation_number,
					category.BeSpeakCountText + "人");
			holder.setBackgroundRes(R.id.tv_video_status,
					R.color.bg_video_reserving);
			break;
		case VIDEO_STATUS_LIVE:
			holder.setText(R.id.tv_reservation_number,
					category.ViewCountText + "次");
			holder.setBackgroundRes(R.id.tv_video_status,
					R.color.bg_video_live);
			break;
		case VIDEO_STATUS_OVER:
			holder.setText(R.id.tv_reservation_number,
					category.ViewCountText + "次");
			holder.setBackgroundRes(R.id.tv_video_status,
					R.color.bg_video_over);
			break;
		default:
			break;
		}
		holder.setText(R.id.tv_title, category.Title);
		holder.setText(R.id.tv_time, category.LiveTimeText);

		ImageView image = (ImageView) holder.getView(R.id.image_banner);
		// The height follows the width. For example, a 1080 px screen and BannerScale 0.5 give a
		// 540 px banner, and the int cast truncates any fraction. The value is written into the
		// view's existing LayoutParams, which the layout must already supply.
		image.getLayoutParams().height = (int) (ScreenUtils
				.getScreenWidth(mActivity) * category.BannerScale);
		ImageLoader.getInstance().displayImage(category.Banner, image,
				Options.getListImageOptions());
		// The listener captures this row's category, so the share panel always receives the URL,
		// title, content and picture of the item the row currently shows.
		holder.setOnClickListener(R.id.image_share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				mActivity.openSharePannel(category.ShareUrl, category.ShareTitle, category.ShareContent, category.SharePic);
			}
		});

	}
}
