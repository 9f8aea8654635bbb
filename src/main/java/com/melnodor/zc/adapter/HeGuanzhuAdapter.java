/*
 * Shows followed fans from a list of FollowedFan. Each row has a round avatar loaded by the shared
 * ImageLoader, a nickname, a VIP icon and a level label filled by SolderelUtils.setLevel.
 * setDataList replaces the list and redraws, and rows recycle through the ViewHolder tag.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.FollowedFan;
import com.melnodor.zc.R;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeGuanzhuAdapter extends BaseAdapter {

    private Context mContext;
    List<FollowedFan> ADList;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;
    private DisplayImageOptions options;

    public HeGuanzhuAdapter(Context context, List<FollowedFan> aDList, ImageLoader imag) {
        mContext = context;
        ADList = aDList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imag;
        options = Options.getListOptions2();
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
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

    static class ViewHolder {
        RoundImage iamgicon;
        TextView tvname;
        TextView tvnumber;
        TextView tvgrade;
        ImageView imagdengji;
        ImageView imagsex;
        ImageView imagmore;
        ImageView vipIcon;
        TextView tvdengji;
    }

    /**
     * The parameter shadows the field, so this.ADList is needed to store it.
     */
    public void setDataList(List<FollowedFan> ADList) {
        this.ADList = ADList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FollowedFan element = ADList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.heguanzhuadapter, parent, false);
            holder.iamgicon = (RoundImage) convertView.findViewById(R.id.iamgicon);
            holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
            // The VIP icon is the view with id tvsong, and the level text on the next line is the
            // view with id tvnumber.
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.tvsong);
            holder.tvdengji = (TextView) convertView.findViewById(R.id.tvnumber);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imaglod.displayImage(element.Avatar, holder.iamgicon, options);
        holder.tvname.setText(element.NickName);
        // Visibility is set in both branches because a recycled row keeps whatever the previous
        // row left. Any non-zero isVIP, such as 1, shows the icon.
        if (element.isVIP == 0) {
            holder.vipIcon.setVisibility(View.GONE);
        } else {
            holder.vipIcon.setVisibility(View.VISIBLE);
        }
        // Level formatting is left to SolderelUtils.setLevel, which writes into the tvnumber text
        // view.
        SolderelUtils.setLevel(holder.tvdengji, element.Level);

        return convertView;
    }

}
