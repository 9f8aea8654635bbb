/*
 * Lists the user's wishes as a dated timeline of mydream2 rows built from XyInfo items, loading
 * images through the ImageLoader and DisplayImageOptions supplied to it. getView reuses rows
 * through a ViewHolder and sets a click handler that opens HeartHopeDetailActivity for a result.
 * It also writes the last item's comment id into the static MyDreamActivity2.LastId1, so that
 * field tracks whatever list this adapter holds. setDataList swaps the list and triggers a redraw.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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

/**
 * 我的心愿 列表
 */
public class MyDreamAdapter2 extends BaseAdapter  {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The wildcard type accepts a list of any XyInfo subclass. data2 is stored, but getView reads
	 * only this list.
	 */
	private List<? extends XyInfo> dataList;
	private List<MyDreaminfo> data2;
	public ImageLoader imaglod;
	private DisplayImageOptions options;
	private  String mounth;
	private  String day;
	public MyDreamAdapter2(Context context, List<? extends XyInfo> data,List<MyDreaminfo> data2,ImageLoader imaglod) {
		this.mContext = context;
		this.dataList = data;
		this.data2=data2;
		this.imaglod = imaglod;
		// The options from Options.getListOptions3 are applied to every image shown.
		options=Options.getListOptions3();
		this. day=day;
		this.mounth=mounth;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList==null? 0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 设置新数据
	 * @param dataList
	 */
	public void setDataList(List<? extends XyInfo> dataList) {
		this.dataList = dataList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		XyInfo element = dataList.get(position);
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mydream2,
					parent, false);
			///获取组件
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
			holder.tvday = (TextView) convertView.findViewById(R.id.tvday);
			holder.tvyue = (TextView) convertView.findViewById(R.id.tvmount);
			holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.xinqing = (ImageView) convertView.findViewById(R.id.xinqing);
			holder.imaglin = (ImageView) convertView.findViewById(R.id.imaglin);
			holder.rela=(RelativeLayout) convertView.findViewById(R.id.rela);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced on each bind so a reused row opens the item now at this
		// position. The context must be a FragmentActivity for the cast, and the result returns
		// with request code 1. The extras carry the position under "postion" and the item's YWId
		// under "id".
		holder.rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,HeartHopeDetailActivity.class);
				intent.putExtra("str", "s");
				intent.putExtra("show", "xian");
				intent.putExtra("postion", position);
				intent.putExtra("id", dataList.get(position).getYWId());
				((FragmentActivity)mContext).startActivityForResult(intent, 1);
			}
		});
		// Every bind stores the comment id of the list's last item, whatever the position; with
		// five items it is always the id of item 4.
		MyDreamActivity2.LastId1=dataList.get(dataList.size()-1).getCommentId();
		// An IsPic of 0 hides the image and its count, and any other value shows both. Both
		// branches set visibility so that a reused row is reset.
		if(element.getIsPic()==0){
			holder.user_icon.setVisibility(View.GONE);
			holder.txt_subtitle.setVisibility(View.GONE);
		}else{
			holder.user_icon.setVisibility(View.VISIBLE);
			holder.txt_subtitle.setVisibility(View.VISIBLE);
		}

		
		// Only the last row hides the line under it. INVISIBLE keeps the line's space in the
		// layout.
		if(position==dataList.size()-1){
			holder.imaglin.setVisibility(View.INVISIBLE);
		}else
			holder.imaglin.setVisibility(View.VISIBLE);
		
		// Only the first row shows the day and month. Every other row gets a tab and a space in
		// their place, so a row at position 3 shows no date.
		if(position==0){
			holder.tvday.setText(element.getDay());
			holder.tvyue.setText(element.getMonth());
		}else{
			holder.tvday.setText("\t ");
			holder.tvyue.setText("\t ");
		}
		
		// getBgColor must not be null. Codes map to drawables in three bands: "1" to "10" give
		// s_01 to s_10, "11" to "20" give s_31 to s_40, and "21" to "40" give s_11 to s_30. For
		// example, "25" gives s_15, and any other string falls back to s_01.
		String starColor = element.getBgColor();
		
		if (starColor.equals("1")) {
			holder.xinqing.setImageResource(R.drawable.s_01);
		} else if (starColor.equals("2")) {
			holder.xinqing.setImageResource(R.drawable.s_02);
		} else if (starColor.equals("3")) {
			holder.xinqing.setImageResource(R.drawable.s_03);
		} else if (starColor.equals("4")) {
			holder.xinqing.setImageResource(R.drawable.s_04);
		} else if (starColor.equals("5")) {
			holder.xinqing.setImageResource(R.drawable.s_05);
		} else if (starColor.equals("6")) {
			holder.xinqing.setImageResource(R.drawable.s_06);
		} else if (starColor.equals("7")) {
			holder.xinqing.setImageResource(R.drawable.s_07);
		} else if (starColor.equals("8")) {
			holder.xinqing.setImageResource(R.drawable.s_08);
		} else if (starColor.equals("9")) {
			holder.xinqing.setImageResource(R.drawable.s_09);
		} else if (starColor.equals("10")) {
			holder.xinqing.setImageResource(R.drawable.s_10);
		} else if (starColor.equals("11")) {
			holder.xinqing.setImageResource(R.drawable.s_31);
		} else if (starColor.equals("12")) {
			holder.xinqing.setImageResource(R.drawable.s_32);
		} else if (starColor.equals("13")) {
			holder.xinqing.setImageResource(R.drawable.s_33);
		} else if (starColor.equals("14")) {
			holder.xinqing.setImageResource(R.drawable.s_34);
		} else if (starColor.equals("15")) {
			holder.xinqing.setImageResource(R.drawable.s_35);
		} else if (starColor.equals("16")) {
			holder.xinqing.setImageResource(R.drawable.s_36);
		} else if (starColor.equals("17")) {
			holder.xinqing.setImageResource(R.drawable.s_37);
		} else if (starColor.equals("18")) {
			holder.xinqing.setImageResource(R.drawable.s_38);
		} else if (starColor.equals("19")) {
			holder.xinqing.setImageResource(R.drawable.s_39);
		} else if (starColor.equals("20")) {
			holder.xinqing.setImageResource(R.drawable.s_40);
		}else if (starColor.equals("21")) {
			holder.xinqing.setImageResource(R.drawable.s_11);
		}else if (starColor.equals("22")) {
			holder.xinqing.setImageResource(R.drawable.s_12);
		}else if (starColor.equals("23")) {
			holder.xinqing.setImageResource(R.drawable.s_13);
		}else if (starColor.equals("24")) {
			holder.xinqing.setImageResource(R.drawable.s_14);
		}else if (starColor.equals("25")) {
			holder.xinqing.setImageResource(R.drawable.s_15);
		}else if (starColor.equals("26")) {
			holder.xinqing.setImageResource(R.drawable.s_16);
		}else if (starColor.equals("27")) {
			holder.xinqing.setImageResource(R.drawable.s_17);
		}else if (starColor.equals("28")) {
			holder.xinqing.setImageResource(R.drawable.s_18);
		}else if (starColor.equals("29")) {
			holder.xinqing.setImageResource(R.drawable.s_19);
		}else if (starColor.equals("30")) {
			holder.xinqing.setImageResource(R.drawable.s_20);
		}else if (starColor.equals("31")) {
			holder.xinqing.setImageResource(R.drawable.s_21);
		}else if (starColor.equals("32")) {
			holder.xinqing.setImageResource(R.drawable.s_22);
		}else if (starColor.equals("33")) {
			holder.xinqing.setImageResource(R.drawable.s_23);
		}else if (starColor.equals("34")) {
			holder.xinqing.setImageResource(R.drawable.s_24);
		}else if (starColor.equals("35")) {
			holder.xinqing.setImageResource(R.drawable.s_25);
		}else if (starColor.equals("36")) {
			holder.xinqing.setImageResource(R.drawable.s_26);
		}else if (starColor.equals("37")) {
			holder.xinqing.setImageResource(R.drawable.s_27);
		}else if (starColor.equals("38")) {
			holder.xinqing.setImageResource(R.drawable.s_28);
		}else if (starColor.equals("39")) {
			holder.xinqing.setImageResource(R.drawable.s_29);
		}else if (starColor.equals("40")) {
			holder.xinqing.setImageResource(R.drawable.s_30);
		}  else {
			holder.xinqing.setImageResource(R.drawable.s_01);
		}
		
		// The time is written as given, with no empty check.
		holder.tvtime.setText(element.getTime());
		if (!TextUtils.isEmpty( element.getContent())) {
			
			/***
			  * 对文本内容进行解析
			 */
			holder.txt_title.setText(element.getContent());
			try {
				// If one of the caught exceptions is thrown, the title keeps the plain content
				// text.
				SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, element.getContent());
				holder.txt_title.setText(spannableString);
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			// Empty content clears the title so a reused row drops the earlier text.
			holder.txt_title.setText("");
		}
		

		// The picture count is written whenever it is shown, that is when IsPic is not 0.
		if(element.getIsPic()!=0){
			holder.txt_subtitle.setText(element.getPicCount());
		}
		
		// The image URL goes to the ImageLoader on every bind, including rows where the image view
		// is hidden.
		imaglod.displayImage(element.getImage(),holder.user_icon,options);
		
		
		
		return convertView;
	}

	static class ViewHolder {
		/**
		 * 标题
		 */
		TextView txt_title;
		/**
		 * 副标题
		 */
		TextView txt_subtitle;
		/**
		 * 时间
		 */
		TextView tvday;
		/**
		 * Holds the month, found through R.id.tvmount.
		 */
		TextView tvyue;
		TextView tvtime;
		/**
		 * 用户头像
		 */
		ImageView user_icon;
		/**
		 * Shows the drawable chosen from getBgColor.
		 */
		ImageView xinqing;
		/**图片下的线*/
		ImageView imaglin;
		/**
		 * 跳转
		 */
		RelativeLayout rela;
	}

}
