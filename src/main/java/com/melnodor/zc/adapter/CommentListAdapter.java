/*
 * Feeds a ListView with UserComment rows, each built from the comment_item2 layout. getView
 * inflates a row only when there is none to reuse. It caches the row's views in a ViewHolder kept
 * as the row's tag, and on reuse fills those same views from the comment at the given position.
 * setDataList swaps the backing list and asks the list to redraw; a null list counts as zero rows.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.ralravia.zc.model.UserComment;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserComment> _dataList;
	int imageW=160;
	int imageH=160;
	
	public CommentListAdapter(Context context, List<UserComment> data) {
		this.mContext = context;
		this._dataList = data;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both sizes become 75 dp converted to pixels for this device, replacing the 160 defaults.
		imageW=	AbViewUtil.dip2px(mContext, 75);
		imageH=	AbViewUtil.dip2px(mContext, 75);
	}

	@Override
	public int getCount() {
		return _dataList==null? 0:_dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Each requested position is printed to standard output before the lookup.
		System.out.println("getCount().getItem.position:" + position);
		return _dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 设置新数据
	 * @param dataList
	 */
	public void setDataList(List<UserComment> dataList) {
		// The new list replaces the old reference, and notifyDataSetChanged makes the ListView
		// call getCount and getView again.
		this._dataList = dataList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		UserComment element = _dataList.get(position);
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// views are looked up once. Otherwise the holder saved with setTag is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.comment_item2,
					parent, false);

			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.textId_commenttime = (TextView)convertView.findViewById(R.id.textId_commenttime);
			holder.textId_commenuser = (TextView)convertView.findViewById(R.id.textId_commenuser);
			holder.huifu=				(TextView)convertView.findViewById(R.id.huifu);
			holder.textId_commenuser2 = (TextView)convertView.findViewById(R.id.textId_commenuser2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Non-empty content goes through FaceConversionUtil, which returns a SpannableString
			// for the text view. If one of the three caught exceptions is thrown, setText is
			// skipped on this pass and the view keeps whatever text it held before.
			if (!TextUtils.isEmpty(element.getContent())) {
				/**
				 * 对文本内容进行解析
				 */
				SpannableString spannableString = FaceConversionUtil
						.getInstace().getExpressionString(mContext,
								element.getContent());
				holder.txt_content.setText(spannableString);
			} else {
				holder.txt_content.setText("");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}  catch (IllegalArgumentException e) {
			e.printStackTrace();
		} 
	
		// The reply marker and the replied-to user are shown or hidden together. The GONE branch
		// matters because a reused row may still show them from an earlier comment.
		if(!TextUtils.isEmpty(element.getReplayUser())){
			holder.huifu.setVisibility(View.VISIBLE);
			holder.textId_commenuser2.setVisibility(View.VISIBLE);
			holder.textId_commenuser2.setText(element.getReplayUser());
		}else{
			holder.huifu.setVisibility(View.GONE);
			holder.textId_commenuser2.setVisibility(View.GONE);
		}
		// Empty fields are written as "" so a reused row never shows another comment's user or
		// time.
		if(!TextUtils.isEmpty(element.getCommentUser())){
			holder.textId_commenuser.setText(element.getCommentUser());
		} else {
			holder.textId_commenuser.setText("");
		}
		if(!TextUtils.isEmpty(element.getCreatedText())){
			holder.textId_commenttime.setText(element.getCreatedText());
		} else {
			holder.textId_commenttime.setText("");
		}
		String smallImg =element.getLogoUrl();
		// With no logo URL the avatar falls back to default_image. With one, UrlImageViewHelper
		// loads it and shows default_image as the placeholder.
		if (!TextUtils.isEmpty(smallImg)) {

			UrlImageViewHelper.setUrlDrawable(holder.user_icon, smallImg,
					R.drawable.default_image);
		} else {
			holder.user_icon.setImageResource(R.drawable.default_image);
		}
		
		return convertView;
	}

	static class ViewHolder {
		/**
		 * 内容
		 */
		TextView txt_content;
		/**
		 * 时间
		 */
		TextView textId_commenttime;
		/**
		 * 评论用户
		 */
		TextView textId_commenuser;
		/**
		 * 回复
		 */
		TextView huifu;
		/**
		 * 被回复用户
		 */
		TextView textId_commenuser2;
		/**
		 * 用户头像
		 */
		ImageView user_icon;
		
	}

}
