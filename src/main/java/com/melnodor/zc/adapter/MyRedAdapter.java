/*
 * Lists red envelopes, one RedEnvelope per row, showing the circle name, the creation time and the
 * gold value. Each bind parses the envelope's CreatedTime as a full timestamp and writes a shorter
 * month, day and time form back into the model before showing it. Rows reuse a static ViewHolder
 * kept in the view's tag.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.RedEnvelope;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyRedAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	public ImageLoader imaglod;
	List<RedEnvelope> incomeRedEnvelopes;

	BaseActivity mActivity;

	public MyRedAdapter(BaseActivity activity, Context context,
			List<RedEnvelope> incomeRedEnvelopes ,ImageLoader imaglod) {
		mContext = context;
		this.incomeRedEnvelopes = incomeRedEnvelopes;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod=imaglod;
		mActivity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return incomeRedEnvelopes == null ? 0 : incomeRedEnvelopes.size();
	}

	@Override
	public Object getItem(int position) {
		return incomeRedEnvelopes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the backing list and triggers a rebind; null shows an empty list.
	 */
	public void setDataList(List<RedEnvelope> incomeRedEnvelopes) {
		this.incomeRedEnvelopes = incomeRedEnvelopes;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        
		RedEnvelope redEnvelope = incomeRedEnvelopes.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myredadapter,
					parent, false);


			holder.circleName = (TextView) convertView.findViewById(R.id.tv_circle_name);
			holder.redTime = (TextView) convertView.findViewById(R.id.tv_red_time);
			holder.redValue = (TextView) convertView.findViewById(R.id.tv_red_value);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The timestamp is parsed with yyyy-MM-dd HH:mm:ss.S and reformatted as MM.dd, two spaces,
		// then HH:mm. The result replaces CreatedTime in the model, so a later bind of the same
		// item finds the short form, which fails to parse. That exception is caught and the
		// already shortened text is shown as it is. A string in any other form is shown unchanged
		// in the same way.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.S",Locale.CHINA);    
            SimpleDateFormat formatter2=new SimpleDateFormat("MM.dd  HH:mm", Locale.CHINA);  
            Date dates = formatter.parse(redEnvelope.CreatedTime);
            redEnvelope.CreatedTime = formatter2.format(dates);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.circleName.setText(redEnvelope.CircleName);
		holder.redTime.setText(redEnvelope.CreatedTime);
		// Concatenation puts a plus sign in front of the gold value and turns it into text.
		holder.redValue.setText("+"+redEnvelope.GoldValue);

		return convertView;
	}

	static class ViewHolder {
		TextView redTime;
		TextView circleName;
		TextView redValue;

	}
}
