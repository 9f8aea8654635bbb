/*
 * Feeds a list of picture folders to an adapter view, reusing row views through a Holder kept in
 * each view's tag. Each folder's cover is decoded at reduced size by decodeThumbnail, which the
 * picture grid screen also uses for its cells.
 */
package com.melnodor.zc.phont;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.app.models.ImageBucket;

import java.util.List;

/**
 * Rows of picture folders: the folder's first picture, its name and its picture count.
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
	}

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
		Holder holder;
		// A row is inflated only when there is none to reuse; its three views are looked up once
		// and kept in the tag.
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.album_item_image_bucket, parent, false);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket bucket = dataList.get(position);
		holder.name.setText(bucket.bucketName);
		holder.count.setText("" + bucket.count);
		// The cover is decoded again on every bind; a folder whose cover can't be read shows
		// GetSysAlbumActivity.bimap instead.
		Bitmap bm = decodeThumbnail(bucket.imgpath, 100);
		holder.image.setImageBitmap(bm != null ? bm : GetSysAlbumActivity.bimap);
		return convertView;
	}

	/**
	 * The picture at path scaled down by a power of two until neither side is larger than about
	 * twice size; null when it can't be read.
	 */
	static Bitmap decodeThumbnail(String path, int size) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads only the picture's size, without its pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// For a 1000x800 picture and size 100 the limit is 200: sample goes 2, 4, 8, where 125x100
		// fits, so the picture is decoded at about 125x100.
		while (opts.outWidth / sample > size * 2 || opts.outHeight / sample > size * 2) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	static class Holder {
		ImageView image;
		TextView name;
		TextView count;
	}
}
