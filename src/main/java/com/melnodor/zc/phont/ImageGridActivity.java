/*
 * Lets the user choose pictures from one folder's list, passed in the intent, to add to the shared
 * pick list of the trend being written. Selection lives on each ImageItem's isSelected flag: the
 * grid adapter draws a mark from it, and the button label shows how many are set. Both the tap
 * check and the finish loop count the paths already in CreateTrendBitmaps.drr against MAX.
 */
package com.melnodor.zc.phont;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodor.zc.R;
import com.melnodor.zc.app.models.ImageItem;

import java.util.List;

/**
 * The pictures of one album folder (GetSysAlbumActivity.EXTRA_IMAGE_LIST). Tapping a picture
 * selects or unselects it; the finish button adds the selected paths to CreateTrendBitmaps.drr,
 * which holds at most MAX pictures, and closes the album screens.
 */
public class ImageGridActivity extends Activity {

	/**
	 * Same cap as CreateTrendBitmaps.MAX, kept as its own constant here.
	 */
	public static final int MAX = 9;

	List<ImageItem> dataList;
	GridView gridView;
	TextView bt;
	ImageGridAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_activity_image_grid);
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				GetSysAlbumActivity.EXTRA_IMAGE_LIST);

		findViewById(R.id.back_imgId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt = (TextView) findViewById(R.id.bt);
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				// Only a new selection is checked; unselecting always goes through. With 7 paths
				// already in drr and 2 selected here, 7 + 2 = 9 reaches MAX and the tap is
				// refused.
				if (!item.isSelected && CreateTrendBitmaps.drr.size() + selectedCount() >= MAX) {
					Toast.makeText(ImageGridActivity.this, "最多选择" + MAX + "张图片",
							Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ImageItem item : dataList) {
					// The size check stops adding once drr holds MAX paths, taking selected items
					// in list order.
					if (item.isSelected && CreateTrendBitmaps.drr.size() < MAX) {
						CreateTrendBitmaps.drr.add(item.imagePath);
					}
				}
				// Closes the folder screen as well as this one.
				if (GetSysAlbumActivity.instance != null) {
					GetSysAlbumActivity.instance.finish();
				}
				finish();
			}
		});
		showCount();
	}

	private int selectedCount() {
		int n = 0;
		for (ImageItem item : dataList) {
			if (item.isSelected) {
				n++;
			}
		}
		return n;
	}

	private void showCount() {
		bt.setText("完成(" + selectedCount() + ")");
	}

	class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.album_item_image_grid, parent, false);
			}
			ImageItem item = dataList.get(position);
			// Uses the media store thumbnail when there is one, else the full picture, both scaled
			// down by decodeThumbnail.
			String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
			Bitmap bm = ImageBucketAdapter.decodeThumbnail(path, 100);
			((ImageView) convertView.findViewById(R.id.image))
					.setImageBitmap(bm != null ? bm : GetSysAlbumActivity.bimap);
			// Set both ways on every bind, since a reused cell may still carry the mark of another
			// item.
			convertView.findViewById(R.id.isselected).setVisibility(
					item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
