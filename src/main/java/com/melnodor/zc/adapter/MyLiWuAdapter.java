/*
 * Lists CircleGift records in one of two modes, fixed by the income flag given at construction.
 * When income is true, each row shows the sender's nickname, avatar and GiftNameText; when it is
 * false, it shows the circle name, logo and GiftNameText1. Both modes show CreatedTimeText and a
 * gender icon. Rows reuse views through a ViewHolder in the tag, and setDataList swaps the list
 * and redraws.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.CircleGift;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyLiWuAdapter extends BaseAdapter
{

    private Context               mContext;
    List<CircleGift>              circleGifts;

    private LayoutInflater        mInflater;

    public ImageLoader            imaglod;

    /**
     * Set only in the constructor and never changed, so switching modes needs a new adapter.
     */
    private boolean               income;

    BaseActivity                  mActivity;
    private DisplayImageOptions   options;

    public MyLiWuAdapter(BaseActivity ctx, Context context,
            List<CircleGift> circleGifts, ImageLoader imaglod,
            boolean income)
    {
        mContext = context;
        this.circleGifts = circleGifts;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        this.income = income;
        mActivity = ctx;
        options = Options.getListOptions2();
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows; getItem and getView assume a non-null list.
        return circleGifts == null ? 0 : circleGifts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return circleGifts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Keeps the given list by reference; null is allowed and shows an empty list.
     */
    public void setDataList(List<CircleGift> circleGifts)
    {
        this.circleGifts = circleGifts;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final CircleGift circleGift = circleGifts.get(position);
        ViewHolder holder;

        // A fresh row is inflated and its child views are cached in the tag; a recycled row reuses
        // the cached holder.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.myliwuadapter, parent, false);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.tvmingzi);
            holder.userSex = (ImageView) convertView.findViewById(R.id.gift_user_sex);
            holder.giftDesc = (TextView) convertView.findViewById(R.id.tvall);
            holder.giftTime = (TextView) convertView.findViewById(R.id.gift_time);
            holder.userAvatar = (ImageView) convertView.findViewById(R.id.imag2);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the same three views, so a recycled row never keeps text or an image
        // from the other mode.
        if (income)
        {
            holder.userName.setText(circleGift.NickName);

            imaglod.displayImage(circleGift.Avatar, holder.userAvatar, options);
            holder.giftDesc.setText(circleGift.GiftNameText);
        } else
        {

            holder.userName.setText(circleGift.CircleName);

            imaglod.displayImage(circleGift.Logo, holder.userAvatar, options);

            holder.giftDesc.setText(circleGift.GiftNameText1);
        }
        holder.giftTime.setText(circleGift.CreatedTimeText);
        // Applies in both modes: Gender 0 selects the woman icon, and any other value selects the
        // man icon.
        if (circleGift.Gender == 0)
        {

            holder.userSex.setImageResource(R.drawable.icon_sex_woman);
        } else
        {
            holder.userSex.setImageResource(R.drawable.icon_sex_man);
        }

        return convertView;
    }

    class ViewHolder
    {
        TextView  userName;
        TextView  giftDesc;
        TextView  giftTime;
        ImageView userAvatar;
        ImageView userSex;
    }
}
