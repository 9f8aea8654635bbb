/*
 * Fills a grid of filter titles from Item entries, one text cell per item, and turns a title's
 * text white when it is tapped. setDataList replaces the list and triggers a redraw.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.Item;
import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class FilterHeadgridviewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    List<Item> ADList;

    public FilterHeadgridviewAdapter(Context context, List<Item> mADList) {
        mContext = context;
        ADList = mADList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        // A null list yields an empty grid; the other accessors index the list directly.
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
     * Replaces the list reference and asks the grid to rebind all cells.
     */
    public void setDataList(List<Item> mADList) {
        this.ADList = mADList;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Item element = ADList.get(position);
        final ViewHolder holder;
        // Only a new cell is inflated; a recycled one brings its holder through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.filtergriedview,
                    parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(element.Title);
        // A new listener is attached on every bind and replaces the one a recycled cell had, so it
        // always refers to this cell's holder.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is handed to NBSEventTrace first, then the cell's own effect runs.
                NBSEventTrace.onClickEvent(view);
                // Color.parseColor reads the hex string as opaque white and applies it only to the
                // tapped title.
                holder.tv_title.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;

    }
}
