/*
 * Binds a list of Hope entries to two kinds of rows, chosen by data type. Entries typed "XY" get a
 * post-style row with user text, a star badge and one picture or a picture grid. Every other entry
 * gets a project-style row with a preview image, a status icon and a strip of supporter logos.
 * getView builds each row and wires click listeners that open image, detail, comment and supporter
 * screens, or that pass share data to the hosting AbActivity. Like buttons go through doLike,
 * which posts a favorite or unfavorite request and, on success, writes the new flag and the
 * server's count back into the Hope before refreshing the list.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbViewUtil;
import com.ab.view.pullview.NoScrollGridView;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.PlayActivity;
import com.melnodor.zc.activity.heartHope.HeartHopeDetailActivity;
import com.melnodor.zc.activity.starHope.StarHopeCommentActivty;
import com.melnodor.zc.activity.starHope.StarHopeSupportpeoListActivity;
import com.melnodor.zc.utils.BitmapUtil;
import com.solderel.libs.utils.Dip2pxUtil;
import com.melnodor.zc.utils.Options;
import com.melnodor.zc.utils.SysInfoUtil;
import com.melnodor.zc.view.HorizontalListView;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Hope;
import com.ralravia.zc.model.ZCFavCount;
import com.ralravia.zc.model.ZCListSupportItem;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Two inner adapters, GridViewAdapter and ZcHoListViewAdapter, fill the picture grid and the
 * supporter strip. They reuse this adapter's context, image loader and display options, so they
 * can only be created through an instance of it.
 */
public class HopeListAdapter extends BaseAdapter {
	/**
	 * Holds the list reference passed in, with no copy made. A null list makes getCount report 0
	 * rows, while getItem, getView and doLike index it directly.
	 */
	private List<Hope> dataList;
	private LayoutInflater mInflater;
	private Context mContext;
	int imageW = 160;
	int imageH = 160;
	AbHttpUtil mAbHttpUtil = null;
	/**
	 * Endpoint suffix last chosen by doLike. It is read at once when the request URL is
	 * concatenated, so a later doLike that overwrites it does not change a request already built.
	 */
	String method = "";
	/**
	 * Receives share data through setShareUrl and is asked to openController when either row
	 * type's share button is tapped.
	 */
	AbActivity mActivity;
	/**
	 * Also used by ZcHoListViewAdapter for supporter logos, so it must be set before any row is
	 * drawn.
	 */
	public ImageLoader imaglod;
	/**
	 * Display options from Options.getListOptions2, applied to every displayImage call in this
	 * file, including the supporter logos.
	 */
	private DisplayImageOptions options;
	/**
	 * The context is used for inflating, for the shared HTTP helper and for starting activities.
	 * The activity is only used for sharing.
	 */
	public HopeListAdapter(AbActivity activity ,Context context, List<Hope> data,ImageLoader imaglod) {
		this.mContext = context;
		this.dataList = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageW = AbViewUtil.dip2px(mContext,75);
		imageH = AbViewUtil.dip2px(mContext, 75);
		// getInstance returns the helper that doLike posts through.
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		mActivity=activity;
		this.imaglod=imaglod;
		 options = Options.getListOptions2();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check is done here. The list view only asks for positions below getCount.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable across setDataList calls.
		return position;
	}

	/**
	 * 设置新数据并刷新列表
	 * 
	 * @param dataList
	 *            the dataList to set
	 */
	public void setDataList(List<Hope> dataList) {
		// Replaces the reference and notifies the list view, which then calls getCount and getView
		// again against the new list.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made for each call. The listeners and the async image callback below
		// capture it, so they always write into the views inflated by this same call.
		ViewHolder holder = new ViewHolder();
		final Hope element = dataList.get(position);
		// Final copy of the position, used by the like listeners inside anonymous classes.
		final int position1 = position;
		View view;
		TextView txt_like;
		// Exact string match on getDataType, which must therefore be non-null. Any value other
		// than "XY" falls through to the project layout.
		if (element.getDataType().equals("XY")) {
			view = (View) mInflater.inflate(R.layout.hope_list_item_xinyuan,parent, false);
			holder.user_icon = (RoundImage) view.findViewById(R.id.user_icon);
			holder.star_icon = (ImageView) view.findViewById(R.id.star_icon);
			holder.imageview_single = (ImageView) view
					.findViewById(R.id.imageview_single);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.gridview = (NoScrollGridView) view
					.findViewById(R.id.gridview);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			holder.txt_loc = (TextView) view.findViewById(R.id.txt_loc);
			holder.btn_share = (TextView) view.findViewById(R.id.btn_share);
			// txt_like is a local rather than a holder field. Both layouts supply their own view
			// with this id.
			txt_like = (TextView) view.findViewById(R.id.txt_like);
			holder.btn_comment = (TextView) view.findViewById(R.id.btn_comment);
			holder.layout_bg = (LinearLayout) view.findViewById(R.id.layout_bg); 
			holder.txt_comment_num = (TextView) view
					.findViewById(R.id.txt_comment_num);
			holder.txt_like_num = (TextView) view
					.findViewById(R.id.txt_like_num);
			holder.lay_btn_like = (LinearLayout) view.findViewById(R.id.lay_btn_like);
			holder.lay_btn_comment = (LinearLayout) view.findViewById(R.id.lay_btn_comment);
			holder.lay_btn_share = (LinearLayout) view.findViewById(R.id.lay_btn_share);
		} else {
			
			view = mInflater.inflate(R.layout.starhope_list_item2, parent, false);
			holder.ImgId_user_icon = (RoundImage) view.findViewById(R.id.ImgId_user_icon);
			holder.imgId_ZC_show = (ImageView) view.findViewById(R.id.imgId_ZC_show);
			holder.imagstutrs = (ImageView) view.findViewById(R.id.imagstutrs);
			holder.txtId_title = (TextView) view.findViewById(R.id.txtId_title);
			holder.txtId_Category = (TextView) view.findViewById(R.id.txtId_Category);
			holder.txtId_Created_time = (TextView) view.findViewById(R.id.txtId_Created_time);
			holder.txtId_Created_loc = (TextView) view.findViewById(R.id.txtId_Created_loc);
			holder.textId_Description = (TextView) view.findViewById(R.id.textId_Description);
			holder.txt_comment_num = (TextView) view.findViewById(R.id.txt_comment_num);
			holder.txt_like_num = (TextView) view.findViewById(R.id.txt_like_num);
			txt_like = (TextView) view.findViewById(R.id.txt_like);
			holder.txtId_support = (TextView) view.findViewById(R.id.txtId_support);
			holder.lay_btn_share = (LinearLayout) view.findViewById(R.id.lay_btn_share);
			holder.lay_btn_comment = (LinearLayout) view.findViewById(R.id.lay_btn_comment);
			holder.lay_btn_like = (LinearLayout) view.findViewById(R.id.lay_btn_like);
			holder.gridview_id = (HorizontalListView) view.findViewById(R.id.gridview_id);
		}
		if (element.getDataType().equals("XY")) {
			// istemp entries carry in-memory bitmaps from getBmp instead of image URLs.
			if (element.istemp) {
				List<Bitmap> maps = element.getBmp();
				// More than one bitmap shows the grid. Exactly one shows the single image, sized
				// by its height. None hides both views.
				if (maps.size() > 1) {
					GridViewAdapter adapter = new GridViewAdapter(mContext,
							maps);
					holder.gridview.setAdapter(adapter);
					holder.gridview.setVisibility(View.VISIBLE);
					holder.imageview_single.setVisibility(View.GONE);
				} else if (maps.size() == 1) {
					Bitmap loadedBitmap = maps.get(0);
					holder.gridview.setVisibility(View.GONE);
					holder.imageview_single.setVisibility(View.GONE);
					LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) holder.imageview_single
							.getLayoutParams();
					// Tall bitmaps are capped. For example, a 1200-pixel-tall bitmap gets a height
					// of 700, while a 500-pixel one keeps wrap_content in both dimensions.
					if (loadedBitmap.getHeight() > 700) {
						linearParams.height = 700;
						holder.imageview_single.setLayoutParams(linearParams);

					} else {
						linearParams.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
						linearParams.width = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
					}
					holder.imageview_single.setLayoutParams(linearParams);
					holder.imageview_single.setImageBitmap(loadedBitmap);
					holder.imageview_single.setVisibility(View.VISIBLE);
				} else {
					holder.gridview.setVisibility(View.GONE);
					holder.imageview_single.setVisibility(View.GONE);
				}
			} else {
				// 显示网络图片
				if (element.getImages()!=null&&element.getImages().length > 1) {
					GridViewAdapter adapter = new GridViewAdapter(mContext,
							element.getImages());
					holder.gridview.setAdapter(adapter);
					holder.gridview.setVisibility(View.VISIBLE);
					holder.imageview_single.setVisibility(View.GONE);
				} else if (element.getImages()!=null && element.getImages().length == 1) {

					holder.gridview.setVisibility(View.GONE);
					holder.imageview_single.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(element.getImages()[0])) {
						// The single image loads asynchronously. The view stays hidden until
						// onLoaded sizes it with the same 700-pixel cap used for local bitmaps.
						UrlImageViewHelper.loadUrlDrawable(mContext,
								element.getImages()[0],
								new UrlImageViewCallback() {
									@Override
									public void onLoaded(ImageView imageView,
											Bitmap loadedBitmap, String url,
											boolean loadedFromCache) {
										// A failed load leaves the single image hidden.
										if (loadedBitmap != null) {
											LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) holder.imageview_single
													.getLayoutParams();
											if (loadedBitmap.getHeight() > 700) {
												linearParams.height = 700;
												holder.imageview_single
														.setLayoutParams(linearParams);
											} else {
												linearParams.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
												linearParams.width = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
											}
											holder.imageview_single
													.setLayoutParams(linearParams);
											holder.imageview_single
													.setImageBitmap(loadedBitmap);
											holder.imageview_single
													.setVisibility(View.VISIBLE);
										} else {
											holder.imageview_single
													.setVisibility(View.GONE);
										}
									}
								});
					} else {
						holder.imageview_single.setImageResource(R.drawable.default_image);
					}
					// Tapping the single image opens PlayActivity at index 0.
					holder.imageview_single
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,
											PlayActivity.class);
									Bundle bundle = new Bundle();
									// Temporary entries take their viewer pictures from
									// BitmapUtil.tempBase64, keyed by entry id, as one
									// comma-separated string. For example, "a,b" becomes two
									// entries, and a missing key yields an empty array.
									if (element.istemp) {
										String[] arr;
										if(BitmapUtil.tempBase64.containsKey(element.getId())){
											arr=BitmapUtil.tempBase64.get(element.getId()).split(",");
										}else{
										    arr = new String[0];
										}
										
										bundle.putStringArray("PicArray",arr);
									} else {
										// The viewer receives getOImages, while the thumbnails
										// above come from getImages.
										bundle.putStringArray("PicArray",
												element.getOImages());
									}
									intent.putExtras(bundle);
									intent.putExtra("Index", 0);
									mContext.startActivity(intent);
								}
							});
				} else {
					holder.gridview.setVisibility(View.GONE);
					holder.imageview_single.setVisibility(View.GONE);
				}
			}

			// getBgColor is a string from "1" to "40" that picks the star drawable and the tint
			// shared by the comment and like counts. A null or empty value leaves both as the
			// layout inflated them.
			String starColor = element.getBgColor();
			if (!TextUtils.isEmpty(starColor)) {
				if (starColor.equals("1")) {
					holder.star_icon.setImageResource(R.drawable.s_01);
					holder.txt_comment_num.setTextColor(Color.rgb(90, 205, 212));
					holder.txt_like_num.setTextColor(Color.rgb(90, 205, 212));
				} else if (starColor.equals("2")) {
					holder.star_icon.setImageResource(R.drawable.s_02);
					holder.txt_comment_num.setTextColor(Color.rgb(232, 75, 60));
					holder.txt_like_num.setTextColor(Color.rgb(232, 75, 60));
				} else if (starColor.equals("3")) {
					holder.star_icon.setImageResource(R.drawable.s_03);
					holder.txt_comment_num
							.setTextColor(Color.rgb(140, 212, 211));
					holder.txt_like_num.setTextColor(Color.rgb(140, 212, 211));
				} else if (starColor.equals("4")) {
					holder.star_icon.setImageResource(R.drawable.s_04);
					holder.txt_comment_num.setTextColor(Color.rgb(255, 135, 12));
					holder.txt_like_num.setTextColor(Color.rgb(255, 135, 12));
				} else if (starColor.equals("5")) {
					holder.star_icon.setImageResource(R.drawable.s_05);
					holder.txt_comment_num.setTextColor(Color.rgb(239, 92, 120));
					holder.txt_like_num.setTextColor(Color.rgb(239, 92, 120));
				} else if (starColor.equals("6")) {
					holder.star_icon.setImageResource(R.drawable.s_06);
					holder.txt_comment_num.setTextColor(Color.rgb(17, 209, 172));
					holder.txt_like_num.setTextColor(Color.rgb(17, 209, 172));
				} else if (starColor.equals("7")) {
					holder.star_icon.setImageResource(R.drawable.s_07);
					holder.txt_comment_num.setTextColor(Color.rgb(255, 216, 92));
					holder.txt_like_num.setTextColor(Color.rgb(255, 216, 92));
				} else if (starColor.equals("8")) {
					holder.star_icon.setImageResource(R.drawable.s_08);
					holder.txt_comment_num
							.setTextColor(Color.rgb(226, 93, 146));
					holder.txt_like_num.setTextColor(Color.rgb(226, 93, 146));
				} else if (starColor.equals("9")) {
					holder.star_icon.setImageResource(R.drawable.s_09);
					holder.txt_comment_num
							.setTextColor(Color.rgb(253, 133, 39));
					holder.txt_like_num.setTextColor(Color.rgb(253, 133, 39));
				} else if (starColor.equals("10")) {
					holder.star_icon.setImageResource(R.drawable.s_10);
					holder.txt_comment_num
							.setTextColor(Color.rgb(149, 222, 234));
					holder.txt_like_num.setTextColor(Color.rgb(149, 222, 234));
				} else if (starColor.equals("11")) {
					// Codes "11" through "20" map to drawables s_31 through s_40. For example,
					// "11" gives s_31.
					holder.star_icon.setImageResource(R.drawable.s_31);
					holder.txt_comment_num
							.setTextColor(Color.rgb(41, 198, 203));
					holder.txt_like_num.setTextColor(Color.rgb(41, 198, 203));
				} else if (starColor.equals("12")) {
					holder.star_icon.setImageResource(R.drawable.s_32);
					holder.txt_comment_num.setTextColor(Color.rgb(50, 206, 173));
					holder.txt_like_num.setTextColor(Color.rgb(50, 206, 173));
				} else if (starColor.equals("13")) {
					holder.star_icon.setImageResource(R.drawable.s_33);
					holder.txt_comment_num.setTextColor(Color.rgb(55, 182, 230));
					holder.txt_like_num.setTextColor(Color.rgb(55, 182, 230));
				} else if (starColor.equals("14")) {
					holder.star_icon.setImageResource(R.drawable.s_34);
					holder.txt_comment_num
							.setTextColor(Color.rgb(230, 143, 120));
					holder.txt_like_num.setTextColor(Color.rgb(230, 143, 120));
				} else if (starColor.equals("15")) {
					holder.star_icon.setImageResource(R.drawable.s_35);
					holder.txt_comment_num
							.setTextColor(Color.rgb(220, 142, 224));
					holder.txt_like_num.setTextColor(Color.rgb(220, 142, 224));
				} else if (starColor.equals("16")) {
					holder.star_icon.setImageResource(R.drawable.s_36);
					holder.txt_comment_num
							.setTextColor(Color.rgb(244, 115, 168));
					holder.txt_like_num.setTextColor(Color.rgb(244, 115, 168));
				} else if (starColor.equals("17")) {
					holder.star_icon.setImageResource(R.drawable.s_37);
					holder.txt_comment_num
							.setTextColor(Color.rgb(251, 115, 103));
					holder.txt_like_num.setTextColor(Color.rgb(251, 115, 103));
				} else if (starColor.equals("18")) {
					holder.star_icon.setImageResource(R.drawable.s_38);
					holder.txt_comment_num
							.setTextColor(Color.rgb(240, 166, 126));
					holder.txt_like_num.setTextColor(Color.rgb(240, 166, 126));
				} else if (starColor.equals("19")) {
					holder.star_icon.setImageResource(R.drawable.s_39);
					holder.txt_comment_num
							.setTextColor(Color.rgb(241, 187, 93));
					holder.txt_like_num.setTextColor(Color.rgb(241, 187, 93));
				} else if (starColor.equals("20")) {
					holder.star_icon.setImageResource(R.drawable.s_40);
					holder.txt_comment_num
							.setTextColor(Color.rgb(204, 211, 105));
					holder.txt_like_num.setTextColor(Color.rgb(204, 211, 105));
				} else if (starColor.equals("21")) {
					// Codes "21" through "40" map to drawables s_11 through s_30, shifted down by
					// ten.
					holder.star_icon.setImageResource(R.drawable.s_11);
					holder.txt_comment_num
							.setTextColor(Color.rgb(24, 148, 227));
					holder.txt_like_num.setTextColor(Color.rgb(24, 148, 227));
				} else if (starColor.equals("22")) {
					holder.star_icon.setImageResource(R.drawable.s_12);
					holder.txt_comment_num.setTextColor(Color.rgb(253, 118, 84));
					holder.txt_like_num.setTextColor(Color.rgb(253, 118, 84));
				} else if (starColor.equals("23")) {
					holder.star_icon.setImageResource(R.drawable.s_13);
					holder.txt_comment_num
							.setTextColor(Color.rgb(166, 95, 231));
					holder.txt_like_num.setTextColor(Color.rgb(166, 95, 231));
				} else if (starColor.equals("24")) {
					holder.star_icon.setImageResource(R.drawable.s_14);
					holder.txt_comment_num.setTextColor(Color.rgb(64, 181, 64));
					holder.txt_like_num.setTextColor(Color.rgb(64, 181, 64));
				} else if (starColor.equals("25")) {
					holder.star_icon.setImageResource(R.drawable.s_15);
					holder.txt_comment_num.setTextColor(Color.rgb(228, 53, 62));
					holder.txt_like_num.setTextColor(Color.rgb(228, 53, 62));
				} else if (starColor.equals("26")) {
					holder.star_icon.setImageResource(R.drawable.s_16);
					holder.txt_comment_num.setTextColor(Color.rgb(254, 215, 48));
					holder.txt_like_num.setTextColor(Color.rgb(254, 215, 48));
				} else if (starColor.equals("27")) {
					holder.star_icon.setImageResource(R.drawable.s_17);
					holder.txt_comment_num.setTextColor(Color.rgb(252, 74, 120));
					holder.txt_like_num.setTextColor(Color.rgb(252, 74, 120));
				} else if (starColor.equals("28")) {
					holder.star_icon.setImageResource(R.drawable.s_18);
					holder.txt_comment_num.setTextColor(Color.rgb(61, 188, 247));
					holder.txt_like_num.setTextColor(Color.rgb(61, 188, 247));
				} else if (starColor.equals("29")) {
					holder.star_icon.setImageResource(R.drawable.s_19);
					holder.txt_comment_num.setTextColor(Color.rgb(243, 5, 139));
					holder.txt_like_num.setTextColor(Color.rgb(243, 5, 139));
				} else if (starColor.equals("30")) {
					holder.star_icon.setImageResource(R.drawable.s_20);
					holder.txt_comment_num.setTextColor(Color.rgb(178, 217, 55));
					holder.txt_like_num.setTextColor(Color.rgb(178, 217, 55));
				} else if (starColor.equals("31")) {
					holder.star_icon.setImageResource(R.drawable.s_21);
					holder.txt_comment_num
							.setTextColor(Color.rgb(57, 134, 133));
					holder.txt_like_num.setTextColor(Color.rgb(57, 134, 133));
				} else if (starColor.equals("32")) {
					holder.star_icon.setImageResource(R.drawable.s_22);
					holder.txt_comment_num.setTextColor(Color.rgb(156, 110, 57));
					holder.txt_like_num.setTextColor(Color.rgb(156, 110, 57));
				} else if (starColor.equals("33")) {
					holder.star_icon.setImageResource(R.drawable.s_23);
					holder.txt_comment_num.setTextColor(Color.rgb(47, 71, 149));
					holder.txt_like_num.setTextColor(Color.rgb(47, 71, 149));
				} else if (starColor.equals("34")) {
					holder.star_icon.setImageResource(R.drawable.s_24);
					holder.txt_comment_num.setTextColor(Color.rgb(148, 81, 64));
					holder.txt_like_num.setTextColor(Color.rgb(148, 81, 64));
				} else if (starColor.equals("35")) {
					holder.star_icon.setImageResource(R.drawable.s_25);
					holder.txt_comment_num.setTextColor(Color.rgb(152, 57, 107));
					holder.txt_like_num.setTextColor(Color.rgb(152, 57, 107));
				} else if (starColor.equals("36")) {
					holder.star_icon.setImageResource(R.drawable.s_26);
					holder.txt_comment_num
							.setTextColor(Color.rgb(221, 203, 145));
					holder.txt_like_num.setTextColor(Color.rgb(221, 203, 145));
				} else if (starColor.equals("37")) {
					holder.star_icon.setImageResource(R.drawable.s_27);
					holder.txt_comment_num
							.setTextColor(Color.rgb(242, 171, 199));
					holder.txt_like_num.setTextColor(Color.rgb(242, 171, 199));
				} else if (starColor.equals("38")) {
					holder.star_icon.setImageResource(R.drawable.s_28);
					holder.txt_comment_num
							.setTextColor(Color.rgb(169, 224, 223));
					holder.txt_like_num.setTextColor(Color.rgb(169, 224, 223));
				} else if (starColor.equals("39")) {
					holder.star_icon.setImageResource(R.drawable.s_29);
					holder.txt_comment_num
							.setTextColor(Color.rgb(168, 215, 158));
					holder.txt_like_num.setTextColor(Color.rgb(168, 215, 158));
				} else if (starColor.equals("40")) {
					holder.star_icon.setImageResource(R.drawable.s_30);
					holder.txt_comment_num
							.setTextColor(Color.rgb(241, 205, 194));
					holder.txt_like_num.setTextColor(Color.rgb(241, 205, 194));
				} else {
					// Any other non-empty code gets the same star and tint as "1".
					holder.star_icon.setImageResource(R.drawable.s_01);
					holder.txt_comment_num.setTextColor(Color.rgb(90, 205, 212));
					holder.txt_like_num.setTextColor(Color.rgb(90, 205, 212));
				}
			}
			// The filled heart marks an entry the user has already liked.
			if (element.getHasFavorite()) {
				
				txt_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myxin, 0, 0, 0);

			} else {
				txt_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_normal, 0, 0, 0);

			}
			// Name and time are only written when non-empty. Otherwise the inflated text stays.
			if (!TextUtils.isEmpty(element.getUserName()))
				holder.txt_name.setText(""+element.getUserName());
			if (!TextUtils.isEmpty(element.getCreatedText()))
				holder.txt_time.setText(""+element.getCreatedText());
			// Content is turned into a SpannableString by FaceConversionUtil. If that throws one
			// of the three caught exceptions, the trace is printed and the title keeps its
			// inflated text.
			if (!TextUtils.isEmpty(element.getContent())) {
				try {
					SpannableString spannableString = FaceConversionUtil
							.getInstace().getExpressionString(mContext,
									element.getContent());
					holder.txt_title.setText(spannableString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			// The location line is hidden entirely when there is no location, rather than shown
			// blank.
			if (!TextUtils.isEmpty(element.getLoc())){
				holder.txt_loc.setVisibility(View.VISIBLE);
				holder.txt_loc.setText(""+element.getLoc());	
			}else{
				holder.txt_loc.setVisibility(View.GONE);
			}
				
			holder.btn_share.setText("分享");
			holder.btn_comment.setText("评论");
			txt_like.setText("喜欢");

			// Concatenating with "" turns the int counts into text, so TextView.setText(int) is
			// not reached, which would treat the number as a resource id.
			holder.txt_comment_num.setText(""+element.getCommentCount());
			holder.txt_like_num.setText(""+element.getFavoriteCount());
			// Grid taps open the same viewer as the single image, but pass the tapped position as
			// the start index.
			holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mContext, PlayActivity.class);
					Bundle bundle = new Bundle();
					if (element.istemp) {
						String[] arr;
						if(BitmapUtil.tempBase64.containsKey(element.getId())){
							arr=BitmapUtil.tempBase64.get(element.getId()).split(",");
						}else{
						    arr = new String[0];
						}
						bundle.putStringArray("PicArray",arr);
					} else {
						bundle.putStringArray("PicArray",
								element.getOImages());
					}
					intent.putExtras(bundle);
					intent.putExtra("Index", position);
					mContext.startActivity(intent);
				}
			});
			holder.lay_btn_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The share call gets the raw content and its repalcbiao form as separate
					// arguments.
					String replace=Config.repalcbiao(element.getContent());
					mActivity.setShareUrl(element.getShareUrl(),element.getContent(),replace,element.getUserLogo());
					mActivity.openController();
				}
			});

			// Opens the detail screen with the whole Hope under the key "Hope". Because
			// putSerializable is used, Hope must be Serializable.
			holder.lay_btn_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							HeartHopeDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Hope", element);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			holder.lay_btn_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getHasFavorite is read at tap time, so after a successful toggle the next
					// tap goes to the opposite endpoint.
					doLike(element, element.getHasFavorite(), position1,element.getFavoriteCount());
				}
			});
			imaglod.displayImage(element.getUserLogo(),holder.user_icon, options);
			
			
		} else {
			// Project rows load the avatar and the preview through the shared loader and options.
			imaglod.displayImage(element.getUserLogo(), holder.ImgId_user_icon, options);
			// The preview spans the screen width with a 4:3 height. Multiplying before dividing
			// keeps precision in int math; for example, 1080 gives 1080*3/4 = 810.
			android.widget.RelativeLayout.LayoutParams rl = new android.widget.RelativeLayout.LayoutParams(
					MainApplication.systemWidth,MainApplication.systemWidth* 3 / 4);
			holder.imgId_ZC_show.setLayoutParams(rl);
			imaglod.displayImage(element.getPreview_img(), holder.imgId_ZC_show, options);
			if (!TextUtils.isEmpty(element.getTitle())) 
				holder.txtId_title.setText(element.getTitle());
			
			// Shows the user name if present, otherwise the category. If both are empty, it writes
			// the user name anyway, which is empty or null at that point.
			if (!TextUtils.isEmpty(element.getUserName()))
				holder.txtId_Category.setText(element.getUserName());
			else if(!TextUtils.isEmpty(element.getCategory()))
				holder.txtId_Category.setText(element.getCategory());
			else
				holder.txtId_Category.setText(element.getUserName());
		
			holder.txtId_Created_time.setText(element.getCreatedText());
				holder.txtId_Created_loc.setText(element.getLoc());
			holder.textId_Description.setText(element.getContent());
			holder.txt_comment_num.setText(""+element.getCommentCount());
			holder.txt_like_num.setText(""+element.getFavoriteCount());
			holder.txtId_support.setText("已支持"+element.getSupportCount());
			// The supporter list opens with the id read from dataList at tap time, plus "isme" set
			// to "true".
			holder.txtId_support.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							System.out.println("StarHopeDetailActivity.ZCId_key:"+dataList.get(position).getId());
							Intent  intent=new Intent();
							intent.putExtra("ZCId",dataList.get(position).getId());
							intent.putExtra("isme","true");
							intent.setClass(mContext,StarHopeSupportpeoListActivity.class);
							mContext.startActivity(intent);
						}
					});
			
			// hasFavorite and ZCId are captured once at bind time. The like listener still
			// re-reads the flag from the Hope when tapped.
			boolean  hasFavorite=element.getHasFavorite();
			final String ZCId=element.getId();
		
			if (hasFavorite) {
				txt_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myxin, 0, 0, 0);
			} else {
				txt_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_normal, 0, 0, 0);
			}
		
			List<ZCListSupportItem>  SupportList= new ArrayList<ZCListSupportItem>();
			SupportList=element.getSupportList();
			// The supporter strip shows at most seven logos; see ZcHoListViewAdapter.getCount.
			ZcHoListViewAdapter adapter = new ZcHoListViewAdapter(mContext, SupportList);
			holder.gridview_id.setAdapter(adapter);
			holder.lay_btn_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doLike(element, element.getHasFavorite(), position1,element.getFavoriteCount());
				}
			});
			holder.lay_btn_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comment screen is only opened when the entry has a non-empty id.
					if(ZCId!=null&&!ZCId.equals("")){
						Intent  intent=new Intent();
						intent.putExtra("ZCId", ZCId);
						intent.setClass(mContext,StarHopeCommentActivty.class);
						mContext.startActivity(intent);
					}
				}
			});
			// equals is called on the literal, so a null status text safely selects sturswan.
			if("筹集中".equals(element.getStatusText()))
				holder.imagstutrs.setImageResource(R.drawable.stursing);
			else
				holder.imagstutrs.setImageResource(R.drawable.sturswan);
				
			holder.lay_btn_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Project rows share the title and content, where XY rows share the content
					// and its repalcbiao form.
					mActivity.setShareUrl(element.getShareUrl(),element.getTitle(),element.getContent(),element.getUserLogo());
					mActivity.openController();
				}
			});
		}

		return view;
	}
	/**
	 * Toggles the like state on the server for the row at position. isLike is the current state,
	 * so false sends a favorite request and true sends an unfavorite request.
	 */
	void doLike(Hope hope, boolean isLike, final int position,final int favoriteCount) {
		AbRequestParams params = new AbRequestParams();
		// userId comes from the stored user info. objectId comes from dataList at position rather
		// than from the hope argument, so the two must refer to the same row.
		params.put("userId", Config.readUserInfo().UserId);
		params.put("objectId", dataList.get(position).getId());
	
		// The endpoint is picked from the data type and the current state. For example, an "XY"
		// entry not yet liked posts to XY/Post_Favorite, and a liked non-XY entry posts to
		// ZC/Post_NoFavorite.
		if (!isLike) {
			if (hope.getDataType().equals("XY")) {
				method ="XY/Post_Favorite";
			} else {
				method = "ZC/Post_Favorite";
			}
		} else {
			if (hope.getDataType().equals("XY")) {
				method = "XY/Post_NoFavorite";
			} else {
				method = "ZC/Post_NoFavorite";
			}
		}
		// favorite holds the state being requested, which is the opposite of isLike. It is final
		// so the response listener can read it.
		final boolean favorite = !isLike;
		final Hope target = hope;
		// The response is parsed into ZCFavCount, whose getFavCount becomes the new displayed
		// count.
		mAbHttpUtil.post(Config.SNS_SERVER_URI + method, params,
				new JsonObjectHttpResponseListener<ZCFavCount>(
						ZCFavCount.class) {
					
					// Failures are ignored, so the row keeps its old icon and count.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						
					}
					@Override
					public void onSuccess(int statusCode,ZCFavCount count,
							String httpTag) {
					// The branch follows the endpoint chosen by this doLike call.
					if(favorite){
						// These writes land on the hope passed to this doLike call.
						target.setHasFavorite(true);
						target.setFavoriteCount(count.getFavCount());
						
					}else{
						target.setHasFavorite(false);
						target.setFavoriteCount(count.getFavCount());
					}
					// Redraws every row so the changed flag and count appear; the model is the
					// only state getView reads.
					HopeListAdapter.this.notifyDataSetChanged();
						
				
					}

					// Parsed server errors are also ignored and change nothing.
					@Override
					public void onError(ErrorInfo error) {
						
					}

				});
	}

	/**
	 * Holds views for both layouts. Only the fields belonging to the inflated layout are filled,
	 * and the others stay null for that row.
	 */
	class ViewHolder {
		RoundImage user_icon;
		ImageView star_icon;
		ImageView imageview_single;
		TextView txt_name;
		NoScrollGridView gridview;
		TextView txt_title;
		TextView txt_time;
		TextView txt_loc;
		TextView btn_share;
		// 喜欢按钮
		ImageView btn_like;
		// 评论按钮
		TextView btn_comment;
		// 评论数
		TextView txt_comment_num;
		// 喜欢数
		TextView txt_like_num;
		//背景栏
		LinearLayout layout_bg;
		//喜欢布局
		LinearLayout lay_btn_like;
		//评论布局
		LinearLayout lay_btn_comment;
		//分享布局
		LinearLayout lay_btn_share;
		RoundImage ImgId_user_icon;//头像
		ImageView imgId_ZC_show;//项目展示
		ImageView imagstutrs ;//项目的状态图标
		TextView txtId_title; //项目标题
		TextView txtId_Category; //用户名
		TextView txtId_Created_time ;//时间
		TextView txtId_Created_loc ;//地点
		TextView textId_Description ;//项目描述
		TextView txtId_support ;//支持人数
		HorizontalListView gridview_id;		
			
	}

	/**
	 * Shows either in-memory bitmaps or image URLs as square thumbnails, three to a row, in the XY
	 * picture grid.
	 */
	class GridViewAdapter extends BaseAdapter {
		private List<Bitmap> bitmap;
		String[] ADList;
		private int pageWidth;
		private int pageHeight;
		private int sourceType = 0;
		public GridViewAdapter(Context cnt,
				List<Bitmap> bitmap) {
			this.bitmap = bitmap;
			SysInfoUtil sys = new SysInfoUtil(cnt);
			// Thumbnail side is the screen width minus 86dp, split three ways. For example, at
			// width 1080 and density 3 that is (1080-258)/3 = 274 pixels.
			pageWidth = (sys.getWidth()-Dip2pxUtil.dip2px(mContext, 86))/3;
			// sourceType picks the source: 2 means bitmaps, 1 means URL strings. getCount and
			// getView branch on it.
			sourceType = 2;
		}
		public GridViewAdapter(Context cnt, String[] ADList) {
			this.ADList = ADList;
			SysInfoUtil sys = new SysInfoUtil(cnt);
			pageWidth = (sys.getWidth()-Dip2pxUtil.dip2px(mContext, 86))/3;
			sourceType = 1;
		}

		@Override
		public int getCount() {
			// Counts whichever source the constructor set, and reports 0 when that source is null.
			if (sourceType == 2) {
				return bitmap != null ? bitmap.size() : 0;
			} else {
				return ADList != null ? ADList.length : 0;
			}
		}

		@Override
		public Object getItem(int arg0) {
			// Returns no item, and getItemId below returns 0. Click handling in getView uses the
			// position only.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int positon, View arg1, ViewGroup arg2) {
			// Recycled item views are reused; only a new one is inflated from gallery_item.
			if (arg1 == null) {
				arg1 =  LayoutInflater.from(mContext).inflate(R.layout.gallery_item, null);
			}
			// Every thumbnail is forced square at pageWidth.
			ImageView img = (ImageView) arg1.findViewById(R.id.home_img);
			// gallery_item holds home_img in a RelativeLayout (PosterGalleryAdapter shares it).
			img.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth,pageWidth));
			if (sourceType == 2) {
				 img.setImageBitmap(bitmap.get(positon));
			} else {
				String imageName = ADList[positon];
				// A null or empty URL shows the bai_moren placeholder instead of loading.
				if (imageName == null || "".equals(imageName)) {
					img.setImageResource(R.drawable.bai_moren);
				} else {
					if (!TextUtils.isEmpty(imageName)) {
						// bai_moren also serves as the placeholder while the URL loads.
						UrlImageViewHelper.setUrlDrawable(img, imageName,R.drawable.bai_moren);
					} else {
						img.setImageResource(R.drawable.bai_moren);
					}
				}
			}
			return arg1;
		}
	}
	/**
	 * Feeds supporter logos into the project row's horizontal strip, using the outer loader and
	 * options.
	 */
	class ZcHoListViewAdapter extends BaseAdapter {
		private List<ZCListSupportItem> SupportList= new ArrayList<ZCListSupportItem>();
		private int pageWidth;
		private int pageHeight;
		public ZcHoListViewAdapter(Context cnt,
				List<ZCListSupportItem> SupportList) {
			this.SupportList = SupportList;
			SysInfoUtil sys = new SysInfoUtil(cnt);
		}

		@Override
		public int getCount() {
			
			// Caps the strip at seven entries. For example, 10 supporters give 7 and 3 give 3,
			// while a null or empty list gives 0.
			return SupportList != null&&SupportList.size()!=0 ? (SupportList.size()>7? 7:SupportList.size()): 0;
			
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int positon, View arg1, ViewGroup arg2) {
		
			String imageName;
			// Reads the logo URL before any view work. Positions stay below the capped count, so
			// they are always inside the list.
			imageName=SupportList.get(positon).getLogoUrl();
			if (arg1 == null) {
				arg1 =  LayoutInflater.from(mContext).inflate(R.layout.sharhope_gallery_item, null);
			}
			RoundImage img = (RoundImage) arg1.findViewById(R.id.imgId_supportLogo);
			
			// A missing logo shows default_image; otherwise the outer imaglod loads it with the
			// shared options.
			if (imageName == null || "".equals(imageName)) {
				img.setImageResource(R.drawable.default_image);
			} else {
				imaglod.displayImage(imageName, img, options);
			}
			return arg1;
		}
	}

}
