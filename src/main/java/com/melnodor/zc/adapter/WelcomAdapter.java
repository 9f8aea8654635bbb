package com.melnodor.zc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The room's news lines (who came in, shared, sent a gift), one line of white text each, in the
 * order of the caller's list; the caller changes the list and calls notifyDataSetChanged.
 */
public class WelcomAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;

	public WelcomAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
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
		TextView line = (TextView) convertView;
		if (line == null) {
			line = new TextView(mContext);
			line.setTextColor(Color.WHITE);
			line.setTextSize(14);
		}
		line.setText(mList.get(position));
		return line;
	}
}
