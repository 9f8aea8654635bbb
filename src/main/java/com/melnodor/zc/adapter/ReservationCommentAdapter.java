/*
 * Binds a list of VideoComment entries to rows that show an avatar, a nickname, emoji-rendered
 * text, a time and an optional reply-to name. Tapping the avatar opens HeHomeActivity for that
 * commenter's PassportId. Tapping the pop icon shows a small label popup. Tapping that label while
 * logged in points the shared VideoComment passed to the constructor at the row's comment, then
 * focuses the host's emoji EditText and shows the soft keyboard. The Context must implement
 * EmojiFragment.EmojiEditTextProvider, because the constructor casts it.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solderel.app.models.VideoComment;
import com.solderel.libs.utils.Dip2pxUtil;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.fragment.EmojiFragment;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReservationCommentAdapter extends BaseAdapter{

	private Context mContext;
	private List<VideoComment> videoCommentList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	public ImageLoader imaglod;
	private EmojiFragment.EmojiEditTextProvider emojiEditTextProvider;
	/**
	 * Draft object owned by the caller and shared with it. Reply taps overwrite its isComment,
	 * ParentId and ReplyPassportId, so the latest tapped row wins.
	 */
	private VideoComment videoComment;
	
	public ReservationCommentAdapter (Context context,List<VideoComment> videoCommentList,VideoComment videoComment){
		mContext = context;
		this.videoCommentList = videoCommentList;
		mInflater = (LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		imaglod = ImageLoader.getInstance();
		this.videoComment = videoComment;
		// This cast throws ClassCastException at construction if the Context does not implement
		// the provider.
		emojiEditTextProvider = (EmojiFragment.EmojiEditTextProvider) this.mContext;
		options = Options.getListOptions2();
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before data arrives.
		return videoCommentList == null ? 0 : videoCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VideoComment element = videoCommentList.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.bumenginfoadapter, parent,false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the final row shows the divider, so with 5 comments only position 4 gets it. Both
		// branches are needed because a recycled row keeps the visibility set by its previous
		// item.
		if(position == getCount()-1){
			holder.listDivider.setVisibility(View.VISIBLE);
		} else{
			holder.listDivider.setVisibility(View.GONE);
		}
		
		// The listener is set again on every bind so that a recycled row opens the profile of the
		// current element, not the one it was first inflated for.
		holder.userIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent mIntent = new Intent(mContext, HeHomeActivity.class);
				mIntent.putExtra("passpordId", element.PassportId);
				mContext.startActivity(mIntent);
			}
		});
		
		holder.commentName.setText(element.NickName);
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, element.Contents);
		holder.content.setText(spannableString);
		holder.time.setText(element.CreatedText);
		
		if(element.ReplyNickName != null && element.ReplyNickName.length() > 0){
			holder.replyText.setVisibility(View.VISIBLE);
			holder.replyName.setVisibility(View.VISIBLE);
			holder.replyName.setText(element.ReplyNickName);
		}else{
			// INVISIBLE rather than GONE keeps the reply views' space, so rows with and without a
			// reply target line up the same.
			holder.replyText.setVisibility(View.INVISIBLE);
			holder.replyName.setVisibility(View.INVISIBLE);
		}
		
		imaglod.displayImage(element.Avatar,
				holder.userIcon, options);
		
		// Final copy so the anonymous listener can anchor the popup to this row's icon.
		final ViewHolder holderRef = holder;
		holder.imagePop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				final TextView replyText = new TextView(mContext);
				replyText.setText("回复");
				replyText.setPadding(20, 8, 20, 8);
				replyText.setBackgroundColor(Color.parseColor("#797979"));
				replyText.setTextColor(Color.WHITE);
				replyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				// The negative dp offsets move the popup left and up from the anchor's bottom-left
				// corner so that it sits beside the icon. They are converted to pixels for the
				// current screen density.
				int xoff = Dip2pxUtil.dip2px(mContext, -41);
				int yoff = Dip2pxUtil.dip2px(mContext, -20);
				final PopupWindow pw = new PopupWindow(replyText,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				pw.setOutsideTouchable(true);
				// A non-null background drawable is what lets outside touches dismiss a focusable
				// PopupWindow on older platform versions.
				pw.setBackgroundDrawable(new BitmapDrawable());
				pw.setOutsideTouchable(true);
				pw.showAsDropDown(holderRef.imagePop, xoff, yoff);

				replyText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						pw.dismiss();
						// When not logged in, the popup is still dismissed but the draft and
						// keyboard are left untouched.
						if(SolderelUtils.checkLogin(mContext)){
							videoComment.isComment = false;
							videoComment.ParentId = element.CommentId;
							videoComment.ReplyPassportId = element.PassportId;
										
							EditText editText=emojiEditTextProvider.getEditText();
									
							// Focus has to land on the EditText before showSoftInput, because the
							// input method only attaches to the focused view.
							if(!editText.hasFocus())
								editText.requestFocus();
										
							InputMethodManager inputManager =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
							inputManager.showSoftInput(editText, 0);
						}
					}
				});

			}
		});
		return convertView;
	}
	
	/**
	 * Keeps the given list reference as-is and triggers a rebind of visible rows.
	 */
	public void setDataList(List<VideoComment> videoCommentList) {
		this.videoCommentList = videoCommentList;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		LinearLayout listDivider;
		TextView commentName;
		TextView replyName;
		TextView replyText;
		TextView content;
		TextView time;
		RoundImage userIcon;
		ImageView imagePop;
		Button reply;
		
		public ViewHolder(View view) {
			listDivider = (LinearLayout) view.findViewById(R.id.ll_list_divider);
			commentName = (TextView) view.findViewById(R.id.tvname1);
			replyName = (TextView) view.findViewById(R.id.tvname2);
			replyText = (TextView) view.findViewById(R.id.tvhiufu);
			content = (TextView) view.findViewById(R.id.tvcontent);
			time = (TextView) view.findViewById(R.id.tvtime);
			userIcon = (RoundImage) view.findViewById(R.id.imag_user);
			imagePop = (ImageView) view.findViewById(R.id.imag_tan);
			reply = (Button) view.findViewById(R.id.but_huifu);
		}
		
	}

}
