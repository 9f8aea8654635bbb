/*
 * Lists content modules, each with a name and an icon, where FillType decides the body. FillType 3
 * and FillType 2 with a Content size other than one show a grid driven by a fresh
 * New_Live_tuijianAdapter. FillType 2 with exactly one item shows a full-width banner with a
 * title, a coloured type label and a viewer count. Tapping the banner opens a reservation, live or
 * video detail screen chosen by that item's type value. Rows are bound in getView through the
 * shared element, videoType and videoId fields, so the click target is copied into locals before
 * the listener is built.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.VedioModules;
import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.LiveDetailsActivity;
import com.melnodor.zc.activity.ReservationDetailActivity;
import com.melnodor.zc.activity.VideoDetailActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.MyGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class New_LiveListFragmentAdapter extends BaseAdapter {
    New_Live_tuijianAdapter adapter;
    List<VedioModules> ADList;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;
    private DisplayImageOptions options;
    private Context mContext;
    private Activity mactivity;
    private int pageWidth, pageHeight;
    /**
     * Reassigned at the start of each getView; it only holds the row currently being bound.
     */
    VedioModules element;
    /**
     * Last single-banner row's type and id; other rows do not reset them.
     */
    private int videoType = 0;
    private int videoId = 0;

    public New_LiveListFragmentAdapter(Activity mactivity, Context context, List<VedioModules> ADList,
                                       ImageLoader imaglod) {

        mContext = context;
        this.ADList = ADList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        options = Options.getListOptions6();
        // Screen width in pixels, used as the banner width, with half of it as the banner height.
        pageWidth = ScreenUtils.getScreenWidth(mContext);
        pageHeight = pageWidth / 3;

        this.mactivity = mactivity;
    }

    public int getCount() {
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
        element = ADList.get(position);

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.new_livelistfragmentadapter, parent,
                    false);
            holder.tv_tname = (TextView) convertView.findViewById(R.id.tv_tname);
            holder.imag_yule = (ImageView) convertView.findViewById(R.id.imag_yule);
            holder.imag_shan = (ImageView) convertView.findViewById(R.id.imag_shan);
            holder.imag_dantu = (ImageView) convertView.findViewById(R.id.imag_dantu);
            holder.gridview = (MyGridView) convertView.findViewById(R.id.gridview);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.iamg_eye = (ImageView) convertView.findViewById(R.id.iamg_eye);
            holder.tv_dan_title = (TextView) convertView.findViewById(R.id.tv_dan_title);
            holder.tv_dan_zhuangtai = (TextView) convertView.findViewById(R.id.tv_dan_zhuangtai);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows with any other FillType change no views, so a recycled view keeps whatever the
        // previous row set.
        if (element.FillType == 2) {
            // An empty Content list also takes this grid path and gets an adapter over zero items,
            // whereas the single-item branch would fail on get(0).
            if (element.Content.size() != 1) {
                holder.tv_tname.setText(element.Name);
                imaglod.displayImage("" + element.IconUrl, holder.imag_yule, options);
                holder.imag_shan.setVisibility(View.INVISIBLE);
                holder.tv_number.setVisibility(View.INVISIBLE);
                holder.iamg_eye.setVisibility(View.INVISIBLE);
                holder.tv_dan_title.setVisibility(View.GONE);
                holder.tv_dan_zhuangtai.setVisibility(View.GONE);
                holder.imag_dantu.setVisibility(View.GONE);
                holder.gridview.setVisibility(View.VISIBLE);
                // A new grid adapter is built on every bind; the adapter field only keeps the most
                // recent one.
                adapter = new New_Live_tuijianAdapter(mContext, element.Content, imaglod, element.FillType);
                holder.gridview.setAdapter(adapter);
            } else {       //一个
                holder.tv_tname.setText(element.Name);
                imaglod.displayImage("" + element.IconUrl, holder.imag_yule, options);
                holder.tv_number.setVisibility(View.VISIBLE);
                // The "" prefix turns the count into text, so it is not read as a resource id by
                // setText.
                holder.tv_number.setText("" + element.Content.get(0).Count);
                holder.iamg_eye.setVisibility(View.VISIBLE);
                holder.imag_shan.setVisibility(View.INVISIBLE);
                holder.gridview.setVisibility(View.GONE);
                holder.imag_dantu.setVisibility(View.VISIBLE);
                holder.tv_dan_title.setVisibility(View.VISIBLE);
                holder.tv_dan_zhuangtai.setVisibility(View.VISIBLE);
                // FrameLayout params are created here and are sized from pageWidth, so a 1080 px
                // screen gives a 1080 × 540 banner whatever the layout declares.
                holder.imag_dantu.setLayoutParams(
                        new FrameLayout.LayoutParams(pageWidth, pageWidth / 2));
                imaglod.displayImage("" + element.Content.get(0).Banner, holder.imag_dantu, options);
                holder.tv_dan_zhuangtai.setText(element.Content.get(0).VedioTypeText);
                holder.tv_dan_title.setText(element.Content.get(0).Title);
                // videoType and videoId are set only in this branch. Grid rows keep earlier values,
                // but their imag_dantu is GONE, so its listener cannot be clicked.
                videoType = element.Content.get(0).VedioTypeValue;
                // VedioId is narrowed to int here and widened back to long when it is put into the
                // intent.
                videoId = (int) element.Content.get(0).VedioId;
                // Only types 1 to 3 get a colour; other values get no background.
                if (element.Content.get(0).VedioTypeValue == 1) {
                    holder.tv_dan_zhuangtai.setBackgroundColor(Color.parseColor("#eb9600"));
                } else if (element.Content.get(0).VedioTypeValue == 2) {
                    holder.tv_dan_zhuangtai.setBackgroundColor(Color.parseColor("#8360dd"));
                } else if (element.Content.get(0).VedioTypeValue == 3) {
                    holder.tv_dan_zhuangtai.setBackgroundColor(Color.parseColor("#e760a2"));
                } else {
                    holder.tv_dan_zhuangtai.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else if (element.FillType == 3) {
            {
                holder.tv_tname.setText(element.Name);
                imaglod.displayImage("" + element.IconUrl, holder.imag_yule, options);
                holder.tv_number.setVisibility(View.INVISIBLE);
                holder.iamg_eye.setVisibility(View.INVISIBLE);
                holder.imag_shan.setVisibility(View.INVISIBLE);
                holder.tv_dan_title.setVisibility(View.GONE);
                holder.tv_dan_zhuangtai.setVisibility(View.GONE);
                holder.imag_dantu.setVisibility(View.GONE);
                holder.gridview.setVisibility(View.VISIBLE);
                adapter = new New_Live_tuijianAdapter(mContext, element.Content, imaglod, element.FillType);
                holder.gridview.setAdapter(adapter);
            }

        }

        if (holder.imag_dantu.getVisibility() == View.VISIBLE) {

        }
        // 记下本行的类型和视频 id，字段会被后续行覆盖
        final int clickVideoType = videoType;
        final int clickVideoId = videoId;
        // A listener is attached on every bind, including grid rows, and each one replaces the
        // previous listener on the recycled view; only the type values 1, 2 and 3 do anything.
        holder.imag_dantu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (1 == clickVideoType) {                               //跳转详情页面         预约
                    Intent intent = new Intent(mContext, ReservationDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The reservation and video screens both receive the id as a long under "Video
                    // id", whereas the live screen reads a string under "videoid".
                    bundle.putLong("Video id", clickVideoId);
                    intent.putExtras(bundle);
                    mactivity.startActivity(intent);
                    mactivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (2 == clickVideoType) {            // 跳转到直播
                    Intent in = new Intent();
                    in.setClass(mContext, LiveDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoid", "" + clickVideoId);
                    in.putExtras(bundle);
                    // Unlike the reservation branch, this start goes through mContext, while the
                    // transition is still applied on mactivity.
                    mContext.startActivity(in);
                    mactivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (3 == clickVideoType) {               //   视屏
                    Intent in = new Intent(mContext, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("Video id", clickVideoId);
                    in.putExtras(bundle);
                    mContext.startActivity(in);
                    mactivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView tv_tname, tv_number, tv_dan_title, tv_dan_zhuangtai;
        ImageView imag_yule, imag_shan, imag_dantu, iamg_eye;
        MyGridView gridview;

    }
}
