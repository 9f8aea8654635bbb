/*
 * Renders the comments of one CommentCrowdfunding group as rows of a timeline. Month and day come
 * from the group and appear only on the first row. Each comment supplies its time, reply text,
 * title, description and an image loaded through the shared ImageLoader. The first and last
 * positions decide which date labels and which separator are visible, and setData swaps in another
 * group and refreshes the rows.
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

public class MyPeelReplyAdapter1 extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	public ImageLoader imaglod;
	private DisplayImageOptions options;
	private List<CommentCrowdfunding.CommentCrowdfundingComments> commentList;
	CommentCrowdfunding crowdfunding;

	BaseActivity mActivity;

	/**
	 * The group must be non-null here because its Comments list is read at once; a null Comments
	 * list is accepted and shows no rows.
	 */
	public MyPeelReplyAdapter1(BaseActivity activity, Context context,
			CommentCrowdfunding crowdfunding ,ImageLoader imaglod) {
		mContext = context;
		this.crowdfunding = crowdfunding;
		this.commentList=crowdfunding.Comments;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod=imaglod;
		mActivity = activity;
		options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike the constructor, this accepts null and clears the rows. The group and its comment
	 * list are kept in step, so getView reads month and day from the same group the comments
	 * belong to.
	 */
	public void setData(CommentCrowdfunding commentCrowdfunding) {
		this.crowdfunding = commentCrowdfunding;
		this.commentList = commentCrowdfunding == null ? null : commentCrowdfunding.Comments;
		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The comment is fetched before the recycle check because every bind, new or recycled,
		// fills all of its fields from it.
		CommentCrowdfunding.CommentCrowdfundingComments comment=commentList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mypeelreplyadapter1,
					parent, false);
			holder.today = (TextView) convertView.findViewById(R.id.tv_today);
			holder.month = (TextView) convertView.findViewById(R.id.tvmount);
			holder.day = (TextView) convertView.findViewById(R.id.tvday);
			holder.dashLine = (TextView) convertView.findViewById(R.id.xina);
			holder.time = (TextView) convertView.findViewById(R.id.tvtime);
			holder.commentConent = (TextView) convertView.findViewById(R.id.tv1);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.subTitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
			holder.image = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.divider = convertView.findViewById(R.id.vie);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.month.setText(crowdfunding.Month);
		holder.day.setText(crowdfunding.Day);
		holder.time.setText(comment.Time);
		// Builds the text from a fixed reply prefix, the replied-to nickname, a full-width colon
		// and then the comment contents.
		holder.commentConent.setText("回复"+comment.ReplyNickName+"：" + comment.Contents);
		holder.title.setText(comment.Title);
		holder.subTitle.setText(comment.Description);
		// The image request is made on every bind, so a recycled row's icon is replaced with this
		// comment's image, using the settings from Options.getListOptions2.
		imaglod.displayImage(comment.ImageUrl, holder.image, options);
		
		// Visibility is set in both branches because a recycled row keeps the state of its last
		// position. Only position 0 shows month and day, and the today label stays hidden either
		// way.
		if(position==0){
			holder.today.setVisibility(View.INVISIBLE);
			holder.day.setVisibility(View.VISIBLE);
			holder.month.setVisibility(View.VISIBLE);
		}else{
			holder.today.setVisibility(View.INVISIBLE);
			holder.day.setVisibility(View.INVISIBLE);
			holder.month.setVisibility(View.INVISIBLE);
		}
		
		// Marks the last row. With three comments, positions 0 and 1 show the dashed line and
		// remove the divider, while position 2 hides the dashed line and shows the divider.
		if (commentList.size()==position + 1) {
			holder.dashLine.setVisibility(View.INVISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.dashLine.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView month;
		TextView today;
		TextView day;
		TextView time;
		TextView commentConent;
		TextView title;
		TextView subTitle;
		ImageView image;
		TextView dashLine;
		View divider ;
	}
}
