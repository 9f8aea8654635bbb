/*
 * Shows video categories as banner cards: each Category row gets a screen-wide banner at a 2:1
 * aspect, a status label, a view count, a title, a time text and a share button. The banner size
 * is computed once in the constructor from the screen width. The hosting BaseActivity is kept so
 * that the share button can hand it the row's share data and open its share controller. The list
 * is fixed to what the constructor received, since there is no setter, and rows are recycled
 * through a ViewHolder in the view tag.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.Category;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FilterLayoutAdapter extends BaseAdapter {
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    List<Category> ADList;
    DisplayImageOptions options;
    public ImageLoader imaglod;

    private int pageWidth;
    private int pageHeight;

    /**
     * Requires a BaseActivity rather than a plain Context because the share click calls
     * setShareUrl and openController on it.
     */
    public FilterLayoutAdapter(BaseActivity context, List<Category> mADList, ImageLoader loader) {
        mContext = context;
        ADList = mADList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        pageWidth = ScreenUtils.getScreenWidth(mContext);
        // The height is half the width, e.g. a 1080 px wide screen gives 1080x540 banners; integer
        // division drops the remainder on odd widths.
        pageHeight = pageWidth / 2;
        // Uses getListOptions6, whereas the other adapters here use getListOptions2.
        options = Options.getListOptions6();
        imaglod = loader;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows; getItem and getView index the list without a null
        // check.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Category element = ADList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.otherfragmentlist,
                    parent, false);
            holder.imag_banner = (ImageView) convertView
                    .findViewById(R.id.image_banner);
            holder.tv_zhuangtai = (TextView) convertView
                    .findViewById(R.id.tv_video_status);
            holder.tv_nuber = (TextView) convertView
                    .findViewById(R.id.tv_reservation_number);
            holder.image_share = (ImageView) convertView
                    .findViewById(R.id.image_share);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The layout params are rebuilt on each bind, and their type assumes the banner's parent
        // is a RelativeLayout.
        holder.imag_banner.setLayoutParams(new RelativeLayout.LayoutParams(
                pageWidth, pageHeight));
        // Concatenating with an empty string makes the banner value a string, and a null Banner
        // becomes the text "null".
        imaglod.displayImage( "" + element.Banner, holder.imag_banner, options);
        holder.tv_zhuangtai.setText(element.VedioTypeText);
        holder.tv_nuber.setText(element.ViewCountText);
        holder.tv_title.setText(element.Title);
        holder.tv_time.setText(element.LiveShortTimeText);

        // The listener captures this row's Category, so it is rebuilt on each bind to follow
        // recycled views.
        holder.image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // A missing URL or title stops the share with a toast asking the user to leave and
                // retry; both cases show the same message.
                if (element.ShareUrl == null) {
                    ToastUtil.showShortToast(mContext, "分享数据为空,请退出重试");
                } else if (element.ShareTitle == null) {
                    ToastUtil.showShortToast(mContext, "分享数据为空,请退出重试");
                } else {
                    // A null ShareContent is replaced with a default text that is written back
                    // into the Category, so later shares of that row reuse it.
                    if (element.ShareContent == null) {
                        element.ShareContent = "捕梦分享";
                    }
                    // Share data must be set before openController so that the controller opens
                    // with this row's content; SharePic is passed as is, even when null.
                    mContext.setShareUrl(element.ShareUrl, element.ShareTitle, element.ShareContent, element.SharePic);
                    mContext.openController();
                }
            }
        });

        // Each known status constant from VideoCategoryAdapter gets its own fixed label colour;
        // any other value resets the label to transparent, so a recycled label drops its old
        // colour.
        if (element.VedioTypeValue == VideoCategoryAdapter.VIDEO_STATUS_RESERVING) {
            holder.tv_zhuangtai.setBackgroundColor(Color.parseColor("#eb9600"));
        } else if (element.VedioTypeValue == VideoCategoryAdapter.VIDEO_STATUS_LIVE) {
            holder.tv_zhuangtai.setBackgroundColor(Color.parseColor("#8360dd"));
        } else if (element.VedioTypeValue == VideoCategoryAdapter.VIDEO_STATUS_OVER) {
            holder.tv_zhuangtai.setBackgroundColor(Color.parseColor("#e760a2"));
        } else {
            holder.tv_zhuangtai.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imag_banner;
        TextView tv_zhuangtai;
        ImageView image_share;
        TextView tv_title;
        TextView tv_time;
        TextView tv_nuber;
    }
}
