/*
 * Lists DrawCash withdrawal records, showing each one's creation text, total price and a status
 * label. setDataList swaps the whole list and calls notifyDataSetChanged so the attached view
 * rebinds its rows. Each inflated row caches its text views in a ViewHolder stored as the view's
 * tag.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.DrawCash;
import com.melnodor.zc.R;

import java.util.List;

public class PresentRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference; replaced only through setDataList.
	 */
	List<DrawCash> ADList;

	public PresentRecordAdapter(Context context, List<DrawCash> aDList) {
		this.mContext = context;
		this.ADList = aDList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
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
	
	/**
	 * Takes the new list by reference; a null list makes getCount report 0.
	 */
	public void setDataList(List<DrawCash> dataList){
		this.ADList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final DrawCash element = ADList.get(position);
		// Only a new row inflates the layout; a recycled row reads its holder from the tag and has
		// its fields overwritten below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.presentrecordadapter, parent, false);
			
			holder.tvmingzi = (TextView) convertView.findViewById(R.id.tvmingzi);
			holder.tv_red_time = (TextView) convertView.findViewById(R.id.tv_red_time);
			holder.tv_red_value = (TextView) convertView.findViewById(R.id.tv_red_value);
			holder.tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Concatenating with "" hands setText a string, so a numeric value shows as text rather
		// than being read as a resource id, and null shows as "null".
		holder.tv_red_time.setText(""+element.getCreatedText());
		holder.tv_red_value.setText(""+element.getTatalPrice());
		// Only status 1, 2 and 3 have labels; other values clear it.
		if(element.getStatus() == 1){
			holder.tv_circle_name.setText("待审核");
		}else if(element.getStatus() == 2){
			holder.tv_circle_name.setText("提现");
		}else if(element.getStatus() == 3){
			holder.tv_circle_name.setText("拒绝");
		}else{
			holder.tv_circle_name.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvmingzi;
		TextView tv_red_time;
		TextView tv_red_value;
		TextView tv_circle_name;
	}
}
