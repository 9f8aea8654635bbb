/*
 * Binds Comment entries to mydreamhuifuadapter rows through a ViewHolder stored in each row's tag,
 * with avatars loaded by the caller's ImageLoader using options fixed at construction. Content
 * text goes through FaceConversionUtil, which turns emoji codes into drawn images. Besides filling
 * the row, getView writes the static StarDreamActivity.Lastid3, so the activity's paging cursor
 * always follows the last element of whatever list this adapter holds when it last drew a row.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.mydrme.StarDreamActivity;
import com.melnodor.zc.utils.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solderel.app.models.Comment;

import java.util.List;

/**
 * My replies on star dreams (StarDreamActivity, tab 2): one mydreamhuifuadapter row per comment,
 * with its author, the one it answers, its text (emoji codes drawn) and time. Each bind keeps the
 * last comment's id in StarDreamActivity.Lastid3, the cursor of the next page.
 */
public class StartDreamxihuanAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Comment> dataList;
	private DisplayImageOptions options;
	public ImageLoader imaglod;

	public StartDreamxihuanAdapter(Context context, List<Comment> data, ImageLoader imaglod) {
		this.mContext = context;
		this.dataList = data;
		this.imaglod = imaglod;
		// The options are read once here, so every row shares one DisplayImageOptions instance.
		this.options = Options.getListOptions3();
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as zero rows, so getView, and with it the Lastid3 update, runs only
		// when at least one comment exists. That keeps dataList.size() - 1 at 0 or more.
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<Comment> dataList) {
		// The list is kept by reference, and the first bind after this redraw moves Lastid3 to the
		// new list's last comment.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Comment element = dataList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mydreamhuifuadapter, parent, false);
			holder = new ViewHolder();
			holder.textId_commenuser = (TextView) convertView.findViewById(R.id.textId_commenuser);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.tvtitle = (TextView) convertView.findViewById(R.id.tvtitle);
			holder.textId_commenttime = (TextView) convertView.findViewById(R.id.textId_commenttime);
			holder.user_icon = (RoundImage) convertView.findViewById(R.id.user_icon);
			holder.user_zc = (ImageView) convertView.findViewById(R.id.user_zc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This reads the last element of the whole list, not this row, so binding any row gives
		// the same cursor. With comments 41, 37 and 30 loaded, Lastid3 becomes "30" whichever row
		// is drawn.
		StarDreamActivity.Lastid3 = String.valueOf(dataList.get(dataList.size() - 1).CommentId);
		holder.textId_commenuser.setText(element.NickName);
		// An empty or null reply target clears the line, so a recycled row does not keep an
		// earlier 回复 label. Otherwise the line reads 回复 followed by the nickname.
		holder.tvtitle.setText(TextUtils.isEmpty(element.ReplyNickName) ? "" : "回复 " + element.ReplyNickName);
		holder.txt_content.setText(element.Contents == null ? ""
				: FaceConversionUtil.getInstace().getExpressionString(mContext, element.Contents));
		holder.textId_commenttime.setText(element.CreatedTime);
		// The user_zc mark is hidden on every bind, and this adapter never shows it.
		holder.user_zc.setVisibility(View.GONE);
		imaglod.displayImage(element.Avatar, holder.user_icon, options);
		return convertView;
	}

	static class ViewHolder {
		TextView textId_commenuser, txt_content, tvtitle, textId_commenttime;
		RoundImage user_icon;
		ImageView user_zc;
	}
}
