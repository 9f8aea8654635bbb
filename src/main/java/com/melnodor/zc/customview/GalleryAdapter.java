/*
 * Feeds a Gallery one ImageView per picture address. It reuses the views the Gallery hands back
 * and lets the given ImageLoader fill each one from its address.
 */
package com.melnodor.zc.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Gallery pages of a list of picture addresses, each picture filling its page.
 */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> images;
	private final ImageLoader imageLoader;

	public GalleryAdapter(Context context, List<String> images, ImageLoader imageLoader) {
		this.context = context;
		this.images = images;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// A null list shows no pages.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The params are Gallery.LayoutParams because the Gallery is the parent. MATCH_PARENT
			// both ways with CENTER_CROP makes the picture cover the whole page, cropping whatever
			// overflows.
			image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		// A reused view is given the current position's address on every call.
		imageLoader.displayImage(images.get(position), image);
		return image;
	}
}
