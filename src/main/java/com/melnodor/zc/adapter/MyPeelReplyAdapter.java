/*
 * Shows a list in which each row holds its own inner ListView of comments. The outer adapter keeps
 * a list of CommentCrowdfunding groups. For every row it builds a new MyPeelReplyAdapter1 from the
 * group at that position and installs it on the row's inner ListView, and that inner adapter
 * renders the individual comments. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solderel.app.models.CommentCrowdfunding;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPeelReplyAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	public ImageLoader imaglod;
	private DisplayImageOptions options;
	List<CommentCrowdfunding> crowdfundingList;

	

	BaseActivity mActivity;

	public MyPeelReplyAdapter(BaseActivity activity, Context context,
			List<CommentCrowdfunding> crowdfundingList ,ImageLoader imaglod) {
		mContext = context;
		this.crowdfundingList = crowdfundingList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod=imaglod;
		mActivity = activity;
		options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and never reaches getItem
		// or getView.
		return crowdfundingList == null ? 0 : crowdfundingList.size();
	}

	@Override
	public Object getItem(int position) {
		return crowdfundingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the backing list and asks the attached list view to rebind its rows; passing null
	 * shows an empty list.
	 */
	public void setDataList(List<CommentCrowdfunding> crowdfundingList) {
		this.crowdfundingList = crowdfundingList;
		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the lookup run only for new rows. Recycled rows reuse the holder stored in
		// their tag, which works because every row comes from this same layout.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mypeelreplyadapter,
					parent, false);

			holder.listview = (ListView) convertView
					.findViewById(R.id.list);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}



		// A new inner adapter is built on every bind, recycled rows included. The inner list
		// therefore always shows the group now at this position, not the group the recycled row
		// showed last.
		MyPeelReplyAdapter1 adapter = new MyPeelReplyAdapter1(mActivity,
				mContext, crowdfundingList.get(position), imaglod);

		holder.listview.setAdapter(adapter);

		return convertView;
	}

	/**
	 * Caches the inner ListView so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		ListView listview;
	}
}
