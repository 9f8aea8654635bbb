/*
 * Shows ZcComment entries in rows of the mydreamhuifuadapter layout. Each row has the commenter's
 * name, the content with face spans, the time, the commenter's logo in a RoundImage, and the entry
 * image in a second view. Both images are loaded through a caller-supplied ImageLoader. Views are
 * found once per inflated row and kept in a ViewHolder tag, and getView then rebinds every field
 * plus a click handler for the current position. Every bind stores the last comment's id in the
 * static MyDreamActivity2.LastId3, and tapping a row opens HeartHopeDetailActivity for that
 * comment.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.heartHope.HeartHopeDetailActivity;
import com.melnodor.zc.mydrme.MyDreamActivity2;
import com.melnodor.zc.utils.Options;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ZcComment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*我的心愿回复评论适配器*/
public class MyDreamhuifuAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ZcComment> dataList;
	private DisplayImageOptions options;
	public ImageLoader imaglod;
	

	/**
	 * The inflater is taken from the context given here, so rows inherit that context's theme.
	 */
	public MyDreamhuifuAdapter(Context mContext, List<ZcComment> dataList,ImageLoader imaglod) {
		this.mContext = mContext;
		this.dataList = dataList;
		this.imaglod=imaglod;
		// The display options come from Options.getListOptions3, the same set
		// MyDreamAdapterxihuan2 uses.
		this.options = Options.getListOptions3();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * This swaps the list and calls notifyDataSetChanged, so the visible rows are rebound from the
	 * new list.
	 */
	public void setDataList(List<ZcComment> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		ZcComment element = dataList.get(position);
		/* 获取样式 */
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mydreamhuifuadapter,
					parent, false);
			holder.textId_commenuser = (TextView) convertView
					.findViewById(R.id.textId_commenuser);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.tvtitle = (TextView) convertView.findViewById(R.id.tvtitle);
			holder.textId_commenttime = (TextView) convertView
					.findViewById(R.id.textId_commenttime);
			holder.user_icon = (RoundImage) convertView
					.findViewById(R.id.user_icon);

			holder.user_zc = (ImageView) convertView
					.findViewById(R.id.user_zc);
			
			holder.rela=(RelativeLayout)convertView.findViewById(R.id.rela);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The listener is set on every bind because the row may be recycled. The captured final
		// position makes a tap open the comment currently shown, passing its YW id as "id".
		holder.rela.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,HeartHopeDetailActivity.class);
				intent.putExtra("str","s");
				intent.putExtra("id", dataList.get(position).getYWId());
				mContext.startActivity(intent);
			}
		});
		/* 设置数据 */
		holder.textId_commenuser.setText(element.getCommentUser());
		// This uses the last element whatever row is being bound, so after any bind LastId3 holds
		// the comment id at the end of the current list. Because getCount returns 0 for an empty
		// list, this never runs on one.
		MyDreamActivity2.LastId3=dataList.get(dataList.size()-1).getCommentId();

		// FaceConversionUtil turns face tokens in the comment into image spans. Null content skips
		// the conversion entirely.
		if (element.getCommentContent() != null) {

			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(mContext,
							element.getCommentContent());
			holder.txt_content.setText(spannableString);
		}
		holder.textId_commenttime.setText(element.getCommentTime());
		/* 资源图片 */
		imaglod.displayImage(element.getImage(), holder.user_zc, options);
		imaglod.displayImage(element.getCommentUserLogo(), holder.user_icon, options);
		return convertView;
	}

	/**
	 * Caches the child views found on first inflation, so rebinding needs no findViewById calls.
	 */
	static class ViewHolder {
		TextView textId_commenuser;
		TextView txt_content;
		TextView tvtitle, textId_commenttime;
		RoundImage user_icon;
		ImageView user_zc;
		RelativeLayout rela;
		
	}

}
