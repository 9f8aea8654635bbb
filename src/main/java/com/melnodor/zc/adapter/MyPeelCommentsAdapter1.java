/*
 * Displays the comments of one CommentCrowdfunding entry as a timeline. Every row shows the
 * comment's time, contents, title, description and image. The entry's Month and Day appear only on
 * the first row, and the last row swaps its dashed connector for a divider view. The adapter holds
 * both the parent entry, for the date, and its Comments list, and setData replaces both before
 * redrawing.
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

import com.solderel.app.models.CommentCrowdfunding;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPeelCommentsAdapter1 extends BaseAdapter
{
    private Context             mContext;
    /**
     * Refers to the parent entry's Comments list itself rather than to a copy.
     */
    List<CommentCrowdfunding.CommentCrowdfundingComments>          commentList;
    CommentCrowdfunding commentCrowdfunding;
    private LayoutInflater      mInflater;
    public ImageLoader          imaglod;
    BaseActivity                mActivity;
    private DisplayImageOptions options;

    /**
     * crowdfunding is dereferenced here, so it must be non-null; a null Comments list yields zero
     * rows.
     */
    public MyPeelCommentsAdapter1(BaseActivity ctx, Context context,
            CommentCrowdfunding crowdfunding, ImageLoader imaglod)
    {
        mContext = context;
        commentList = crowdfunding.Comments;
        commentCrowdfunding = crowdfunding;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        mActivity = ctx;
        options = Options.getListOptions2();
    }

    @Override
    public int getCount()
    {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * With a null argument, commentList keeps its previous list while commentCrowdfunding becomes
     * null.
     */
    public void setData(CommentCrowdfunding crowdfunding)
    {
        this.commentCrowdfunding = crowdfunding;
        if (crowdfunding != null)
        {
            commentList = crowdfunding.Comments;
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Assumes commentList is non-null and position is within it, which holds while getCount
        // reports a nonzero size.
        final CommentCrowdfunding.CommentCrowdfundingComments comment = commentList.get(position);
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mypeelcommentsadapter1,
                    parent, false);
            holder.today = (TextView) convertView.findViewById(R.id.tv_today);
            holder.month = (TextView) convertView.findViewById(R.id.tvmount);
            holder.day = (TextView) convertView.findViewById(R.id.tvday);
            holder.dashLine = (TextView) convertView.findViewById(R.id.xina);
            holder.time = (TextView) convertView.findViewById(R.id.tvtime);
            holder.commentConent = (TextView) convertView.findViewById(R.id.tv1);

            holder.title = (TextView) convertView.findViewById(R.id.txt_title);// 标题
            holder.subTitle = (TextView) convertView
                    .findViewById(R.id.txt_subtitle);// 副标题
            holder.image = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.divider = convertView.findViewById(R.id.vie);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Month and Day come from the parent entry and are the same for every row; the visibility
        // block below decides which row shows them.
        holder.month.setText(commentCrowdfunding.Month);
        holder.day.setText(commentCrowdfunding.Day);
        holder.time.setText(comment.Time);
        holder.commentConent.setText(comment.Contents);

        holder.title.setText(comment.Title);// 标题
        holder.subTitle.setText(comment.Description);// 副标题
        imaglod.displayImage(comment.ImageUrl,
                holder.image, options);
        // INVISIBLE rather than GONE keeps the date column's space, so the timeline stays aligned
        // on rows without a date. The today label is hidden in both branches.
        if (position == 0)
        {
            holder.today.setVisibility(View.INVISIBLE);
            holder.day.setVisibility(View.VISIBLE);
            holder.month.setVisibility(View.VISIBLE);
        } else
        {
            holder.today.setVisibility(View.INVISIBLE);
            holder.day.setVisibility(View.INVISIBLE);
            holder.month.setVisibility(View.INVISIBLE);
        }

        // Detects the last row: with 3 comments, position 2 gives 2 + 1 == 3, so only that row
        // hides the dashed line and shows the divider.
        if (commentList.size() == (position + 1))
        {
            holder.dashLine.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else
        {
            holder.dashLine.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        }
        return convertView;

    }

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder
    {
        TextView today;
        TextView month;
        TextView day;
        TextView dashLine;
        TextView time;
        TextView commentConent;
        ImageView image;
        TextView  title;
        TextView  subTitle;
        View      divider;
    }
}
