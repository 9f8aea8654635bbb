/*
 * Shows one text-only row for each ContentCount, with its type text, title and count; no images
 * are loaded and nothing responds to taps.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.ContentCount;
import com.melnodor.zc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class New_LiveListFragmentGunAdapter extends BaseAdapter {
    List<ContentCount> ADList;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private Context mContext;

    public New_LiveListFragmentGunAdapter(Context context, List<ContentCount> ADList
                                          ) {

        mContext = context;
        this.ADList = ADList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        // A null list gives zero rows, but getItem and getView index the list directly.
        return ADList == null ? 0 : ADList.size();
    }

    public Object getItem(int position) {
        return ADList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContentCount element = ADList.get(position);

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.new_livefragmentgunadapter, parent,
                    false);
            holder.tv_live_zhuangtai = (TextView) convertView.findViewById(R.id.tv_live_zhuangtai);
            holder.tv_live_title = (TextView) convertView.findViewById(R.id.tv_live_title);
            holder.tv_live_number = (TextView) convertView.findViewById(R.id.tv_live_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each value gets a "" prefix, so numbers become text rather than resource ids for
        // setText, and null fields appear as the word "null".
        holder.tv_live_zhuangtai.setText("" + element.VedioTypeText);
        holder.tv_live_title.setText("" + element.Title);
        holder.tv_live_number.setText("" + element.Count);

        return convertView;
    }

    class ViewHolder {
        /**
         * Cached in the view's tag at inflation so that recycled rows skip the findViewById
         * lookups.
         */
        TextView tv_live_zhuangtai, tv_live_title, tv_live_number;

    }
}
