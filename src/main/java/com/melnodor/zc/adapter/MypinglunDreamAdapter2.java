/*
 * Binds XyInfo comment entries as timeline rows in the same layout: day and month only on the
 * first row, a divider hidden on the last, a star image picked from the entry's colour code, the
 * time, content with expression images, the picture count and an image loaded by URL. Tapping a
 * row opens HeartHopeDetailActivity with the entry's YWId.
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

import com.melnodor.zc.R;
import com.melnodor.zc.activity.heartHope.HeartHopeDetailActivity;
import com.melnodor.zc.utils.ExpressionUtil;
import com.ralravia.zc.model.MyDreaminfo;
import com.ralravia.zc.model.XyInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * 
 * @类说明  我的评论列表
 */
@SuppressLint("InflateParams")
public class MypinglunDreamAdapter2 extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<XyInfo> dataList;
	private List<MyDreaminfo> data2;
	private Context mContext;

	public MypinglunDreamAdapter2(Context context, List<XyInfo> data,List<MyDreaminfo> data2) {
		this.mContext = context;
		this.dataList = data;
		this.data2=data2;
		this.day=day;
		this.mounth=mounth;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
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
	
	public void setDataList(List<XyInfo> dataList){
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
			// Uses the mydream2 layout, so the same view ids as the timeline holder fields are
			// looked up.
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
		// Replaced on every bind so the captured position matches this row; the id is read from
		// dataList when the row is tapped.
		holder.rela.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("CutPasteId")
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,HeartHopeDetailActivity.class);
				intent.putExtra("str", "s");
				intent.putExtra("id",dataList.get(position).getYWId());
				mContext.startActivity(intent);
			}
		});
		// IsPic 0 hides the image view; any other value shows it, and the URL code below fills it
		// either way.
		if(element.getIsPic()==0){
			holder.user_icon.setVisibility(View.GONE);
		}else{
			holder.user_icon.setVisibility(View.VISIBLE);
		}
		// The last row hides its divider, for example position 4 of 5.
		if(position==dataList.size()-1){
			holder.imaglin.setVisibility(View.INVISIBLE);
		}else{
			holder.imaglin.setVisibility(View.VISIBLE);
		}
		// Only the first row shows the date; later rows get tab and space text.
		if(position==0){
			holder.tvday.setText(element.getDay());
			holder.tvyue.setText(element.getMonth());
			
		}else {
			holder.tvday.setText("\t    ");
			holder.tvyue.setText("\t\t  ");
			
		}
		// getBgColor must not return null, since equals is called on it. Codes 1 to 10 pick s_01
		// to s_10 in order, so 3 gives s_03.
		String starColor = element.getBgColor();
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
			// Codes 11 to 20 pick s_31 to s_40, so 15 gives s_35.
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
			// Codes 21 to 40 pick s_11 to s_30, ten below the code, so 25 gives s_15.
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
			// Any other code, such as 0, 41 or a value with spaces, falls back to s_01.
			holder.xinqing.setImageResource(R.drawable.s_01);
		}
		
		
		holder.tvtime.setText(element.getTime());
		if(!TextUtils.isEmpty(element.getContent())){
			// Matches f followed by 000 to 099 or 100 to 107, so f012 and f107 match while f108
			// does not.
			String zhengze = "f0[0-9]{2}|f10[0-7]";  //匹配表情的正则
			try {
				// Appending an empty string passes the content as text. If one of the caught
				// exceptions occurs it is only printed, and the title keeps the text it already
				// had.
				SpannableString spannableString = ExpressionUtil.getExpressionString(mContext, element.getContent()+"", zhengze);
				holder.txt_title.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
		}
		if(!TextUtils.isEmpty(element.getContent())){
			// The picture count is shown only when the content is non-empty.
			holder.txt_subtitle.setText(element.getPicCount());
		}
		// An empty or missing URL sets the default image directly; otherwise the default is the
		// placeholder until the URL loads.
		String smallImg = element.getImage();
		if(!TextUtils.isEmpty(smallImg)){
			UrlImageViewHelper.setUrlDrawable(holder.user_icon, smallImg, R.drawable.default_image);
		}else{
			holder.user_icon.setImageResource(R.drawable.default_image);
		}
		return convertView;
	}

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
