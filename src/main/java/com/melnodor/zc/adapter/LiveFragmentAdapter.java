/*
 * Binds rows of a live-video listing: a banner scaled to the screen width, a title, a view count,
 * a status icon and a circle name, all taken from a list of VideoModels. getView inflates a row
 * once and caches its views in a ViewHolder, then rebinds content and click listeners on every
 * call so recycled rows act on their current item. Tapping imag_yin routes by the video type value
 * to a reservation screen, the live room or a recorded-video screen, and tapping the circle name
 * opens that circle's home page.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.VideoModels;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HistoryVideoActivity;
import com.melnodor.zc.activity.KTVActivity;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.my.MyReservationInFoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 直播列表适配器
 */
public class LiveFragmentAdapter extends BaseAdapter {

    private Activity        mContext;
    List<VideoModels>       ADList;
    private LayoutInflater  mInflater;
    public ImageLoader      imaglod;
    private DisplayImageOptions options;

    public LiveFragmentAdapter(Activity context, List<VideoModels> ADList, ImageLoader imageLoader) {
        this.mContext = context;
        this.ADList = ADList;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.options = Options.getListOptions2();
        // Uses the library's shared ImageLoader instance.
        this.imaglod = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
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
     * Replaces the whole list by reference and redraws; a null list shows zero rows.
     */
    public void setDataList(List<VideoModels> dataList) {
        ADList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoModels element = ADList.get(position);       //根据适配器中的某一行返回一个对象

        ViewHolder holder = null;                                  //新建一个holder
        if (convertView == null) {
            holder = new ViewHolder();                             //把holder绑定视图
            convertView = mInflater.inflate(R.layout.livefragmentadapter, parent, false);
            holder.imag_banner = (ImageView) convertView.findViewById(R.id.imag_banner);
            ViewGroup.LayoutParams layoutParams = holder.imag_banner.getLayoutParams();
            // Keeps the banner at a 422:750.5 height-to-width ratio against the screen width; a
            // 1080-pixel-wide screen gives 1080 * 422 / 750.5 ≈ 607.3, truncated to 607. This is
            // computed only when a row is inflated, and recycled rows keep it.
            layoutParams.height = (int) ((ScreenUtils.getScreenWidth(mContext)) * 422 / (750.5));
            holder.imag_banner.setLayoutParams(layoutParams);//设置比例
            holder.imag_status = (ImageView) convertView.findViewById(R.id.imag_status);//直播中
            holder.imag_play = (ImageView) convertView.findViewById(R.id.imag_play);//播放按钮
            holder.imag_yin = (ImageView)convertView.findViewById(R.id.imag_yin);
            holder.tv_jianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);//简介
            holder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_renshu);//人数
            holder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();           //返回该视图的Tag的控件,Tag中保存了holder控件
        }


        imaglod.displayImage(element.getBanner(), holder.imag_banner, Options.getListOptions2());//直播图片
        holder.tv_jianjie.setText(element.getTitle());//简介
        holder.tv_renshu.setText(String.valueOf(element.getViewCount()));//第N人
        if (2 == element.getVedioTypeValue()) {//直播状态
            holder.imag_status.setImageResource(R.drawable.tab_direct_seeding);
        } else if (3 == element.getVedioTypeValue()) {
            holder.imag_status.setImageResource(R.drawable.tab_finish_35);//视频录制完成
        } else {
            // Clearing the image for any other type stops a recycled row from showing the previous
            // item's status.
            holder.imag_status.setImageDrawable(null);
        }
        // Rebound on each call so a recycled row opens its current video, not the one it was
        // inflated for.
        holder.imag_yin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // 1=预告，2=直播，3=录像
                if (1 == element.getVedioTypeValue()) {
                    Intent intent = new Intent(mContext, MyReservationInFoActivity.class);
                    intent.putExtra("videoId", element.getVedioId());
                    mContext.startActivity(intent);
                }
                if (2 == element.getVedioTypeValue()) {
                    if (AppUtil.isNetworkAvailable(mContext)) {
                        Intent intent = new Intent(mContext, KTVActivity.class);
                        // The live room receives videoId as a string, while the reservation and
                        // recorded-video screens receive the raw value.
                        intent.putExtra("videoId", "" + element.getVedioId());
                        mContext.startActivity(intent);

                    } else {
                        ToastUtil.showShortToast(mContext, "请检查网络");
                    }
                } else if (3 == element.getVedioTypeValue()) {
                    // A recording with a null or whitespace-only file URL is treated as still
                    // being produced and only shows a toast.
                    if(element.getVedioFileUrl()==(null)||element.getVedioFileUrl().trim().length()==0){
                        ToastUtil.showShortToast(mContext, "视频尚未制作完成");
                    }else {
                        Intent intent = new Intent(mContext, HistoryVideoActivity.class);
                        intent.putExtra("videoId", element.getVedioId());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        holder.tv_start.setText(element.getCircleName());
        // Passes the circle id as a string extra named CircleId.
        holder.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext,StarHomeActivity.class);
                mIntent.putExtra("CircleId","" + element.getCircleId());
                mContext.startActivity(mIntent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imag_banner;
        ImageView imag_play;
        ImageView imag_status;
        ImageView imag_yin;
        TextView  tv_jianjie;
        TextView  tv_renshu;
        TextView  tv_start;
    }
}
