/*
 * Lists comments a user has written. Each row shows the commenter's name, avatar, gender icon and
 * level, plus the comment time and the comment text with expression codes turned into images. It
 * also shows the circle the comment came from, the original post, and the comment and like counts.
 * Rows are recycled through a ViewHolder kept in the view tag, so every bind sets each field
 * again, and setDataList swaps the list and redraws.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.TrendComment;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommentsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	List<TrendComment> mTrendComments;
	public ImageLoader imageLoader; // 异步加载图片
	BaseActivity mActivity;
	private DisplayImageOptions options;

	public MyCommentsAdapter(BaseActivity mActivity, Context context,
			List<TrendComment> ADList, ImageLoader imaglod) {
		mContext = context;
		mTrendComments = ADList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = imaglod;
		this.mActivity = mActivity;
		options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mTrendComments == null ? 0 : mTrendComments.size();
	}

	@Override
	public Object getItem(int position) {
		return mTrendComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<TrendComment> trendComments) {
		mTrendComments = trendComments;
		notifyDataSetChanged();
	}

	class ViewHolder {
		RoundImage userIcon;
		ImageView sexIcon;
		TextView userLevel;
		TextView userName;
		TextView commentTime; // 评论时间
		TextView commentContent; // 评论
		TextView commentFrom; // 评论从哪里来源
		TextView commentCount; // 评论数量，
		TextView likeCount; // 点赞数量
		TextView tvname;
		TextView trendContent;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TrendComment trendComment = mTrendComments.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mycommentsadapter, parent, false);
			viewHolder.userIcon = (RoundImage) convertView
					.findViewById(R.id.user_icon);
			viewHolder.sexIcon = (ImageView) convertView.findViewById(R.id.sex_icon);
			viewHolder.userLevel = (TextView) convertView.findViewById(R.id.user_level);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.commentTime = (TextView) convertView
					.findViewById(R.id.comment_time);
			viewHolder.commentContent = (TextView) convertView
					.findViewById(R.id.comment_content);
			viewHolder.trendContent = (TextView) convertView
					.findViewById(R.id.comment_for);
			viewHolder.commentFrom = (TextView) convertView
					.findViewById(R.id.comment_from);
			viewHolder.commentCount = (TextView) convertView
					.findViewById(R.id.comment_count);
			viewHolder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.userName.setText(trendComment.NickName); // 用户名字
		viewHolder.userName.setText(trendComment.NickName);
		viewHolder.commentTime.setText(trendComment.CreatedText);
		// Counts are appended to an empty string to make them text, so a count of 12 shows as 12.
		viewHolder.commentCount.setText(trendComment.CommentCount + "");
		// FaceConversionUtil returns a SpannableString in which expression codes become images.
		// The text is prefixed with a label meaning comment, so a comment of hi shows after that
		// label.
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext,
						"评论:" + trendComment.CommentContent);
		viewHolder.commentContent.setText(spannableString);
		viewHolder.commentFrom.setText(trendComment.CircleName);
		// The original post's text is shown after a label meaning original post.
		viewHolder.trendContent.setText("原帖："+trendComment.TrendContent);
		viewHolder.likeCount.setText(trendComment.LikedCount + "");
		viewHolder.userName.setText(trendComment.NickName);
		// Avatar must not be null. An empty avatar skips loading and clears the icon of the
		// recycled view.
		if (trendComment.Avatar.length() > 0) {
			imageLoader.displayImage(trendComment.Avatar, viewHolder.userIcon,
					options);
		} else {
			// Cancelling any load still pending for this recycled icon stops an earlier row's
			// avatar from landing on it after it is cleared.
			imageLoader.cancelDisplayTask(viewHolder.userIcon);
			viewHolder.userIcon.setImageDrawable(null);
		}
		// Gender is compared as the string 0, which selects the female icon. Any other value, null
		// included, selects the male icon.
		if ("0".equals(trendComment.Gender)) // 女
		{
			// The drawable is decoded into a new bitmap on every bind, through the instrumented
			// BitmapFactory wrapper.
			viewHolder.sexIcon.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
					mContext.getResources(), R.drawable.icon_sex_woman));
		} else // 男
		{
			viewHolder.sexIcon.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
					mContext.getResources(), R.drawable.icon_sex_man));
		}

		// Level is set directly as text here, unlike the adapters that pass it to
		// SolderelUtils.setLevel.
		viewHolder.userLevel.setText(trendComment.Level);

		return convertView;
	}

}
