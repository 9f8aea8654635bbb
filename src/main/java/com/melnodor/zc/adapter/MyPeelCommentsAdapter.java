/*
 * Binds a list of CommentCrowdfunding entries to rows that each hold a nested ListView. Each bind
 * builds a new MyPeelCommentsAdapter1 for the entry at that position and installs it on the nested
 * list, which then draws that entry's comments. setDataList swaps the outer list and redraws.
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

public class MyPeelCommentsAdapter extends BaseAdapter
{
    private Context             mContext;
    List<CommentCrowdfunding>          crowdfundingList;
    private LayoutInflater      mInflater;
    public ImageLoader          imaglod;
    BaseActivity                mActivity;
    private DisplayImageOptions options;

    public MyPeelCommentsAdapter(BaseActivity ctx, Context context,
            List<CommentCrowdfunding> crowdfundingList, ImageLoader imaglod)
    {
        mContext = context;
        this.crowdfundingList = crowdfundingList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        mActivity = ctx;
        options = Options.getListOptions2();
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows; getView assumes a non-null list.
        return crowdfundingList == null ? 0 : crowdfundingList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return crowdfundingList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setDataList(List<CommentCrowdfunding> crowdfundingList)
    {
        this.crowdfundingList = crowdfundingList;
        notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Only the nested ListView is looked up and cached; all per-comment views belong to the
        // inner adapter.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mypeelcommentsadapter, parent,
                    false);
            holder.listview = (ListView) convertView.findViewById(R.id.list);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh inner adapter on every bind means a recycled row always shows the comments of
        // the entry now at this position.
        final MyPeelCommentsAdapter1 adapter = new MyPeelCommentsAdapter1(
                mActivity, mContext, crowdfundingList.get(position), imaglod);
        holder.listview.setAdapter(adapter);
        // Divider height 0 removes the ListView's own separators; the inner rows draw their own
        // dashed line and divider.
        holder.listview.setDividerHeight(0);
        return convertView;

    }

    class ViewHolder
    {
        ListView listview;
    }
}
