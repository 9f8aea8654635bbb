/*
 * For each file name, getView builds a path in the ISolderel folder under the external storage
 * root and asks ThumbnailUtils for a MINI_KIND frame of that video. It scales that frame to 110 by
 * 85 and shows it in the row's image. The thumbnail is rebuilt on each bind, and nothing is cached
 * between calls. setDataList replaces the list of names and triggers a rebind.
 */
package com.melnodor.zc.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnodor.zc.R;

import java.util.List;

/**
 * Shows a thumbnail for each video file name, read from the ISolderel folder on external storage.
 */
public class PreviousVideoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Holds file names relative to the ISolderel folder, not full paths.
	 */
	List<String> incomeRedEnvelopes;
	ContentResolver cr;
	
	public PreviousVideoAdapter(Context context, List<String> fileNames) {
		this.mContext = context;
		this.incomeRedEnvelopes = fileNames;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cr = context.getContentResolver();
	}

	@Override
	public int getCount() {
		return incomeRedEnvelopes == null ? 0 : incomeRedEnvelopes.size();
	}

	@Override
	public Object getItem(int position) {
		return incomeRedEnvelopes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Takes the new list by reference; a null list makes getCount report 0.
	 */
	public void setDataList(List<String> fileNames){
		this.incomeRedEnvelopes = fileNames;
		notifyDataSetChanged();
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final String fileName = incomeRedEnvelopes.get(position);
		// Only a new row inflates the layout; a recycled row reuses its holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.previousvideoadapter, parent, false);
			
			holder.iamg_suo = (ImageView) convertView.findViewById(R.id.iamg_suo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// e.g. a file name a.mp4 resolves to the external storage root followed by
		// /ISolderel/a.mp4; if no frame can be read, the bitmap is null and the image is cleared.
		Bitmap	bitmap =  getVideoThumbnail(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ISolderel/"+fileName,
				110, 85,MediaStore.Video.Thumbnails.MINI_KIND);
		 holder.iamg_suo.setImageBitmap(bitmap);  
		return convertView;
	}
	/**
     * 获取视频文件截图
     * 
     * @param videoPath
     *            视频文件的路径
     * @param width
     *            截图宽
     * @param height
     *            截图高
     * @param kind
     *            分辨率
     * @return Bitmap 返回获取的Bitmap
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
            int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // Scales and center-crops the frame to exactly width by height; OPTIONS_RECYCLE_INPUT
        // recycles the full-size frame, so only the scaled copy is returned.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
	class ViewHolder {
		ImageView iamg_suo;
	}
	
	
}
