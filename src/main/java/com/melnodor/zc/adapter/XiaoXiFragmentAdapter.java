package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solderel.libs.utils.DateUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.db.MessageDB;
import com.melnodor.zc.db.MessageEntitydto;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Message list adapter. Each row shows a title, content, a formatted time, an image and a count
 * badge.
 */
public class XiaoXiFragmentAdapter extends BaseAdapter {
	private Context mContext;  
    private LayoutInflater mInflater;
    List<MessageEntitydto>ADList;
    Base2Activity mActivity;
   public ImageLoader imaglod;//ImageLoader
   private DisplayImageOptions options;//默认图片设置
   public XiaoXiFragmentAdapter(Base2Activity mActivity,Context context,List<MessageEntitydto>ADList,ImageLoader imaglod){
	   this.mContext=context;
	   this.ADList=ADList;
	   this.mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   this.imaglod=imaglod;
	   this.mActivity=mActivity;
	   this.options=Options.getListOptions2();
   }

   public int getCount()
   {
     // A null list counts as empty, so the list shows no rows.
     return ADList == null ? 0 : ADList.size();
   }

	@Override
	public Object getItem(int position) {
		return ADList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setDataList(List<MessageEntitydto> dataList) {
		this.ADList = dataList;
		this.notifyDataSetChanged();
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = mInflater.inflate(R.layout.xiaoxifragmentadapter, parent,false);
				holder.tv1=(TextView) convertView.findViewById(R.id.tv1);
				holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				holder.iang=(RoundImage) convertView.findViewById(R.id.iang);
				holder.butnumber=(Button) convertView.findViewById(R.id.butnumber);
				convertView.setTag(holder);
				
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			 // The raw time string is passed through DateUtil.Fortime before display.
			 final String time=ADList.get(position).getDataTime();
			 holder.tv_time.setText(DateUtil.Fortime(time));
			 final   MessageEntitydto message = ADList.get(position);
			 String num=message.getNum();
			 // The image is loaded only when its string is non-empty. Otherwise the image view
			 // keeps whatever it held before.
			 if(ADList.get(position).getDataImage().length()>0){
				 imaglod.displayImage(message.getDataImage(), holder.iang, options);
			 }
			 holder.tv1.setText(message.getDataTitle());
			 holder.tv_content.setText(message.getDataContent());
			 holder.butnumber.setText(num);
			 new MessageEntitydto();
			 MessageDB.getInstance().GetByUniqueId(ADList.get(position).PassportId, "NewFriendNum");
				// The badge is hidden when the count is null, empty or "0", and shown for any
				// other value. Both branches set visibility because rows are recycled.
				if(num==null||(num.length()==0|num.equals("0"))){
					holder.butnumber.setVisibility(View.GONE);
				}else{
					holder.butnumber.setVisibility(View.VISIBLE);
				}
			return convertView;
	}
	static class ViewHolder {
		TextView tv1;
		TextView tv_content;
		TextView tv_time;
		Button butnumber;
		RoundImage iang;
	}
}
