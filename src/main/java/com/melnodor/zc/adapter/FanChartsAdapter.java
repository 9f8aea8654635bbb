/*
 * Feeds a list view with a ranked fan chart: each CircleGiftBang row shows an avatar, a gender
 * icon, a prestige badge, the nickname, the total paid and a rank number taken from the row's
 * position. The list is held by reference, and setDataList replaces it and triggers a redraw.
 * getView reuses recycled rows through a ViewHolder stored in the view tag, so every bind must
 * overwrite each field it sets. Avatars load asynchronously through the injected ImageLoader,
 * using display options fetched once in the constructor.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.CircleGiftBang;
import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类描述：粉丝榜
 *
 */
public class FanChartsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    List<CircleGiftBang> mFollowedFanList;
    private DisplayImageOptions options;
    public ImageLoader imaglod;
    /**
     * The list is kept by reference, so the caller's later edits show up only after
     * notifyDataSetChanged; a null list is allowed and reads as empty.
     */
    public FanChartsAdapter(Context context, List<CircleGiftBang> circleGifts,  ImageLoader loader) {
        mContext = context;
        mFollowedFanList = circleGifts;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imaglod = loader;
        options = Options.getListOptions2();
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so no row is requested; getItem and getView index the
        // list without a null check.
        return mFollowedFanList == null ? 0 : mFollowedFanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFollowedFanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an entry when setDataList swaps
        // the data.
        return position;
    }

    /**
     * Swaps in a new list, which may be null, and asks the attached view to rebind every row.
     */
    public void setDataList(List<CircleGiftBang> circleGifts) {
        this.mFollowedFanList = circleGifts;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CircleGiftBang circleGift = mFollowedFanList.get(position);
        ViewHolder holder;
        // Inflation and lookups by id happen only for a fresh row; a recycled row already carries
        // the holder set in its tag just below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fanchartsadapter,
                    parent, false);
            holder.userIcon = (RoundImage) convertView
                    .findViewById(R.id.iamgicon);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.level = (ImageView) convertView
                    .findViewById(R.id.imagdengji);
            holder.ranking = (TextView) convertView.findViewById(R.id.tvgrade);
            holder.giftCount = (TextView) convertView
                    .findViewById(R.id.tvnumber);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.imagsex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imaglod.displayImage(circleGift.Avatar, holder.userIcon, options);
        // Gender 0 picks the woman icon; any other value, including unknown codes, shows the man
        // icon.
        if (circleGift.Gender == 0) {
            holder.sexIcon.setImageResource(R.drawable.icon_sex_woman);
        } else {
            holder.sexIcon.setImageResource(R.drawable.icon_sex_man);
        }

        // PrestigeLevel is compared as a string, so "1" through "12" map to level_01 through
        // level_12; anything else, including null or "0", clears the badge so a recycled row does
        // not keep the previous fan's level.
        if ("1".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_01);
        } else if ("2".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_02);
        } else if ("3".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_03);
        } else if ("4".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_04);
        } else if ("5".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_05);
        } else if ("6".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_06);
        } else if ("7".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_07);
        } else if ("8".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_08);
        } else if ("9".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_09);
        } else if ("10".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_10);
        } else if ("11".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_11);
        } else if ("12".equals(circleGift.PrestigeLevel)) {
            holder.level.setImageResource(R.drawable.level_12);
        } else {
            holder.level.setImageDrawable(null);
        }

        holder.userName.setText(circleGift.NickName);
        holder.giftCount.setText(String.valueOf(circleGift.AllPay));
        // Rank is one-based from the list position, e.g. position 0 becomes "No.1 >", so the list
        // must already be in chart order.
        holder.ranking.setText("No."+(position + 1)+" >");

        return convertView;
    }

    /**
     * Caches the six child views of one row so lookups by id run once per inflated view.
     */
    static class ViewHolder {
        TextView ranking;
        RoundImage userIcon;
        TextView userName;
        ImageView level;
        TextView giftCount;
        ImageView sexIcon;
    }

}
