/*
 * Lists Circle entries, and each row shows the circle's name, summary and round logo plus an
 * administrator label. The label appears only for circles whose IsAdmin is true. The list and the
 * image loader come from the caller. setDataList swaps the list and redraws, and rows recycle
 * through a ViewHolder stored as the view's tag.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.Circle;
import com.melnodor.zc.R;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeHomeAdapter extends BaseAdapter {

    private Context mContext;
    List<Circle> ADList;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;
    private DisplayImageOptions options;
    Base2Activity mActivity;

    public HeHomeAdapter(Base2Activity act, Context context, List<Circle> aDList, ImageLoader imag) {
        mContext = context;
        ADList = aDList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imag;
        mActivity = act;
        options = Options.getListOptions2();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        TextView tvname;
        TextView tvjianjie;
        TextView tvguanliyuan;

        RoundView imagicon;
    }

    /**
     * Keeps the new list by reference and notifies the view, so getView re-binds each visible row
     * from it.
     */
    public void setDataList(List<Circle> dataList) {
        ADList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Circle element = ADList.get(position);
        ViewHolder holder;
        // The four views are looked up once per inflated row and cached in the holder; recycled
        // rows fetch them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.hehomeadapter, parent, false);
            holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvjianjie = (TextView) convertView.findViewById(R.id.tvjianjie);
            holder.tvguanliyuan = (TextView) convertView.findViewById(R.id.tvguanliyuan);
            holder.imagicon = (RoundView) convertView.findViewById(R.id.imagicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvjianjie.setText(element.Summary);
        holder.tvname.setText(element.CircleName);
        // Both branches set visibility, so a recycled row that showed the label for an admin
        // circle hides it for a non-admin one.
        if (element.IsAdmin == true) {
            holder.tvguanliyuan.setVisibility(View.VISIBLE);
        } else {
            holder.tvguanliyuan.setVisibility(View.GONE);
        }
        // The logo is loaded into the RoundView by the shared loader with Options.getListOptions2,
        // which replaces any image left from the row's previous use.
        imaglod.displayImage(element.Logo, holder.imagicon, options);
        return convertView;
    }

}
