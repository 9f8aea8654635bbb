/*
 * Binds XyInfo comment entries as timeline rows: day and month only on the first row, a divider
 * hidden on the last, the time, content with face images, the picture count and an optional image
 * loaded by ImageLoader. Tapping a row opens HeartHopeDetailActivity with the row's position and
 * YWId. Every bind also copies the last entry's comment id into the static
 * MyDreamActivity2.LastId2.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.heartHope.HeartHopeDetailActivity;
import com.melnodor.zc.mydrme.MyDreamActivity2;
import com.melnodor.zc.utils.Options;
import com.ralravia.zc.model.MyDreaminfo;
import com.ralravia.zc.model.XyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class Mydreampinglunadapter22 extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * The wildcard type accepts a list of any XyInfo subtype; items are only read.
	 */
	private List<? extends XyInfo> dataList;
	private List<MyDreaminfo> data2;
	private Context mContext;

	public Mydreampinglunadapter22(Context context, List<? extends XyInfo> data,List<MyDreaminfo> data2,ImageLoader imaglod) {
		this.mContext = context;
		this.dataList = data;
		this.data2=data2;
		this.imaglod=imaglod;
		 options=Options.getListOptions3();
		
		this.day=day;
		this.mounth=mounth;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	
	public void setDataList(List<? extends XyInfo> dataList){
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final XyInfo element = dataList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mydream2, parent, false);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
			holder.tvday = (TextView) convertView.findViewById(R.id.tvday);
			holder.tvyue = (TextView) convertView.findViewById(R.id.tvmount);
			holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.xinqing = (ImageView) convertView.findViewById(R.id.xinqing);
			holder.imaglin = (ImageView) convertView.findViewById(R.id.imaglin);
			holder.rela= (RelativeLayout) convertView.findViewById(R.id.rela);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so the captured position matches the row now shown; the id is read
		// from dataList at click time, so after setDataList it comes from the new list.
		holder.rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,HeartHopeDetailActivity.class);
				intent.putExtra("str", "s");
				// The key is spelled postion; the receiving activity must read the same key.
				intent.putExtra("postion",position);
				intent.putExtra("id",dataList.get(position).getYWId());
				mContext.startActivity(intent);
			}
		});
		// IsPic 0 hides the image; any other value shows it.
		if(element.getIsPic()==0){
			holder.user_icon.setVisibility(View.GONE);
		}else{
			holder.user_icon.setVisibility(View.VISIBLE);
		}
		// Runs on every bind whatever the position; with 20 entries it always stores entry 19's
		// comment id. An empty list gives getCount 0, so this line is not reached with size 0.
		MyDreamActivity2.LastId2=dataList.get(dataList.size()-1).getCommentId();
		if(position==dataList.size()-1){
			holder.imaglin.setVisibility(View.INVISIBLE);
		}else{
			holder.imaglin.setVisibility(View.VISIBLE);
		}
		// Only the first row shows the date; later rows get tab and space text instead of an empty
		// string.
		if(position==0){
			holder.tvday.setText(element.getDay());
			holder.tvyue.setText(element.getMonth());
			
		}else {
			holder.tvday.setText("\t    ");
			holder.tvyue.setText("\t\t  ");
			
		}
		// The mood icon is always hidden in this list.
		holder.xinqing.setVisibility(View.INVISIBLE);
		holder.tvtime.setText(element.getTime());
		if(!TextUtils.isEmpty(element.getContent())){
			// Content is converted into a span with face images. The listed exceptions are only
			// logged, so the title keeps the plain content text.
			holder.txt_title.setText(element.getContent());
			try {
				SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, element.getContent());
				holder.txt_title.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
		}else{
			holder.txt_title.setText("");
		}
		// The picture count is shown only when the content is non-empty; an entry with pictures
		// but no text gets an empty subtitle.
		if(!TextUtils.isEmpty(element.getContent())){
			holder.txt_subtitle.setText(element.getPicCount());
		}else{
			holder.txt_subtitle.setText("");
		}
		// Also runs when the image view is gone, using options from Options.getListOptions3.
		imaglod.displayImage(element.getImage(), holder.user_icon, options);
		return convertView;
	}

	public ImageLoader imaglod;
	private DisplayImageOptions options;
	private String day;
	private String mounth;

	static class ViewHolder {
		TextView txt_title;
		TextView txt_subtitle;
		TextView tvday;
		TextView tvyue;
		TextView tvtime;
		ImageView user_icon,xinqing;
		ImageView imaglin;
		RelativeLayout rela;
	}
}
