/*
 * Pairs two parallel lists by index into laxinadapter rows: the names list alone sets the row
 * count, and each row shows the name and the number at the same position.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodor.zc.R;

import java.util.List;

/**
 * The phone's contacts to invite: row i shows names[i] and numbers[i].
 */
public class LaXinAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> names;
	private final List<String> numbers;

	public LaXinAdapter(Context context, List<String> names, List<String> numbers) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
		this.numbers = numbers;
	}

	@Override
	public int getCount() {
		// Only names sets the count, so numbers must hold at least as many entries, or getView
		// throws IndexOutOfBoundsException at the first missing index.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		// A row's item is its phone number, not its name, so a click handler reading getItem gets
		// the number.
		return numbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.laxinadapter, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(names.get(position));
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(numbers.get(position));
		return convertView;
	}
}
