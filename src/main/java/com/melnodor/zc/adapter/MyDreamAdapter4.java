/*
 * Binds a list of XyInfo entries into rows of the mydream2 layout. getCount, getItem and getView
 * all read the same dataList, and setDataList replaces that list and then asks the attached view
 * to redraw. On each getView call the adapter either inflates a new row and caches its child views
 * in a ViewHolder stored as the row's tag, or takes the holder from a recycled row. It then
 * overwrites every bound field, so nothing from an earlier position is left in the row.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.utils.ExpressionUtil;
import com.ralravia.zc.model.MyDreaminfo;
import com.ralravia.zc.model.XyInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class MyDreamAdapter4 extends BaseAdapter {
	private Context mContext;
	private String day, mounth;
	private LayoutInflater mInflater;
	private List<XyInfo> dataList;
	private List<MyDreaminfo> data2;

	public MyDreamAdapter4(Context mContext, List<XyInfo> dataList,
			List<MyDreaminfo> data2) {
		this.mContext = mContext;
		this.dataList = dataList;
		this.data2 = data2;
		this.day = day;
		this.mounth = mounth;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list counts as zero rows, so the widget never calls getView or getItem on it.
	 */
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Pass in a new list here instead of changing the old one. notifyDataSetChanged makes the
	 * widget query getCount again and rebind the visible rows.
	 */
	public void setDataList(List<XyInfo> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		XyInfo element = dataList.get(position);

		/* 获取样式 */
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mydream2, parent, false);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.txt_subtitle = (TextView) convertView
					.findViewById(R.id.txt_subtitle);
			holder.tvday = (TextView) convertView.findViewById(R.id.tvday);
			holder.tvyue = (TextView) convertView.findViewById(R.id.tvmount);
			holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
			holder.user_icon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.xinqing = (ImageView) convertView
					.findViewById(R.id.xinqing);
			holder.imaglin = (ImageView) convertView
					.findViewById(R.id.imaglin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The mood image in mydream2 is not used by this adapter, so it is hidden on every bind.
		holder.xinqing.setVisibility(View.GONE);
		// The last row keeps its separator in the layout but makes it invisible. With five
		// entries, only position 4 hides it. INVISIBLE is used rather than GONE so the last row
		// keeps the same height as the others.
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
			holder.tvday.setText("\t    ");
			holder.tvyue.setText("\t\t  ");

		}
		holder.tvtime.setText(element.getTime());
		// The title is cleared first. If the content is empty, or parsing throws one of the caught
		// exceptions, the row shows nothing instead of an earlier row's text.
		holder.txt_title.setText("");
		if (!TextUtils.isEmpty(element.getContent())) {
			// The pattern matches face tokens f000 to f099 and f100 to f107, for example "f012" or
			// "f105". ExpressionUtil turns these into spans.
			String zhengze = "f0[0-9]{2}|f10[0-7]";
			SpannableString spannableString;
			try {
				spannableString = ExpressionUtil.getExpressionString(mContext,
						"" + element.getContent(), zhengze);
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
		String smallImg = element.getImage();
		// With no URL, the default drawable is set directly. Otherwise the default is only a
		// placeholder while UrlImageViewHelper loads the remote image.
		if (!TextUtils.isEmpty(smallImg)) {
			UrlImageViewHelper.setUrlDrawable(holder.user_icon, smallImg,
					R.drawable.default_image);

		} else {
			holder.user_icon.setImageResource(R.drawable.default_image);

		}
		return convertView;
	}

	static class ViewHolder {
		TextView txt_subtitle, tvday, tvtime, tvyue;
		TextView txt_title;
		ImageView user_icon, xinqing,imaglin;
	}

}
