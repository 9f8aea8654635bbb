/*
 * Binds XyInfo entries, of any subtype, into rows of the mydream_xihuan layout. Each row's image
 * is loaded through the ImageLoader passed to the constructor, using the list options from
 * Options. Child views are found once per inflated row and kept in a ViewHolder tag. After that,
 * getView rebinds the text, date, separator, image and a click handler for the current position.
 * Every bind also writes the last entry's comment id into the static MyDreamActivity2.LastId4.
 * Tapping a row opens HeartHopeDetailActivity for that row's entry.
 */
package com.melnodor.zc.adapter;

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

public class MyDreamAdapterxihuan2 extends BaseAdapter {
	private Context mContext;
	private String day, mounth;
	private LayoutInflater mInflater;
	/**
	 * The wildcard lets callers pass lists of any XyInfo subtype. The adapter only reads from the
	 * list and never adds to it.
	 */
	private List<? extends XyInfo> dataList;
	private DisplayImageOptions options;
	/**
	 * The loader is supplied by the caller, so the caller decides which instance, and which cache,
	 * serves these rows.
	 */
	public ImageLoader imaglod;
	private List<MyDreaminfo> data2;

	public MyDreamAdapterxihuan2(Context mContext, List<? extends XyInfo> dataList,
			List<MyDreaminfo> data2, ImageLoader imaglod) {
		this.mContext = mContext;
		this.dataList = dataList;
		this.data2 = data2;
		this.imaglod = imaglod;
		this.options = Options.getListOptions3();
		this.day = day;
		this.mounth = mounth;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<? extends XyInfo> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		XyInfo element = dataList.get(position);

		/* 获取样式 */
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mydream_xihuan, parent,
					false);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.txt_subtitle = (TextView) convertView
					.findViewById(R.id.txt_subtitle);
			holder.tvday = (TextView) convertView.findViewById(R.id.tvday);
			holder.tvyue = (TextView) convertView.findViewById(R.id.tvmount);
			holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
			holder.user_icon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.imaglin = (ImageView) convertView
					.findViewById(R.id.imaglin);
			holder.rela=(RelativeLayout)convertView.findViewById(R.id.rela);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// This reads the final element no matter which position is being bound. After any row is
		// shown, LastId4 holds the comment id of the list's last entry. An empty list never
		// reaches this line, because getCount then returns 0.
		MyDreamActivity2.LastId4=dataList.get(dataList.size()-1).getCommentId();
		// A new listener is attached on every bind because the row view may be recycled. It
		// captures the final position, so a tap opens the entry the row shows now, not the one the
		// view first displayed.
		holder.rela.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mContext,HeartHopeDetailActivity.class);
				// The detail screen receives "str" set to "s" and "id" set to the entry's YW id.
				intent.putExtra("str","s");
				intent.putExtra("id", dataList.get(position).getYWId());
				mContext.startActivity(intent);
			}
		});
		if (position == dataList.size() - 1) {
			holder.imaglin.setVisibility(View.INVISIBLE);
		} else {
			holder.imaglin.setVisibility(View.VISIBLE);
		}
		/* 设置数据 */
		if (position == 0) {
			holder.tvday.setText(element.getDay());
			holder.tvyue.setText(element.getMonth());
		} else {
			// Only position 0 shows the date. Other rows get whitespace text, so a recycled row
			// loses its old date.
			holder.tvday.setText("\t ");
			holder.tvyue.setText("\t ");
		}
		holder.tvtime.setText(element.getTime());
		// The title is cleared before conversion, so empty content or a caught exception leaves it
		// blank.
		holder.txt_title.setText("");
		if (!TextUtils.isEmpty(element.getContent())) {
			SpannableString spannableString;
			try {
				// Face tokens are converted by the shared FaceConversionUtil instance instead of
				// by a regex pattern.
				spannableString = FaceConversionUtil.getInstace()
						.getExpressionString(mContext, element.getContent());
				holder.txt_title.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		holder.txt_subtitle.setVisibility(View.GONE);

		/* 资源图片 */
		imaglod.displayImage(element.getImage(), holder.user_icon, options);
		return convertView;
	}

	static class ViewHolder {
		TextView txt_subtitle, tvday, tvtime, tvyue;
		TextView txt_title;
		ImageView user_icon,imaglin;
		RelativeLayout rela;
	}
}
