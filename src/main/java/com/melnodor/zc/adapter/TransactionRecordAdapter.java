/*
 * Renders TradeRecord rows for a list. getView inflates transactionrecordadapter only when no view
 * is reused and keeps its text views in a ViewHolder tag. It then writes the record's created-time
 * text, a price, the trade type text and the status text. setDataList swaps in a new list and
 * notifies observers, so the list redraws.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.TradeRecord;
import com.melnodor.zc.R;

import java.util.List;

public class TransactionRecordAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	List<TradeRecord> ADList;
	

	public TransactionRecordAdapter(Context context, List<TradeRecord> AdLisst) {
		this.mContext = context;
		this.ADList = AdLisst;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItem are only asked for positions
		// inside a list that exists.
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

	public void setDataList(List<TradeRecord> AdLisst) {
		this.ADList = AdLisst;
		notifyDataSetChanged();
	}

	static class ViewHolder {

		TextView tvmingzi;
		TextView  tv_red_time,tv_red_value,tv_circle_name,tv_status;
         
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TradeRecord element = ADList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.transactionrecordadapter, parent,false);
			viewHolder.tvmingzi = (TextView) convertView.findViewById(R.id.tvmingzi);
			viewHolder.tv_red_time = (TextView) convertView.findViewById(R.id.tv_red_time);
			viewHolder.tv_red_value = (TextView) convertView.findViewById(R.id.tv_red_value);
			viewHolder.tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
			viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_red_time.setText(""+element.getCreatedText());
		// The price text must be non-null, because length() is called on it directly below.
		String priceText = element.getTatalPriceText();
		// The length check keeps charAt from reading index -1 on an empty string. A trailing '元'
		// is cut, so "12.50元" becomes "12.50". Text without it, or with it anywhere else, passes
		// through unchanged.
		if (priceText.length() > 0 && priceText.charAt(priceText.length() -1) == '元') {
			priceText = priceText.substring(0, priceText.length() - 1);
		}
		viewHolder.tv_red_value.setText(priceText);
		viewHolder.tv_circle_name.setText(""+element.getTradeTypeText());
		viewHolder.tv_status.setText(""+element.getStatusText());
			
		return convertView;
	}

}
