/*
 * Lists FollowedCircle entries with a name, a summary, a round logo and an administrator label
 * shown only when IsAdmin is true. The data comes from the caller's list, which setDataList
 * replaces before redrawing. Images come from the shared ImageLoader with Options.getListOptions2,
 * and rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.FollowedCircle;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeQuanziAdapter extends BaseAdapter {

    private Context mContext;
    List<FollowedCircle> ADList;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;
    private DisplayImageOptions options;
    BaseActivity mActivity;

    public HeQuanziAdapter(BaseActivity act, Context context, List<FollowedCircle> aDList, ImageLoader imag) {
        mContext = context;
        ADList = aDList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imag;
        mActivity = act;
        options = Options.getListOptions2();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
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
        TextView tvname;
        TextView tvjianjie;
        TextView tvguanliyuan;
        RoundView imagicon;
    }

    /**
     * Stores the new list by reference and tells the view to re-bind its rows.
     */
    public void setDataList(List<FollowedCircle> dataList) {
        ADList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is inflated; a recycled row reuses the cached
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.hequanziadapter, parent, false);
            holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvjianjie = (TextView) convertView.findViewById(R.id.tvjianjie);
            holder.tvguanliyuan = (TextView) convertView.findViewById(R.id.tvguanliyuan);
            holder.imagicon = (RoundView) convertView.findViewById(R.id.imagicon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each field is read straight from ADList at this position, and getCount keeps position
        // below the list size. Visibility is set in both branches so that a recycled row does not
        // keep the previous row's label.
        if(ADList.get(position).IsAdmin == true){
        	holder.tvguanliyuan.setVisibility(View.VISIBLE);
        }else{
        	holder.tvguanliyuan.setVisibility(View.GONE);
        }
        holder.tvname.setText(ADList.get(position).CircleName);
        holder.tvjianjie.setText(ADList.get(position).Summary);
        
        // Loading the logo on every bind replaces the image from the row's previous position.
        imaglod.displayImage(ADList.get(position).Logo, holder.imagicon, options);
        return convertView;
    }

}
