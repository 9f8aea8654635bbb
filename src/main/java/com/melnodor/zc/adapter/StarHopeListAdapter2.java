/*
 * Turns StarHope entries into feed cards. Each card shows an avatar and a preview image loaded
 * through the shared ImageLoader, a title, a shop or category label, time, location, description,
 * comment and like counts, a support count and a horizontal strip of supporter logos. The strip is
 * filled by the nested GridViewAdapter, an inner class that reads the outer adapter's mContext,
 * imaglod and options, so it only works inside an instance of this adapter. Rows are recycled
 * through a ViewHolder kept as the view tag, and setDataList swaps the list and redraws.
 */
package com.melnodor.zc.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.libs.utils.ViewUtils;
import com.melnodor.zc.R;
import com.ralravia.zc.model.StarHope;
import com.ralravia.zc.model.ZCListSupportItem;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.HorizontalListView;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StarHopeListAdapter2 extends BaseAdapter {
    private List<StarHope> dataList;
    private Context mContext;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;
    private DisplayImageOptions options;
    ProgressDialog pd;
    public StarHopeListAdapter2(Context context, List<StarHope> data, ImageLoader imaglod) {
        mContext = context;
        dataList = data;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 75 dp is converted to pixels here. Field initializers run before the constructor body,
        // so these values replace the 160 defaults declared below.
        imageW = ViewUtils.dip2px(mContext, 75);
        imageH = ViewUtils.dip2px(mContext, 75);
        this.imaglod = imaglod;
        options = Options.getListOptions2();
    }

    int imageW = 160;
    int imageH = 160;

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataList(List<StarHope> dataList) {

        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // On a recycled row this fresh holder is swapped for the one stored in the view tag.
        ViewHolder holder = new ViewHolder();
        final StarHope entity = dataList.get(position);
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.zhongcoulist, parent, false);
            holder.ImgId_user_icon = (RoundImage) convertView.findViewById(R.id.ImgId_user_icon);
            holder.imgId_ZC_show = (ImageView) convertView.findViewById(R.id.imgId_ZC_show);
            holder.imagstutrs = (ImageView) convertView.findViewById(R.id.imagstutrs);
            holder.txtId_title = (TextView) convertView.findViewById(R.id.txtId_title);
            holder.txtId_Category = (TextView) convertView.findViewById(R.id.txtId_Category);
            holder.txtId_Created_time = (TextView) convertView.findViewById(R.id.txtId_Created_time);
            holder.txtId_Created_loc = (TextView) convertView.findViewById(R.id.txtId_Created_loc);
            holder.textId_Description = (TextView) convertView.findViewById(R.id.textId_Description);
            holder.txt_comment_num = (TextView) convertView.findViewById(R.id.txt_comment_num);
            holder.txt_like_num = (TextView) convertView.findViewById(R.id.txt_like_num);
            holder.txt_like = (TextView) convertView.findViewById(R.id.txt_like);
            holder.txtId_support = (TextView) convertView.findViewById(R.id.txtId_support);
            holder.lay_btn_share = (LinearLayout) convertView.findViewById(R.id.lay_btn_share);
            holder.lay_btn_comment = (LinearLayout) convertView.findViewById(R.id.lay_btn_comment);
            holder.lay_btn_like = (LinearLayout) convertView.findViewById(R.id.lay_btn_like);
            holder.gridview_id = (HorizontalListView) convertView.findViewById(R.id.gridview_id);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The preview is forced to full screen width at a 4:3 ratio. For a width of 1080 it
        // becomes 1080 x 810, and multiplying before dividing keeps integer precision.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(MainApplication.systemWidth, (MainApplication.systemWidth * 3 / 4));
        holder.imgId_ZC_show.setLayoutParams(rl);
        // Comparing with the constant first means a null status string does not throw. The expired
        // text picks one badge, and every other status, null included, picks the other.
        if ("已到期".equals(entity.getStatusString())) {
            holder.imagstutrs.setImageResource(R.drawable.sturswan);
        } else {
            holder.imagstutrs.setImageResource(R.drawable.stursing);
        }
        imaglod.displayImage(entity.getShopUserLogoUrl(),
                holder.ImgId_user_icon, options);
        imaglod.displayImage(entity.getPreview_img(),
                holder.imgId_ZC_show, options);
        // An empty title is written out as an empty string so a recycled row does not keep the
        // previous entry's title.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            holder.txtId_title.setText(entity.getTitle());
        } else {
            holder.txtId_title.setText("");
        }
        // The label prefers the shop title and falls back to the category when the shop title is
        // empty.
        if (!TextUtils.isEmpty(entity.getShopTitle())) {
            holder.txtId_Category.setText(entity.getShopTitle());
        } else {
            if (!TextUtils.isEmpty(entity.getCategory())) {
                holder.txtId_Category.setText(entity.getCategory());
            } else {
                holder.txtId_Category.setText(entity.getShopTitle());
            }
        }
        holder.txtId_Created_time.setText(entity.getCreatedText());
        holder.txtId_Created_loc.setText(entity.getLoc());
        holder.textId_Description.setText(entity.getDescription());
        // Appending an empty string turns each count into text, so setText shows the number
        // itself.
        holder.txt_comment_num.setText(entity.getCommentCount() + "");
        holder.txt_like_num.setText(entity.getFavCount() + "");
        holder.txtId_support.setText("已支持" + entity.getSupportCount());
        holder.txtId_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);


            }
        });
        // Values copied into final locals so the click listeners below can capture this row's
        // entry.
        final boolean isHasFavorite = entity.isHasFavorite();
        final String ZCId = entity.getZCId();
        final String shareUrl = entity.getShareUrl();
        final String ShareTitle = entity.getShareTitle();
        final String ShareContent = entity.getShareContent();
        final String SharePic = entity.getSharePic();
        List<String> images = new ArrayList<>();
        List<ZCListSupportItem> SupportList = entity.getSupportList();

        // A new supporter adapter is built on every bind, wrapping this entry's support list
        // directly, so a recycled row never shows the previous entry's supporters.
        GridViewAdapter adapter = new GridViewAdapter(mContext, SupportList);
        holder.gridview_id.setAdapter(adapter);


        holder.lay_btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

            }
        });
        holder.lay_btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

            }
        });

        holder.lay_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Sharing stops at once when the entry has no share URL.
                if (TextUtils.isEmpty(shareUrl)) {
                    return;
                }

            }
        });

        return convertView;
    }

    static class ViewHolder {
        RoundImage ImgId_user_icon;
        ImageView imgId_ZC_show;
        ImageView imagstutrs;
        TextView txtId_title;
        TextView txtId_Category;
        TextView txtId_Created_time;
        TextView txtId_Created_loc;
        TextView textId_Description;
        TextView txt_comment_num;
        TextView txt_like_num;
        TextView txt_like;
        TextView txtId_support;
        LinearLayout lay_btn_share;
        LinearLayout lay_btn_comment;
        LinearLayout lay_btn_like;
        HorizontalListView gridview_id;

    }


    /**
     * An inner, non-static class, because it uses the enclosing adapter's context, image loader
     * and display options.
     */
    class GridViewAdapter extends BaseAdapter {

        /**
         * The empty list is replaced by the constructor argument, which may be null; getCount
         * handles that case.
         */
        private List<ZCListSupportItem> SupportList = new ArrayList<ZCListSupportItem>();
        private int pageHeight;
        private int pageWidth;

        public GridViewAdapter(Context cnt, List<ZCListSupportItem> SupportList) {
            this.SupportList = SupportList;
        }

        // 最多显示 6 个支持者
        @Override
        public int getCount() {
            // Nine supporters give 6, four give 4, and a null or empty list gives 0.
            if (SupportList == null || SupportList.size() == 0) {
                return 0;
            } else {
                if (SupportList.size() > 6) {
                    return 6;
                } else {
                    return SupportList.size();
                }
            }
        }

        @Override
        public Object getItem(int position) {

            // Item lookup returns null and every id is 0, so nothing may rely on getItem or
            // getItemId for this strip.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Because getCount is capped, position never exceeds 5, so only the first six
            // supporters are read.
            String url = SupportList.get(position).getLogoUrl();
            if (convertView == null) {
                // With no parent given, the item root's layout_ attributes are not turned into
                // layout params.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sharhope_gallery_item, null);

            }
            // No holder is kept for these cells, so the logo view is found again on every bind
            // before its image is loaded.
            RoundImage imageView = (RoundImage) convertView.findViewById(R.id.imgId_supportLogo);
            imaglod.displayImage(url, imageView, options);
            return convertView;
        }
    }

}
