/*
 * Binds the big-spender entries of a fan red envelope to a grid: each CircleRedEnvelope.TuHao cell
 * shows a nickname, a gold value and an avatar loaded through the injected ImageLoader. The list
 * is held by reference and swapped through setDataList, which triggers a redraw. getView recycles
 * cells through a ViewHolder kept in the view tag.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.CircleRedEnvelope;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 粉丝红包，土豪
 */
public class FansRedGridviewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    BaseActivity mActivity;
    List<CircleRedEnvelope.TuHao> tuHaoList;

    private DisplayImageOptions options;
    public ImageLoader imaglod;

    public FansRedGridviewAdapter(Context context, List<CircleRedEnvelope.TuHao> list, ImageLoader loader) {
        mContext = context;
        tuHaoList = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imaglod = loader;
        options = Options.getListOptions2();

    }

    @Override
    public int getCount() {

        // A null list reads as an empty grid; getItem and getView still index the list directly.
        return tuHaoList == null ? 0 : tuHaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return tuHaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference, possibly with null, and tells the grid to rebind.
     */
    public void setDataList(List<CircleRedEnvelope.TuHao> list) {
        this.tuHaoList = list;
        this.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleRedEnvelope.TuHao element = tuHaoList.get(position);
        ViewHolder holder;
        // Only a new cell is inflated and searched; a reused cell already carries its holder in
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fansredgridviewadapter,
                    parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.value = (TextView) convertView.findViewById(R.id.tv_qian);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.imag_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three fields are rewritten on each bind, so a reused cell shows nothing left over
        // from its previous entry.
        holder.name.setText(element.NickName);
        holder.value.setText(element.GoldValue);
        imaglod.displayImage(element.Avatar, holder.avatar, options);

        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView value;
        ImageView avatar;
    }
}
