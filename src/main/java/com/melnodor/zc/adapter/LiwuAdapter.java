/*
 * Builds each row in code as a plain TextView instead of inflating a layout, and fills it by
 * position from a fixed string array.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of the gift-count menu: one line of text per entry.
 */
public class LiwuAdapter extends BaseAdapter {
	private final Context context;
	private final String[] data;

	public LiwuAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every recycled view was made by this adapter and so is a TextView.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			// 10dp is converted to pixels for the screen's density, so a density of 2.0 gives 20
			// px on each side. Padding and gravity are set only when a row is created, because
			// recycled rows already carry them.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					context.getResources().getDisplayMetrics());
			row.setPadding(pad, pad, pad, pad);
			row.setGravity(Gravity.CENTER_VERTICAL);
		}
		row.setText(data[position]);
		return row;
	}
}
