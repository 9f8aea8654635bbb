/*
 * Binds TrendComment entries to comment rows on SoldeRelInFoActivity: avatar, nickname, time, the
 * content turned into a SpannableString, and the replied-to name when there is one. Each row has a
 * hidden action panel that an icon toggles for logged-in users. Its reply button records the
 * target comment in static Config fields and opens the activity's comment box with the keyboard.
 * Its report button opens JuBaoActivity with the trend id and the comment's author and text, and
 * tapping the avatar opens HeHomeActivity for the author. ToDBC and stringFilter are static text
 * helpers.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.TrendComment;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SoldeRelInFoActivity;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.activity.JuBaoActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 悦聚详情的评论
 */
public class SoldeRelInFoAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	public ImageLoader imaglod;
	List<TrendComment> ADList;
	private DisplayImageOptions options;
	/**
	 * Id of the trend these comments belong to, sent to the report screen as "cid".
	 */
	private long trendId;
	/**
	 * Needed for its edit text, commentView and buttijiao, which the reply button focuses, shows
	 * or hides directly.
	 */
	private SoldeRelInFoActivity mActivity;

	public SoldeRelInFoAdapter(SoldeRelInFoActivity activity, Context context, List<TrendComment> ADList, ImageLoader imaglod,long trendId) {
		this.mContext = context;
		this.ADList = ADList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		mActivity = activity;
		options = Options.getListOptions2();
		this.trendId = trendId;
	}

	@Override
	public int getCount() {
		return ADList == null ? 0 : ADList.size();
	}

	@Override
	public Object getItem(int position) {
		return ADList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The element and holder are final so that the click listeners created below can capture
		// them.
		final TrendComment element = this.ADList.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bumenginfoadapter,
					parent, false);
			holder.tvname1 = (TextView) convertView.findViewById(R.id.tvname1);
			holder.tvname2 = (TextView) convertView.findViewById(R.id.tvname2);
			holder.tvhiufu = (TextView) convertView.findViewById(R.id.tvhiufu);
			holder.tvcontent = (TextView) convertView
					.findViewById(R.id.tvcontent);
			holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
			holder.imag_user = (RoundImage) convertView
					.findViewById(R.id.imag_user);
			holder.imag_tan = (ImageView) convertView
					.findViewById(R.id.imag_tan);
			holder.rela2 = (RelativeLayout) convertView.findViewById(R.id.rela2);
			holder.but_huifu = (Button) convertView.findViewById(R.id.but_huifu);
			holder.but_jubao = (Button) convertView.findViewById(R.id.but_jubao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every listener is set again on each bind, since a recycled row keeps the listeners of
		// the entry it showed before.
		holder.imag_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent mIntent = new Intent(mContext, HeHomeActivity.class);
				mIntent.putExtra("passpordId",element.PassportId);
				mContext.startActivity(mIntent);
				
				}
		});

		holder.tvname1.setText(element.NickName);
		holder.tvcontent.setText(element.Contents);
		ToDBC(element.Contents);
		// Contents must be non-null, since ToDBC and stringFilter call methods on it. The filtered
		// text is what FaceConversionUtil turns into the SpannableString that is finally shown.
		String  contents1 = stringFilter(element.Contents);
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, contents1);
		holder.tvcontent.setText(spannableString);
		holder.tvtime.setText(element.CreatedText);
		// Both branches set visibility, so a recycled row never keeps the previous entry's reply
		// label. INVISIBLE rather than GONE keeps the label's space in the layout.
		if (element.ReplyNickName != null
				&& element.ReplyNickName.length() > 0) {
			holder.tvhiufu.setVisibility(View.VISIBLE);
			holder.tvname2.setVisibility(View.VISIBLE);
			holder.tvname2.setText(element.ReplyNickName);
		} else {

			holder.tvhiufu.setVisibility(View.INVISIBLE);
			holder.tvname2.setVisibility(View.INVISIBLE);
		}
		imaglod.displayImage(ADList.get(position).Avatar, holder.imag_user,
				options);
		// The action panel starts hidden on every bind, so a row that was recycled with its panel
		// open comes back closed.
		holder.rela2.setVisibility(View.GONE);
		final ViewHolder viewHolder = holder;
		holder.imag_tan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Without a login the tap leaves the panel as it is.
				boolean islogin = SolderelUtils.checkLogin(mContext);
				if (islogin) {
					if (viewHolder.rela2.getVisibility() == View.VISIBLE) {
						viewHolder.rela2.setVisibility(View.GONE);
					} else {
						viewHolder.rela2.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		holder.but_huifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				boolean islogin = SolderelUtils.checkLogin(mContext);
				if (islogin) {
					// These are static fields, so the reply target set here outlives this row and
					// is visible to any code that reads Config.
					Config.ishuifu=1;
					Config.huifuid=element.CommentId;
					// Focus is requested before showSoftInput, because the input method opens for
					// the focused view.
					mActivity.getEditText().requestFocus();
					mActivity.commentView.setVisibility(View.VISIBLE);
					mActivity.buttijiao.setVisibility(View.GONE);
					viewHolder.rela2.setVisibility(View.GONE);
				InputMethodManager m = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(mActivity.getEditText(), 0);
				}
			}
		});
		
		holder.but_jubao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				viewHolder.rela2.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(mContext, JuBaoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cid", ""+trendId);
				// These two values are read from the list again at click time, by the bound
				// position, rather than from the captured element.
				bundle.putString("PassportId", ""+ADList.get(position).PassportId);
				bundle.putString("content", ""+ADList.get(position).Contents);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvname1;
		TextView tvname2;
		TextView tvcontent;
		TextView tvhiufu;
		TextView tvtime;
		RoundImage imag_user;
		ImageView imag_tan;
		RelativeLayout rela2;
		Button but_huifu;
		Button but_jubao;

	}

	/**
	 * 转换全角为半角
	 * */

	public static String ToDBC(String input) {
		// Maps characters by code value. 12288 becomes a space (32), and each code from 65281 to
		// 65374 has 65248 subtracted, so 65281 becomes 33 and 65374 becomes 126. Other characters
		// pass through unchanged, and a null input throws.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static String stringFilter(String str) {
		// Replaces four full-width marks with the ASCII "[", "]", "!" and ":", deletes the two
		// characters listed in regEx1, then trims whitespace at both ends. The pattern is compiled
		// again on every call.
		String str2 = str.replaceAll("\u3010", "[").replaceAll("\u3011", "]")
				.replaceAll("\uff01", "!").replaceAll("\uff1a", ":");// 替换中文标号
		String regEx1 = "[\u300e\u300f]";
		Pattern p = Pattern.compile(regEx1);
		Matcher m = p.matcher(str2);
		return m.replaceAll("").trim();
	}
}
