/*
 * Lists replies to trends. Each row shows the replier's name, avatar, gender icon and level, the
 * reply time and text, the quoted trend text, its circle, and its comment and like counts. getView
 * takes one TrendReply per position and fills a new or recycled ViewHolder. The reply text goes
 * through FaceConversionUtil, and the returned SpannableString is what the view displays. Avatars
 * load through the shared ImageLoader with the list display options.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.TrendReply;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyReplyAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	List<TrendReply> trendRepliyList;

	BaseActivity mActivity;

	public MyReplyAdapter(BaseActivity activity, Context context,
			List<TrendReply> trendRepliyList ,ImageLoader imaglod) {
		mContext = context;
		this.trendRepliyList = trendRepliyList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader=imaglod;
		mActivity = activity;
		options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return trendRepliyList == null ? 0 : trendRepliyList.size();
	}

	@Override
	public Object getItem(int position) {
		return trendRepliyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the backing list and triggers a rebind of the visible rows.
	 */
	public void setDataList(List<TrendReply> trendRepliyList) {
		this.trendRepliyList = trendRepliyList;
		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        
		TrendReply trendReply = trendRepliyList.get(position);
		
		// Lookups run only for newly inflated rows; recycled rows take their holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myreplyadapter,
					parent, false);
			holder.userIcon = (RoundImage) convertView.findViewById(R.id.user_icon);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.sex);
			holder.userLevel = (TextView) convertView.findViewById(R.id.user_level);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.replyTime = (TextView) convertView.findViewById(R.id.reply_time);
			holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
			holder.trendContent = (TextView) convertView.findViewById(R.id.trend_content);
			holder.circleName = (TextView) convertView.findViewById(R.id.circle_name);
			holder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
			holder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
			holder.linxihuan = (LinearLayout) convertView.findViewById(R.id.linxihuan);
			holder.realshare = (RelativeLayout) convertView.findViewById(R.id.realshare);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.userName.setText(trendReply.NickName);
		holder.replyTime.setText(trendReply.CreatedText);
		// Joining the count with an empty string gives setText a String. A plain int argument
		// would pick the overload that reads it as a string resource id.
		holder.commentCount.setText(trendReply.CommentCount+"");
		// The reply prefix is joined to the content before conversion, so the whole displayed
		// string, prefix included, passes through FaceConversionUtil.
		SpannableString sp = FaceConversionUtil.getInstace().getExpressionString(
		        mContext, "回复:"+trendReply.CommentContent);
		holder.replyContent.setText(sp);
		holder.circleName.setText(trendReply.CircleName);
		// The quoted trend text gets its own fixed label prefix and is set as plain text.
		holder.trendContent.setText("原帖:"+trendReply.TrendContent);
        holder.likeCount.setText(trendReply.LikedCount+"");
        holder.userName.setText(trendReply.NickName);
        // Avatar must be non-null because length() is called on it. An empty avatar string skips
        // the image load and clears the icon of the recycled view.
        if(trendReply.Avatar.length()>0){
           imageLoader.displayImage(trendReply.Avatar, holder.userIcon, options);
        }else{
           imageLoader.cancelDisplayTask(holder.userIcon);
           holder.userIcon.setImageDrawable(null);
        }
        // Calling equals on the literal handles a null Gender. Only the exact string 0 picks the
        // woman icon, and every other value, null included, picks the man icon.
        if("0".equals(trendReply.Gender)){
        	// Both branches set the icon, so a recycled row never keeps the previous replier's
        	// gender icon.
        	holder.sexIcon.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.icon_sex_woman));
        }else{
        	holder.sexIcon.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.icon_sex_man));
        }
        holder.userLevel.setText(trendReply.Level+"");
		return convertView;
	}

	/**
	 * Caches the row's views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		RoundImage userIcon;
		ImageView sexIcon;
		TextView userLevel;
		TextView userName;
		TextView replyTime;
		TextView replyContent;
        TextView trendContent;
        TextView circleName;
        TextView commentCount;
        TextView likeCount;
        LinearLayout linxihuan;
        RelativeLayout realshare;
        TextView tvname;
	}
}
