/*
 * Binds SystemMessage entries to systemmessageadapter rows inflated with the host activity's
 * LayoutInflater, reusing a ViewHolder stored in each row's tag. Update replaces the backing list
 * and redraws. Title, content and creation time are copied to the row as they are.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solderel.app.models.SystemMessage;

import java.util.List;

/**
 * Rows of system messages: title, content and creation time.
 */
public class SystemMessageAdapter extends BaseAdapter {

	private Activity mActivity;
	private Context mContext;
	private List<SystemMessage> mList;
	private ImageLoader mImageLoader;

	public SystemMessageAdapter(Activity activity, Context context, List<SystemMessage> list,
			ImageLoader imageLoader) {
		this.mActivity = activity;
		this.mContext = context;
		this.mList = list;
		this.mImageLoader = imageLoader;
	}

	/**
	 * Shows the given list itself (not a copy) and redraws the rows.
	 */
	public void Update(List<SystemMessage> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list means no rows, so getView never reads from a null list.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false takes the row's layout params from the list without
			// attaching the row, because the list view attaches rows itself.
			convertView = mActivity.getLayoutInflater().inflate(R.layout.systemmessageadapter,
					parent, false);
			holder = new ViewHolder();
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SystemMessage message = mList.get(position);
		// All three fields are set on every bind, so a recycled row shows only the current
		// message's text.
		holder.txt_title.setText(message.DataTitle);
		holder.txt_content.setText(message.DataContent);
		holder.txt_time.setText(message.Created);
		return convertView;
	}

	static class ViewHolder {
		TextView txt_title;
		TextView txt_content;
		TextView txt_time;
	}
}
