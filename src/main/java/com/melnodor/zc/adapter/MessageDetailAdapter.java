/*
 * Shows a message thread whose rows use one of two layouts, chosen by whether the logged-in user
 * sent the message. getView inflates a new row on every call and never reuses convertView, so the
 * holder is only a local bundle of the two views it fills. The avatar uses the sender's logo for
 * the user's own messages and the receiver's logo for the others.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.ralravia.zc.model.MessageDetail;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * 消息详细
 */
public class MessageDetailAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MessageDetail> dataList;
	int imageW=160;
	int imageH=160;
	
	public MessageDetailAdapter(Context context, List<MessageDetail> data) {
		this.mContext = context;
		this.dataList = data;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageW=	AbViewUtil.dip2px(mContext, 75);
		imageH=	AbViewUtil.dip2px(mContext, 75);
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
	public void setDataList(List<MessageDetail> dataList) {
		this.dataList = dataList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		MessageDetail element = dataList.get(position);
		View view = null ;
		String url ;
		// 自己发送的消息与收到的消息使用不同布局
		if (element.getSendUserId().equals(Config.readUserInfo().UserId)){
			 view = mInflater.inflate(R.layout.private_item_sender, parent, false);
			 holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			 holder.user_icon = (ImageView) view.findViewById(R.id.user_icon);
			 url =  element.getSenderLogoUrl();
		}else{
			url = element.getReceiverLogoUrl();
			 view = mInflater.inflate(R.layout.private_item_recevier, parent, false);
			 holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			 holder.user_icon = (ImageView) view.findViewById(R.id.user_icon);
		}
		
		
		// Empty content leaves the newly inflated text view as the layout defines it.
		if (!TextUtils.isEmpty( element.getContent())) {
			holder.txt_title.setText(element.getContent());
		}
		// An empty URL shows default_image. Otherwise the image is loaded by URL, with
		// default_image as the placeholder.
		if (!TextUtils.isEmpty(url)) {
			UrlImageViewHelper.setUrlDrawable(holder.user_icon, url,R.drawable.default_image);
		} else {
			holder.user_icon.setImageResource(R.drawable.default_image);
		}
		
		
		
		return view;
	}

	static class ViewHolder {
		/**
		 * 标题
		 */
		TextView txt_title;
		
		/**
		 * 用户头像
		 */
		ImageView user_icon;
		
		TextView txt_subtitle;
		
	}

}
