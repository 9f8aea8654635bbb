/*
 * Renders Crowdfunding items as cards. Each card shows the title, shop title, start-date text,
 * comment and like counts, supporter count, shop logo, a status marker, a preview image at full
 * screen width and 4:3 height, and a horizontal strip of supporter avatars. Each bind installs a
 * fresh inner adapter over that item's SupportList. The share icon passes the item's share fields
 * to the hosting BaseActivity and then calls openController. Rows are recycled through a static
 * ViewHolder kept in the tag.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.Crowdfunding;
import com.solderel.app.models.SupportUser;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.HorizontalListView;
import com.melnodor.zc.view.RoundImage;
import com.melnodor.zc.view.RoundView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyLikePeelAdapter extends BaseAdapter
{
    private Context             mContext;
    List<Crowdfunding>          crowdfundingList;
    private LayoutInflater      mInflater;
    public ImageLoader          imaglod;
    BaseActivity                mActivity;
    private DisplayImageOptions options;

    /**
     * mContext is also used to build the round avatar cells in the supporter strip, and mActivity
     * receives share clicks.
     */
    public MyLikePeelAdapter(BaseActivity ctx, Context context,
            List<Crowdfunding> crowdfundingList, ImageLoader imaglod)
    {
        mContext = context;
        this.crowdfundingList = crowdfundingList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        mActivity = ctx;
        options = Options.getListOptions2();
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero cards; getItem and getView assume a non-null list.
        return crowdfundingList == null ? 0 : crowdfundingList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return crowdfundingList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setDataList(List<Crowdfunding> crowdfundingList)
    {
        this.crowdfundingList = crowdfundingList;
        notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        final Crowdfunding crowdfunding = crowdfundingList.get(position);
        // SupportList must be non-null: the supporter count and the inner adapter's getCount both
        // call size() on it.
        final List<SupportUser> supportList = crowdfunding.SupportList;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mylikepeeladapter, parent, false);
            holder.fenxiang = (ImageView) convertView.findViewById(R.id.image_share);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.circkeName = (TextView) convertView
                    .findViewById(R.id.tvstartname);
            holder.time = (TextView) convertView.findViewById(R.id.tvtime);
            holder.comments = (TextView) convertView.findViewById(R.id.pinglun);
            holder.likes = (TextView) convertView.findViewById(R.id.tvlike);
            holder.supports = (TextView) convertView.findViewById(R.id.txtId_support);
            holder.circleIcon = (RoundView) convertView.findViewById(R.id.icon_user);
            holder.state = (ImageView) convertView.findViewById(R.id.imagsturts);
            holder.background = (ImageView) convertView.findViewById(R.id.imagshow);
            // The preview height is three quarters of MainApplication.systemWidth, using integer
            // division; a width of 1080 gives 810, and 1081 gives 3243 / 4 = 810. It is set only
            // on inflation, and recycled rows keep it. The params type assumes the image's parent
            // in the layout is a RelativeLayout.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    MainApplication.systemWidth, MainApplication.systemWidth * 3 / 4);
            holder.background.setLayoutParams(rl);
            holder.supportsImages = (HorizontalListView) convertView
                    .findViewById(R.id.gridview_id);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(crowdfunding.Title);
        holder.circkeName.setText(crowdfunding.ShopTitle);
        holder.time.setText(crowdfunding.DateFromText);
        holder.comments.setText(String.valueOf(crowdfunding.CommentCount));
        holder.likes.setText(String.valueOf(crowdfunding.LikedCount));
        // The supporter count is placed between the two literal fragments, so 5 supporters gives
        // the first fragment, then 5, then the second.
        holder.supports.setText("已支持"
                + String.valueOf(supportList.size()) + "人");
        // The loader fetches the shop logo and the preview image into this row's views, so a
        // recycled row gets the current item's images.
        imaglod.displayImage(crowdfunding.ShopUserLogoUrl, holder.circleIcon,
                options);
        imaglod.displayImage(crowdfunding.app_preview_img, holder.background,
                options);
        // Calling equals on the literal tolerates a null StatusString. Any status other than these
        // three clears the marker image.
        if ("众筹中".equals(crowdfunding.StatusString))
        {
            holder.state.setImageResource(R.drawable.mark_zcback_1);
        } else if ("已完成".equals(crowdfunding.StatusString))
        {
            holder.state.setImageResource(R.drawable.mark_zcback_2);
        } else if ("已到期".equals(crowdfunding.StatusString))
        {
            holder.state.setImageResource(R.drawable.mark_zcback_3);
        } else
        {
            holder.state.setImageDrawable(null);
        }
        // A new anonymous adapter is built on each bind and captures this row's supportList, so a
        // recycled strip shows the current card's supporters.
        holder.supportsImages.setAdapter(new BaseAdapter()
        {

            @Override
            public int getCount()
            {
                return supportList.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                if (convertView == null)
                {
                    // Cells are RoundImage views built in code rather than inflated; a reused cell
                    // only has its image rebound.
                    convertView = new RoundImage(mContext);
                }
                imaglod.displayImage(
                        supportList.get(position).SupportLogoUrl,
                        (RoundImage) convertView, options);
                return convertView;
            }

            @Override
            public long getItemId(int position)
            {
                // Item ids come from the supporter's SupportUserId rather than from the position.
                return Integer.valueOf(supportList.get(position).SupportUserId);
            }

            @Override
            public Object getItem(int position)
            {
                return supportList.get(position);
            }
        });
        holder.fenxiang.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                // The share data is handed over before openController is called, so the controller
                // opens with this card's URL, title, content and picture.
                mActivity.setShareUrl(crowdfunding.ShareUrl, crowdfunding.ShareTitle, crowdfunding.ShareContent, crowdfunding.SharePic);
                mActivity.openController();
            }
        });
        return convertView;

    }

    static class ViewHolder
    {
        ImageView         fenxiang;
        TextView          title;
        TextView          time;
        TextView          circkeName;
        TextView          comments;
        TextView          likes;
        TextView          supports;
        RoundView         circleIcon;
        ImageView         state;
        ImageView         supportIcon;
        HorizontalListView supportsImages;
        ImageView         background;
    }
}
