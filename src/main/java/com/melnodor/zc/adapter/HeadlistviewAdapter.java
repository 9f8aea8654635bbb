/*
 * Shows a list of Selection groups, and each row holds a title and a nested MyGridView of that
 * group's Items. Every bind builds a new FilterHeadgridviewAdapter for the row's Items and
 * attaches it to the row's grid, so the outer adapter decides what each inner grid shows.
 * setDataList replaces the group list and redraws.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.Selection;
import com.melnodor.zc.R;
import com.melnodor.zc.biaoqian.TagView;
import com.melnodor.zc.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeadlistviewAdapter extends BaseAdapter {

    private Context mContext;
    List<Selection> ADList;
    private LayoutInflater mInflater;
    private FilterHeadgridviewAdapter adapter;
    public ImageLoader imaglod;

    public HeadlistviewAdapter(Context context, List<Selection> aDList) {
        mContext = context;
        ADList = aDList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list shows no groups.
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

    class ViewHolder {
        TextView tv_haadtitle;
        TagView tagView;// 标签控件  
        MyGridView head_gridview;
    }


    /**
     * Swaps in the new groups by reference and notifies the list, which then rebuilds each visible
     * row's grid adapter.
     */
    public void setDataList(List<Selection> dataList) {
        ADList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Selection element = ADList.get(position);
        ViewHolder holder;
        // Only the title and grid views are looked up when a row is inflated; recycled rows reuse
        // them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.headlistviewadapter, parent, false);
            holder.tv_haadtitle = (TextView) convertView.findViewById(R.id.tv_haadtitle);
            holder.head_gridview = (MyGridView) convertView.findViewById(R.id.head_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_haadtitle.setText(element.Title);

        // A fresh grid adapter on every bind keeps a recycled row from showing the previous
        // group's items. The adapter field holds only the one created last.
        adapter = new FilterHeadgridviewAdapter(mContext, element.Items);
        holder.head_gridview.setAdapter(adapter);
        holder.head_gridview.setOnItemClickListener(new MyGridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        return convertView;
    }

}
