/*
 * Shows a grid of Fanorder entries as round avatar images, loaded by the shared ImageLoader with
 * Options.getListOptions2. Cells recycle through a ViewHolder that keeps the RoundImage, and
 * setDataList swaps the whole list and redraws.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solderel.app.models.Fanorder;
import com.melnodor.zc.R;
import android.support.v4.app.FragmentActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Gridview_idAdapter extends BaseAdapter {

    private Context mContext;
    List<Fanorder> ADList;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    FragmentActivity mActivity;
    public ImageLoader imaglod;
    public Gridview_idAdapter(FragmentActivity act,Context context, List<Fanorder> aDList,ImageLoader imaglod) {
        mContext = context;
        ADList = aDList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        mActivity = act;
        options = Options.getListOptions2();
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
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
        RoundImage imagview;
    }

    /**
     * Replaces the list reference and notifies the grid, which then calls getView again for each
     * visible cell.
     */
    public void setDataList(List<Fanorder> dataList){
        ADList=dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a freshly inflated cell looks up its RoundImage; recycled cells read it back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gridview_idadapter, parent, false);
            holder.imagview = (RoundImage) convertView.findViewById(R.id.imag_user);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        System.out.println(position+":+____________:"+ADList.size());
        // The avatar is reloaded on every bind, which also replaces the image a recycled cell kept
        // from its earlier position. The Avatar value goes to the loader as is, so the loader and
        // its options decide what a null value shows.
        imaglod.displayImage(ADList.get(position).Avatar, holder.imagview, options);

        return convertView;
    }

}
