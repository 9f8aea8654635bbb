/*
 * Supplies banner images for a horizontally scrolling view, each sized to the full screen width
 * and half that height. Each view loads the Banner's PictureUrl through the shared ImageLoader, or
 * shows a fixed drawable when the URL is null or empty.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solderel.app.models.Banner;
import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PosterGalleryAdapter extends BaseAdapter {
	List<Banner> ADList;
	Context mContext;
	int downX;
	/** 动态宽度 */
	private int pageWidth;
	/** 动态高度 */
	private int pageHeight;

	public ImageLoader imaglod;
	private DisplayImageOptions options;

	public PosterGalleryAdapter(Context cnt, List<Banner> aDList,ImageLoader imaglod) {
		this.mContext = cnt;
		this.ADList = aDList;
		pageWidth = ScreenUtils.getScreenWidth(cnt);
		// e.g. a 720-pixel screen gives 720 by 360 images.
		pageHeight = pageWidth / 2;
		this.imaglod = imaglod;
		this.options = Options.getListOptions6();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report 0 items.
		return ADList == null || ADList.size() == 0 ? 0 : ADList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int positon, View arg1, ViewGroup parent) {
		// The list is indexed directly, so position must be below getCount.
		final Banner element = ADList.get(positon);
		String imageName = element.PictureUrl;
		// Only a missing view is inflated, with no parent; there is no holder, so the image is
		// looked up on every bind.
		if (arg1 == null) {
			arg1 = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, null);
		}
		ImageView img = (ImageView) arg1.findViewById(R.id.home_img);
		/** 布局动态设置 */
		RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
		img.setLayoutParams(image_params);
		// A null or "" URL shows the fixed drawable instead of calling the loader.
		if (imageName != null && !"".equals(imageName)) {
			imaglod.displayImage(imageName, img, options);
		} else {
			img.setImageResource(R.drawable.xuanzhuan);
		}
		return arg1;
	}
}
