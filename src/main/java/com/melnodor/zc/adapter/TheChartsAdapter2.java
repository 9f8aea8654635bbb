/*
 * Backs a list of GetIncomeWithAll entries using the same inflate-once ViewHolder pattern. getView
 * loads each entry's Avatar into a RoundImage through the supplied ImageLoader, using display
 * options fetched once in the constructor. It also fills NickName, Level, AllIncome and an Id
 * label, and picks a gender icon. setDataList replaces the list and calls notifyDataSetChanged, so
 * the list binds every visible row again.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.GetIncomeWithAll;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TheChartsAdapter2 extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	List<GetIncomeWithAll> incomeList;
	public ImageLoader imaglod;
	BaseActivity mActivity;
	private DisplayImageOptions options;
	public TheChartsAdapter2(BaseActivity activity, Context context, List<GetIncomeWithAll> incomeList, ImageLoader imaglod) {
		this.mContext = context;
		this.incomeList = incomeList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		mActivity = activity;
		// Fetched once here and reused for every displayImage call, rather than being built again
		// for each row.
		options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
		return incomeList == null ? 0 : incomeList.size();
	}

	@Override
	public Object getItem(int position) {
		return incomeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<GetIncomeWithAll> incomeList) {
		this.incomeList = incomeList;
		notifyDataSetChanged();
	}

	static class ViewHolder {

		ImageView imagjubao,imag_sex;
		RoundImage imag2;
		TextView tvname,tvdengji, tvmingzi,tvallnumber,tvgrade;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GetIncomeWithAll element = incomeList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the layout's own layout parameters
			// apply, while the ListView stays in charge of adding the row.
			convertView = mInflater.inflate(R.layout.thechartsadapter2, parent,false);
			viewHolder.tvname= (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvdengji= (TextView) convertView.findViewById(R.id.tvdengji);
			viewHolder.tvallnumber = (TextView) convertView.findViewById(R.id.tvallnumber);
			viewHolder.tvmingzi= (TextView) convertView.findViewById(R.id.tvmingzi);
			viewHolder.tvgrade= (TextView) convertView.findViewById(R.id.tvgrade);
			viewHolder.imag_sex= (ImageView) convertView.findViewById(R.id.imag_sex);
			viewHolder.imag2= (RoundImage) convertView.findViewById(R.id.imag2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, reused or new, so each row asks for its own Avatar and does not
		// depend on what the reused image view showed before.
		imaglod.displayImage(incomeList.get(position).Avatar, viewHolder.imag2, options);
		viewHolder.tvmingzi.setText(element.NickName);
		viewHolder.tvdengji.setText(element.Level);
		viewHolder.tvallnumber.setText(""+element.AllIncome);
		// The label joins "NO.", the Id, a tab and ">". For example, Id 7 gives "NO.7\t>", so the
		// record's Id is shown, not the list position.
		viewHolder.tvgrade.setText("NO."+element.Id+"\t"+">");
		// Same gender rule as the other chart list: only 1 selects the man icon, and every other
		// value selects the woman icon.
		if (1==incomeList.get(position).Gender) {

			viewHolder.imag_sex.setImageResource(R.drawable.icon_sex_man);
				
		}else{
			viewHolder.imag_sex.setImageResource(R.drawable.icon_sex_woman);
		}
			
		
		return convertView;
	}
}
