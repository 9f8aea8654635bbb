/*
 * Binds PrivateMessages entries to my_messages_list_item rows. A ViewHolder kept in each row's tag
 * saves the four child lookups when a row is reused, and setDataList swaps in a new list and asks
 * the list view to redraw. The avatar comes from the target user's logo URL through
 * UrlImageViewHelper, with default_image as both placeholder and fallback.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.melnodor.zc.R;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.PrivateMessages;

import java.util.List;

/**
 * My private messages (MyMessagesActivity, received and sent tabs): one row per conversation with
 * the other user's picture and name, the last message and its time.
 */
public class MyMessagesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PrivateMessages> dataList;

	public MyMessagesAdapter(Context context, List<PrivateMessages> data) {
		this.dataList = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built or reset with null before
		// any data arrives.
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<PrivateMessages> dataList) {
		// The list is kept by reference. Passing null empties the view, and later edits to the
		// same list appear only after another notifyDataSetChanged.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		PrivateMessages element = dataList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_messages_list_item, parent, false);
			holder = new ViewHolder();
			holder.user_icon = (RoundImage) convertView.findViewById(R.id.user_icon);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name, content and time are set on every bind, so a recycled row never keeps the previous
		// conversation's text.
		holder.txt_name.setText(element.getTargetUserName());
		holder.txt_content.setText(element.getContent());
		holder.txt_time.setText(element.getCreatedText());
		// Both branches set the image, so a reused row whose message has no logo does not keep the
		// former user's picture.
		if (!TextUtils.isEmpty(element.getTargetUserLogo())) {
			UrlImageViewHelper.setUrlDrawable(holder.user_icon, element.getTargetUserLogo(), R.drawable.default_image);
		} else {
			holder.user_icon.setImageResource(R.drawable.default_image);
		}
		return convertView;
	}

	static class ViewHolder {
		RoundImage user_icon;
		TextView txt_name, txt_content, txt_time;
	}
}
