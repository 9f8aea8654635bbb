/*
 * Binds XyInfo entries into rows of the mydream2 layout. Each row gets a mood icon chosen from the
 * entry's bgColor code, a picture-count subtitle, and a tap that opens HeartHopeDetailActivity.
 * getView inflates a row and caches its children in a ViewHolder only when no recycled view is
 * given; otherwise it reuses the holder from the view's tag. It then rebinds every field for the
 * current position. Text content goes through ExpressionUtil with a face-token pattern, and the
 * row image goes through UrlImageViewHelper. setDataList swaps the list and triggers a redraw, and
 * getCount treats a null list as empty.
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

import com.melnodor.zc.R;
import com.melnodor.zc.activity.heartHope.HeartHopeDetailActivity;
import com.melnodor.zc.utils.ExpressionUtil;
import com.ralravia.zc.model.MyDreaminfo;
import com.ralravia.zc.model.XyInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class MyDreampinglunAdapter2 extends BaseAdapter {
	private Context mContext;
	private String day, mounth;
	private LayoutInflater mInflater;
	private List<XyInfo> dataList;
	private List<MyDreaminfo> data2;

	public MyDreampinglunAdapter2(Context mContext, List<XyInfo> dataList,
			List<MyDreaminfo> data2) {
		this.mContext = mContext;
		this.dataList = dataList;
		this.data2 = data2;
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

	/**
	 * Replacing the list and calling notifyDataSetChanged makes the widget query getCount again
	 * and rebind the visible rows.
	 */
	public void setDataList(List<XyInfo> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * A ViewHolder is allocated only when a row is inflated. A recycled row supplies its own
	 * through getTag, so no extra holder is created per bind.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		XyInfo element = dataList.get(position);
		ViewHolder holder;
		/* 获取样式 */
		if (convertView == null) {
			holder = new ViewHolder();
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
			holder.rela=(RelativeLayout)convertView.findViewById(R.id.rela);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// A new listener is attached on each bind because the view may be recycled. The final
		// position is captured, so a tap opens the entry currently displayed and sends its YW id
		// as "id" along with "str" set to "s".
		holder.rela.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mContext,HeartHopeDetailActivity.class);
				intent.putExtra("str","s");
				intent.putExtra("id", dataList.get(position).getYWId());
				mContext.startActivity(intent);
			}
		});
		// Writes each bound entry's comment content to standard output.
		System.out.println("elementelementelementelement:"+element.getCommentContent());
		// An isPic value of 0 hides the image with GONE, so the row keeps no space for it. Any
		// other value, for example 1 or 3, makes it visible again. This matters for recycled rows
		// that were previously hidden.
		if(element.getIsPic()==0){
			holder.user_icon.setVisibility(View.GONE);
		} else {
			holder.user_icon.setVisibility(View.VISIBLE);
		}
		
		// The last row hides its separator but keeps the space for it. With four entries, only
		// position 3 hides it, and the other rows turn theirs back on.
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
		 // Maps the bgColor code to a drawable. Codes "1" to "10" pick s_01 to s_10, "11" to "20"
		 // pick s_31 to s_40, and "21" to "40" pick s_11 to s_30. For example, "12" shows s_32 and
		 // "25" shows s_15. Any other string, such as "0" or "41", falls back to s_01. Because
		 // equals is called on the code itself, the code must not be null.
		 String starColor=element.getBgColor();
		 if(starColor.equals("1")){
			 holder.xinqing.setImageResource(R.drawable.s_01);
		 }else if(starColor.equals("2")){
			 holder.xinqing.setImageResource(R.drawable.s_02);
		 }else if(starColor.equals("3")){
			 holder.xinqing.setImageResource(R.drawable.s_03);
		 }else if(starColor.equals("4")){
			 holder.xinqing.setImageResource(R.drawable.s_04);
		 }else if(starColor.equals("5")){
			 holder.xinqing.setImageResource(R.drawable.s_05);
		 }else if(starColor.equals("6")){
			 holder.xinqing.setImageResource(R.drawable.s_06);
		 }else if(starColor.equals("7")){
			 holder.xinqing.setImageResource(R.drawable.s_07);
		 }else if(starColor.equals("8")){
			 holder.xinqing.setImageResource(R.drawable.s_08);
		 }else if(starColor.equals("9")){
			 holder.xinqing.setImageResource(R.drawable.s_09);
		 }else if(starColor.equals("10")){
			 holder.xinqing.setImageResource(R.drawable.s_10);
		 }else if(starColor.equals("11")){
			 holder.xinqing.setImageResource(R.drawable.s_31);
		 }else if(starColor.equals("12")){
			 holder.xinqing.setImageResource(R.drawable.s_32);
		 }else if(starColor.equals("13")){
			 holder.xinqing.setImageResource(R.drawable.s_33);
		 }else if(starColor.equals("14")){
			 holder.xinqing.setImageResource(R.drawable.s_34);
		 }else if(starColor.equals("15")){
			 holder.xinqing.setImageResource(R.drawable.s_35);
		 }else if(starColor.equals("16")){
			 holder.xinqing.setImageResource(R.drawable.s_36);
		 }else if(starColor.equals("17")){
			 holder.xinqing.setImageResource(R.drawable.s_37);
		 }else if(starColor.equals("18")){
			 holder.xinqing.setImageResource(R.drawable.s_38);
		 }else if(starColor.equals("19")){
			 holder.xinqing.setImageResource(R.drawable.s_39);
		 }else if(starColor.equals("20")){
			 holder.xinqing.setImageResource(R.drawable.s_40);
		 }else if(starColor.equals("21")){
			 holder.xinqing.setImageResource(R.drawable.s_11);
		 }else if(starColor.equals("22")){
			 holder.xinqing.setImageResource(R.drawable.s_12);
		 }else if(starColor.equals("23")){
			 holder.xinqing.setImageResource(R.drawable.s_13);
		 }else if(starColor.equals("24")){
			 holder.xinqing.setImageResource(R.drawable.s_14);
		 }else if(starColor.equals("25")){
			 holder.xinqing.setImageResource(R.drawable.s_15);
		 }else if(starColor.equals("26")){
			 holder.xinqing.setImageResource(R.drawable.s_16);
		 }else if(starColor.equals("27")){
			 holder.xinqing.setImageResource(R.drawable.s_17);
		 }else if(starColor.equals("28")){
			 holder.xinqing.setImageResource(R.drawable.s_18);
		 }else if(starColor.equals("29")){
			 holder.xinqing.setImageResource(R.drawable.s_19);
		 }else if(starColor.equals("30")){
			 holder.xinqing.setImageResource(R.drawable.s_20);
		 }else if(starColor.equals("31")){
			 holder.xinqing.setImageResource(R.drawable.s_21);
		 }else if(starColor.equals("32")){
			 holder.xinqing.setImageResource(R.drawable.s_22);
		 }else if(starColor.equals("33")){
			 holder.xinqing.setImageResource(R.drawable.s_23);
		 }else if(starColor.equals("34")){
			 holder.xinqing.setImageResource(R.drawable.s_24);
		 }else if(starColor.equals("35")){
			 holder.xinqing.setImageResource(R.drawable.s_25);
		 }else if(starColor.equals("36")){
			 holder.xinqing.setImageResource(R.drawable.s_26);
		 }else if(starColor.equals("37")){
			 holder.xinqing.setImageResource(R.drawable.s_27);
		 }else if(starColor.equals("38")){
			 holder.xinqing.setImageResource(R.drawable.s_28);
		 }else if(starColor.equals("39")){
			 holder.xinqing.setImageResource(R.drawable.s_29);
		 }else if(starColor.equals("40")){
			 holder.xinqing.setImageResource(R.drawable.s_30);
		 }else{
			 holder.xinqing.setImageResource(R.drawable.s_01);
		 }
		holder.tvtime.setText(element.getTime());
		if (!TextUtils.isEmpty(element.getContent())) {
			// The pattern matches tokens f000 to f099 and f100 to f107, for example "f007" or
			// "f103". ExpressionUtil replaces them with spans.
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
		} else {
			holder.txt_title.setText("");
		}
		// The subtitle shows the picture count only when the content is non-empty.
		if(!TextUtils.isEmpty(element.getContent())){
			holder.txt_subtitle.setText(element.getPicCount());
		} else {
			holder.txt_subtitle.setText("");
		}
		/* 资源图片 */
		String smallImg = element.getImage();
		// A non-empty URL is loaded by UrlImageViewHelper, with default_image shown until the load
		// finishes. An empty URL sets that default directly, replacing any image left from a
		// recycled row.
		if (!TextUtils.isEmpty(smallImg)) {
			UrlImageViewHelper.setUrlDrawable(holder.user_icon, smallImg,
					R.drawable.default_image);

		} else {
			holder.user_icon.setImageResource(R.drawable.default_image);

		}
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, including the clickable container rela.
	 */
	static class ViewHolder {
		TextView txt_subtitle, tvday, tvtime, tvyue;
		TextView txt_title;
		ImageView user_icon, xinqing,imaglin;
		RelativeLayout rela;
	}

}
