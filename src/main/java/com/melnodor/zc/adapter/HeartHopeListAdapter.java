/*
 * Binds HeartHope wishes to hearthope_list_item rows and wires each row's share, message, comment
 * and like controls. Share hands the wish to the hosting AbActivity. Message and comment each open
 * an activity that carries the wish as a Serializable extra, and like goes through doLike. doLike
 * posts to the server through the AbHttpUtil built in the constructor. On a successful reply it
 * updates the HeartHope in place and calls notifyDataSetChanged, so the next getView pass redraws
 * the like icon from the item's new state.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbViewUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.heartHope.SendCommentsActivity;
import com.melnodor.zc.activity.message.SendMessageActivity;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.ZCFavCount;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * 心愿列表
 */
public class HeartHopeListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HeartHope> dataList;
	int imageW=160;
	int imageH=160;
	AbHttpUtil mAbHttpUtil = null;
	AbActivity mActivity ;
	 String method = "";
	/**
	 * The context serves the inflater, the HTTP helper and the startActivity calls; the activity
	 * is used only for sharing.
	 */
	public HeartHopeListAdapter(AbActivity activity, Context context, List<HeartHope> data) {
		this.mContext = context;
		this.dataList = data;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageW=	AbViewUtil.dip2px(mContext, 75);
		imageH=	AbViewUtil.dip2px(mContext, 75);
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return dataList==null? 0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 设置新数据
	 * @param dataList
	 */
	public void setDataList(List<HeartHope> dataList) {
		this.dataList = dataList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// When a row is reused, this new holder is replaced by the one stored in the row's tag.
		ViewHolder holder = new ViewHolder();
		final HeartHope element = dataList.get(position);
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.hearthope_list_item,
					parent, false);
			//获取组件对象
			holder.user_icon = (RoundImage) convertView.findViewById(R.id.user_icon);
			holder.txt_hearthope = (TextView) convertView.findViewById(R.id.txt_hearthope);
			holder.btn_share = (TextView) convertView.findViewById(R.id.btn_share);
			holder.btn_message = (TextView) convertView.findViewById(R.id.btn_message);
			holder.btn_comment = (TextView) convertView.findViewById(R.id.btn_comment);
			 
			holder.layout_bg = (LinearLayout) convertView.findViewById(R.id.layout_bg);
			
			convertView.setTag(holder);
			 
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Row backgrounds alternate: odd positions get #ffffff and even ones #f3f3f3, so position
		// 0 is #f3f3f3 and position 1 is #ffffff.
		if(position%2 ==1){
			holder.layout_bg.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			holder.layout_bg.setBackgroundColor(Color.parseColor("#f3f3f3"));
		}
		// The like view is looked up from the row on every call instead of being kept in the
		// holder. Its icon follows the item's isHasFavorite flag.
		TextView btn_like = (TextView) convertView.findViewById(R.id.txt_like);
		if (element.isHasFavorite()) {
			btn_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hasliked, 0, 0, 0);
		}else{
			btn_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_normal, 0, 0, 0);
		}
		if (!TextUtils.isEmpty(element.getContent())) {
				holder.txt_hearthope.setText(""+element.getContent());
		} else {
				holder.txt_hearthope.setText("");
		}
		// Listeners are set on every bind, not only at inflation, so a reused row acts on the wish
		// now at this position and not on the one it showed before.
		holder.btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 心愿内容
				mActivity.setShareUrl(element.getShareUrl(),
							element.getContent(), element.getResultContent(),
							element.getLogoUrl());
				mActivity.openController();
			}
		});
		
		
		holder.btn_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Message and comment both pass the whole HeartHope under the key "HeartHope", which
			// the receiving activity must read.
			Intent intent = new Intent(mContext,SendMessageActivity.class);
				Bundle bundle = new Bundle();//创建Bundle对象
				bundle.putSerializable("HeartHope", element);
				intent.putExtras(bundle);
			mContext.startActivity(intent);
			}
		});
		
		
		
		holder.btn_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SendCommentsActivity.class);
				Bundle bundle = new Bundle();//创建Bundle对象
				bundle.putSerializable("HeartHope", element);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		// The flag is read at click time, so a tap after a successful reply sends the opposite
		// request.
		btn_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLike(element.isHasFavorite(),position);
			}
		});
		
		String smallImg =element.getLogoUrl();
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
		 * 用户头像
		 */
		RoundImage user_icon;
		/**
		 * 心愿内容
		 */
		TextView txt_hearthope;
		TextView btn_share;
		TextView btn_message;
		TextView btn_comment;
		ImageView btn_like;
		LinearLayout layout_bg;
		
	}
	
	/**
	 * 点赞
	 * @param isLike
	 * @param position
	 */
	void doLike(final boolean isLike,final int position){
		// Sends the logged-in user's id and the item's YWId. The item is taken from the list
		// as it is now.
		final HeartHope item = dataList.get(position);
		AbRequestParams params = new AbRequestParams();
		// Config.readUserInfo() must return a user here, since its UserId is read directly.
		params.put("userId",Config.readUserInfo().UserId);
		params.put("objectId",item.getYWId());
		//点赞或者取消
		
			if (!isLike) {
				method = "XY/Post_Favorite";
			} else {
				method = "XY/Post_NoFavorite";
			}
			
		// method is a shared field. onSuccess uses isLike, as it was when this
		// request was sent.
		mAbHttpUtil.post(
				Config.SNS_SERVER_URI + method,
				params, new JsonObjectHttpResponseListener<ZCFavCount>(ZCFavCount.class){
					// Failures and errors are ignored, so the item and its icon stay as they were.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						
					}

					@Override
					public void onSuccess(int statusCode, ZCFavCount count, String httpTag) {
						//点赞或者取消
							if (!isLike) {
								item.setHasFavorite(true);
								item.setFavoriteCount(count.getFavCount());
								
							} else {
								item.setHasFavorite(false);
								item.setFavoriteCount(count.getFavCount());
								
							}
						// The redraw makes getView pick the hasliked or like_normal icon from the
						// new flag.
						HeartHopeListAdapter.this.notifyDataSetChanged();
						
					}
					
					@Override
					public void onError(ErrorInfo error) {
					}
				});
		
	}

}
