/*
 * Lists Recharge records, showing each one's creation text, its total price with a leading plus
 * sign and a status label. setDataList swaps the whole list and calls notifyDataSetChanged so the
 * attached view rebinds. Each inflated row caches its text views in a ViewHolder stored as the
 * view's tag.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.Recharge;
import com.melnodor.zc.R;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference; replaced only through setDataList.
	 */
	List<Recharge> ADList;

	public RechargeRecordAdapter(Context context, List<Recharge> aDList) {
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
	public void setDataList(List<Recharge> dataList){
		this.ADList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Recharge element = ADList.get(position);
		// Only a new row inflates the layout; a recycled row reads its holder from the tag and has
		// its fields overwritten below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.rechargerecordadapter, parent, false);
			
			holder.tvmingzi = (TextView) convertView.findViewById(R.id.tvmingzi);
			holder.tv_red_time = (TextView) convertView.findViewById(R.id.tv_red_time);
			holder.tv_red_value = (TextView) convertView.findViewById(R.id.tv_red_value);
			holder.tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Concatenating with "" hands setText a string, so a numeric value is not read as a
		// resource id.
		holder.tv_red_time.setText(""+element.getCreatedText());
		// The plus sign is added to every amount, e.g. 50 shows as +50.
		holder.tv_red_value.setText("+"+element.getTatalPrice());
		// Only status 2 gets a label; other values clear it.
		if(element.getStatus() == 2){
			holder.tv_circle_name.setText("充值");
		} else {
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
