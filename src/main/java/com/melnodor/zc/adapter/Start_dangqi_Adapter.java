/*
 * Turns Values entries into schedule rows that show the Key as a title, plus time text, location
 * and contents. A header section appears only when the entry's IsGroup flag is set. The entries'
 * public fields are read directly, rows are recycled through a ViewHolder kept as the view tag,
 * and setDataList replaces the list and redraws.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.Values;
import com.melnodor.zc.R;

import java.util.List;

public class Start_dangqi_Adapter extends BaseAdapter {
    List<Values> ADList;
    private Context mContext;
    private LayoutInflater mInflater;

    public Start_dangqi_Adapter(Context context, List<Values> ADList) {
        mContext = context;
        this.ADList = ADList;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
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

    public void setDataList(List<Values> dataList) {

        this.ADList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final Values entity = ADList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // The parent is passed with attachToRoot false, so the row gets proper layout params
            // while the list view does the attaching.
            convertView = mInflater.inflate(R.layout.start_dangqi_adapter, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.rela = (RelativeLayout) convertView.findViewById(R.id.rela);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The data decides grouping through IsGroup, rather than by comparing neighbours. GONE is
        // set explicitly so a recycled row's header does not linger.
        if (entity.IsGroup) {
            holder.rela.setVisibility(View.VISIBLE);
        } else {
            holder.rela.setVisibility(View.GONE);
        }
        holder.tv_title.setText(entity.Key);
        holder.tv_time.setText(entity.ScheduleTimeText);
        holder.tv_city.setText(entity.Location);
        holder.tv_content.setText(entity.Contents);
        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_time, tv_city, tv_content;
        RelativeLayout rela;
    }

}
