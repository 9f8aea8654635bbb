/*
 * Lays out image URLs in a GridView. The constructor picks the column count and a square cell
 * width from the number of URLs and applies both to the grid. getCount pads some counts with blank
 * cells and records their positions in mBlankItemIndex. getView then either loads a URL through
 * the ImageLoader singleton or clears the cell to white. getView depends on getCount having run
 * for the current list, because that call rebuilds the blank positions.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrendPictureAdapter extends BaseAdapter {
	private final List<String> mImageUrlList;

	private int columnWidth;
	private Context mContext;
	private ImageLoader mImageLoader;

	public List<Integer> mBlankItemIndex = new ArrayList<Integer>();

	public TrendPictureAdapter(Context context, List<String> imageUrlList,
			GridView gridView) {
		super();
		this.mImageUrlList = imageUrlList;
		this.mContext = context;
		this.mImageLoader = ImageLoader.getInstance();
		int columnNum = 0;
		columnWidth = 0;
		int horizontalSpacing = (int)context.getResources().getDimension(R.dimen.grid_trend_horizontal_spacing);
		// The screen width minus the gaps between columns is split evenly, with integer division.
		// With a 1080 px screen and 10 px spacing, 2 or 4 images give (1080-10)/2 = 535, and 3 or
		// any count above 4 gives (1080-20)/3 = 353. One image spans the full width. No images, or
		// a null list, leaves 0 columns and width 0.
		if (imageUrlList != null)
			switch (imageUrlList.size()) {
			case 0:
				break;
			case 1:
				columnWidth = ScreenUtils.getScreenWidth(context);
				columnNum = 1;
				break;
			case 2:
			case 4:
				columnWidth = (ScreenUtils.getScreenWidth(context) - horizontalSpacing) / 2;
				columnNum = 2;
				break;
			default:
				columnWidth = (ScreenUtils.getScreenWidth(context) - 2 * horizontalSpacing) / 3;
				columnNum = 3;
				break;
			}
		gridView.setNumColumns(columnNum);
		gridView.setColumnWidth(columnWidth);
	}

	@Override
	public int getCount() {

		// The starting 9 is always overwritten: a null list gives 0, and every switch branch sets
		// its own size.
		int size = 9;
		if (mImageUrlList == null) {
			size = 0;
		} else {
			// Rebuilt on every call, so it matches the current list. For example, 7 images leave
			// two padded cells, recorded as positions 7 and 8, and 5 images leave one, at position
			// 5.
			mBlankItemIndex.clear();
			int imageUrlSize = mImageUrlList.size();
			// pad odd layouts with blank cells so the grid stays rectangular
			switch (imageUrlSize) {
			case 5:
				size = 6;
				mBlankItemIndex.add(5);
				break;
			case 7:
				size = 9;
				mBlankItemIndex.add(7);
				mBlankItemIndex.add(8);
				break;
			case 8:
				size = 9;
				mBlankItemIndex.add(8);
				break;
			default:
				size = mImageUrlList.size();
				break;
			}

		}

		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);

			// Cells are square at the width computed in the constructor. Only new views get these
			// params here; reused views keep the ones they were given when created.
			imageView
					.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		
		// Blank positions lie past the end of the URL list, so they must be caught before
		// mImageUrlList.get, which would throw for them. Nulling the bitmap stops a reused cell
		// from showing an older image.
		if (mBlankItemIndex.contains(position)) {
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.color.white);
		}else {
			String url = mImageUrlList.get(position);
			mImageLoader.displayImage(url, imageView, Options.getListImageOptions());			
		}

		return imageView;
	}

	@Override
	public Object getItem(int position) {
		// Valid only below the URL count; the padded blank positions have no item.
		return mImageUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
