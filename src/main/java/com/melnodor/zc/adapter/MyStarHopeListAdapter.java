/*
 * Binds StarHope items to rows showing title, shop title and a preview image loaded from its URL,
 * caching each row's views in a holder stored on the view's tag. setDataList swaps the list and
 * refreshes the list view.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.melnodor.zc.R;
import com.ralravia.zc.model.StarHope;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

@SuppressLint("InflateParams")
public class MyStarHopeListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<StarHope> dataList;
	/**
	 * Replaced in the constructor by 75dp converted to pixels.
	 */
	int imageW = 160;
	int imageH = 160;
	private Context mContext;

	public MyStarHopeListAdapter(Context context, List<StarHope> data) {
		this.mContext = context;
		this.dataList = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageW = AbViewUtil.dip2px(mContext, 75);
		imageH = AbViewUtil.dip2px(mContext, 75);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called.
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
	
	public void setDataList(List<StarHope> dataList){
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The new holder is kept only when a row is inflated; a recycled row switches to the
		// holder in its tag.
		ViewHolder holder = new ViewHolder();
		StarHope element = dataList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_starhope_list_item, parent, false);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// An empty title or shop title clears the old text of a recycled row.
		if(!TextUtils.isEmpty(element.getTitle())){
			holder.txt_title.setText(element.getTitle());
		}else{
			holder.txt_title.setText("");
		}
		
		if(!TextUtils.isEmpty(element.getShopTitle())){
			holder.txt_subtitle.setText(element.getShopTitle());
		}else{
			holder.txt_subtitle.setText("");
		}

		// An empty or missing URL sets the default image directly, which also clears a recycled
		// row's old picture; otherwise the default shows as the placeholder until the URL loads.
		String smallImg = element.getPreview_img();
		if(!TextUtils.isEmpty(smallImg)){
			UrlImageViewHelper.setUrlDrawable(holder.user_icon, smallImg, R.drawable.default_image);
		}else{
			holder.user_icon.setImageResource(R.drawable.default_image);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txt_title;
		TextView txt_subtitle;
		ImageView user_icon;
	}
}
