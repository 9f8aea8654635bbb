/*
 * Shows the pictures picked for a new post as rows of thumbnails, followed by one extra
 * add-picture cell. Thumbnails and the row count come from the static CreateTrendBitmaps.bmp list,
 * while the close button removes from ADList, so the two lists share positions. getLoacalBitmap is
 * a separate static helper that reads a bitmap from a file path.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.phont.CreateTrendBitmaps;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 发布之添加图片的listview
 */
public class FaBuListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	public ImageLoader imaglod;
	List<String> ADList ;
	private DisplayImageOptions options;

	public FaBuListAdapter(Context context, List<String> ADList,
			ImageLoader imaglod) {
		this.mContext = context;
		this.ADList = ADList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		options = Options.getListOptions2();
	}
	 /**
	  * Leaves ADList, imaglod and options unset, so ADList has to be supplied through setDataList
	  * before a close button is tapped or getItem is called.
	  */
	 public FaBuListAdapter(Context context) {
	        mContext = context;
	        mInflater = (LayoutInflater) mContext
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   }
    @Override
    public int getCount() {
        // The row count is the bitmap count plus one. With 3 bitmaps there are 4 rows: positions 0
        // to 2 are pictures and 3 is the add cell. ADList's size plays no part.
        return CreateTrendBitmaps.bmp.size()+1;
    }

    /**
     * Redraws with no new list, because the count and images are read from the static bitmap list
     * on each call.
     */
    public void updata(){
    	
    	this.notifyDataSetChanged();
    	
    }
    
    @Override
    public Object getItem(int position) {
        return ADList.get(position);
    }
     
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setDataList(List<String> dataList) {
		this.ADList = dataList;
		notifyDataSetChanged();
	}
     
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fabulistadapter, parent, false);
            holder.id_item_image = (ImageView) convertView.findViewById(R.id.id_item_image);
            holder.id_item_close=(ImageButton) convertView.findViewById(R.id.id_item_close);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Images come from the static bitmap list by row position, so it needs the same order as
        // ADList. The extra last row is the "add picture" cell.
        if (position == CreateTrendBitmaps.bmp.size()) {
            holder.id_item_image.setImageResource(R.drawable.btn_add);
            holder.id_item_close.setVisibility(View.GONE);
            return convertView;
        }
        // Set back to visible because a recycled view may have been the add cell, where the close
        // button was hidden.
        holder.id_item_close.setVisibility(View.VISIBLE);
        holder.id_item_image.setImageBitmap(CreateTrendBitmaps.bmp.get(position));

        // The listener captures this position. It is set again on each bind so that a recycled row
        // does not keep an older position.
        holder.id_item_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// Removes by the captured position. setDataList then gets the same list object, so
				// its effect here is the notify that redraws the rows.
				ADList.remove(position);
				setDataList(ADList);
			}
		});

        return convertView;
    }
     
    static class ViewHolder {
        ImageView id_item_image;
        ImageButton id_item_close;
    }
    //根据图片的路径获得Bitmap对象
	public static Bitmap getLoacalBitmap(String url) {
		// Returns null when the file cannot be opened. The stream is closed in finally whether or
		// not decoding ran.
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
}
