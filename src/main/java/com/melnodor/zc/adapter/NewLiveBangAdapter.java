/*
 * Shows the first few items of a NewLive list as a strip of round avatars, each loaded by the
 * shared ImageLoader from an avatar endpoint keyed by the item's UserId.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solderel.app.AppContext;
import com.solderel.app.models.NewLive;
import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewLiveBangAdapter extends BaseAdapter {
    List<NewLive> ADList;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;
    private DisplayImageOptions options;
    AppContext contextt;
    private Context mContext;
    private String UserAvatarPath;

    public NewLiveBangAdapter(Context context, List<NewLive> ADList,
                              ImageLoader imaglod) {

        mContext = context;
        this.ADList = ADList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        options = Options.getListOptions2();
        // Pulls the application context from AppContext's current instance rather than from the
        // context argument.
        contextt = (AppContext) AppContext.getCurrent().getApplicationContext();
    }

    public int getCount() {
        // Caps the strip at six entries: a list of 10 gives 6, a list of 4 gives 4, and null gives
        // 0; later items are never bound.
        return ADList == null ? 0 : ADList.size() > 6 ? 6 : ADList.size();
    }

    public Object getItem(int position) {
        return ADList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewLive element = ADList.get(position);

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.newlivebangadapter, parent,
                    false);
            holder.imag_user = (RoundImage) convertView.findViewById(R.id.user_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar URL is rebuilt on every bind from UserId alone, so a UserId of 42 becomes the
        // query uid=42, and the image loader handles caching and reuse.
        String mUrl = "http://media.example/apis/avatar"
                + "?uid=" + element.UserId
                ;
        imaglod.displayImage(mUrl, holder.imag_user, options);
        return convertView;
    }

    class ViewHolder {

        RoundImage imag_user;

    }
}
