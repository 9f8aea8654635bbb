/*
 * Binds a list of Trend records into feed rows and handles each row's taps: opening profiles,
 * circles, media and details, liking, rewarding, sharing, deleting, reporting and shielding. The
 * adapter's convert fills one row and gives it a TrendClickListener, which dispatches on the id of
 * the tapped view. Server calls run off the calling thread and post their results back through
 * mhandler, which then patches the Trend in place, refreshes the row or list, and sends a
 * broadcast so other lists can follow. passportId, refreshed before every notifyDataSetChanged,
 * decides on each bind which trends are the user's own. The fromPage string switches several
 * behaviours: the more-options popup, circle link visibility, which level is shown, whether likes
 * are broadcast, and removal from the liked list.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.ThreadManager;
import com.solderel.app.models.ResultModel.BooleanAPIResult;
import com.solderel.app.models.ResultModel.LongAPIResult;
import com.solderel.app.models.ResultModel.StringListAPIResult;
import com.solderel.app.models.Trend;
import com.solderel.app.models.TrendLiked;
import com.solderel.app.repositories.TrendLikedRepository;
import com.solderel.app.repositories.TrendRepository;
import com.solderel.app.repositories.TrendRewardRepository;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.TextUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SoldeRelInFoActivity;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.activity.JuBaoActivity;
import com.melnodor.zc.activity.PlayActivity;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.activity.VideoPlayerActivity;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.fragment.TrendListFragment;
import com.melnodor.zc.fragment.dialogs.AlertDialogFragment;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.CommonAdapter;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.global.ViewHolder;
import com.melnodor.zc.services.TrendReceiver;
import com.melnodor.zc.view.DaShangDialog;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrendAdapter extends CommonAdapter<Trend> {
	
	/**
	 * Used as the fragment tag when the delete confirmation dialog is shown.
	 */
	private static final String TAG = "TrendAdapter";
	/**
	 * One shared entry for the current user. toggleLikeState adds this same instance to a trend's
	 * Likeds list and later removes it; its NickName is refreshed in updateAccountInfo.
	 */
	private TrendLiked trendLiked;

	/**
	 * Builds a single popup and content view that every row reuses. It calls updateAccountInfo so
	 * that passportId is set before the first row is bound.
	 */
	public TrendAdapter(FragmentActivity context, List<Trend> datas,
			String fromPage) {
		super(context, datas, R.layout.item_trend_list);
		mContext = context;
		this.ADList = datas;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		this.fromPage = fromPage;
		mhandler = new Handler();
		trendLiked = new TrendLiked();
		// Inflated once. popMoreOptions sets its texts, visibility, listeners and background again
		// on each show, so nothing left over from an earlier row carries into the next.
		moreOptionView = View.inflate(mContext, R.layout.popup_trend_type, null);
		popupMoreOptions = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupMoreOptions.setWidth(ScreenUtils.dip2px(context, 100));
		updateAccountInfo();
	}
	
	/**
	 * Refreshes the login state before re-binding, so that IsSelfTrend in convert follows a login
	 * or logout. For example, after logout passportId becomes -1 and the user's own trends lose
	 * their delete option on the next refresh.
	 */
	@Override
	public void notifyDataSetChanged() {
		updateAccountInfo();
		super.notifyDataSetChanged();
	}
	
	/**
	 * When logged in, copies the account nickname into the shared like entry and stores the
	 * current passport id; otherwise sets passportId to -1.
	 */
	public void updateAccountInfo() {
		AppContext appContext = (AppContext) AppContext.getCurrent().getApplicationContext();
		if (AppContext.isLogin()) {
			trendLiked.NickName = appContext.getCurrentAccount().NickName;
			passportId = appContext.getCurrentPassportId();//判断是否自己的动态时需要
		} else {
			passportId = -1;
		}
	}

	/**
	 * Compared with Trend.PassportId in convert to set IsSelfTrend.
	 */
	public long passportId;
	public  ImageLoader imageLoader;
	StringListAPIResult mRewardResult;
	private  final View moreOptionView;
	private PopupWindow popupMoreOptions;
	private FragmentActivity mContext;
	private List<Trend> ADList;
	private LayoutInflater mInflater;
	private String fromPage;

	
	/**
	 * Bound to the looper of the thread that constructs the adapter. Every background result is
	 * posted through it before touching views, trends or the data list.
	 */
	private Handler mhandler;
	private static final int AWARD_MAX_SIZE = 5;

	/**
	 * One instance is created per bind and holds that row's holder and trend. It is registered on
	 * several row views and on the popup options, so onClick branches on the tapped view's id.
	 */
	public class TrendClickListener implements View.OnClickListener {

		protected Trend mTrend;

		ViewHolder viewHolder;

		public TrendClickListener(ViewHolder viewHolder, Trend trend) {
			mTrend = trend;
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.user_icon:// 查看他人
				// When the list is already hosted on HeHomeActivity, tapping the avatar does
				// nothing.
				if (!HeHomeActivity.class.getSimpleName().equals(fromPage)) {
					Intent intent2 = new Intent(mContext, HeHomeActivity.class);
					// The key is spelled "passpordId", and the receiving screen must read exactly
					// that key.
					intent2.putExtra("passpordId", mTrend.PassportId);
					intent2.putExtra("CircleId", mTrend.CircleId);
					mContext.startActivity(intent2);
					mContext.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				break;
			case R.id.imageview_single:

				Intent intent3 = new Intent();

				Bundle bundle = new Bundle();

				// A tiny video opens the player with its SD URL. Any other type opens the picture
				// viewer at index 0, which needs Pictures to hold at least one entry; otherwise
				// get(0) throws.
				if (mTrend.TrendType == Trend.TREND_TINY_VIDEO) {
					intent3.setClass(mContext,
							VideoPlayerActivity.class);
					intent3.putExtra("video_url",
							mTrend.TrendUGC.SDUrl);

				} else {
					String images[] = new String[1];
					images[0] = mTrend.Pictures.get(0).PictureUrl;

					bundle.putStringArray("PicArray", images);
					intent3.putExtras(bundle);
					intent3.putExtra("Index", 0);

					intent3.setClass(mContext, PlayActivity.class);
				}

				mContext.startActivity(intent3);

				break;
			case R.id.ll_from_circle:

				// A circle id below 1 means the trend has no circle to open, so the method shows a
				// toast and stops.
				if (mTrend.CircleId < 1) {
					ToastUtil.showShortToast(mContext, "暂不可访问");
					return;
				}
				// Passed on as a string extra, not a number.
				String circleId = mTrend.CircleId + "";
				Intent intent1 = new Intent(mContext, StarHomeActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("CircleId", circleId);
				intent1.putExtras(bundle1);
				mContext.startActivity(intent1);
				mContext.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;
			case R.id.image_award:// 打赏
				// The reward dialog opens only when both the network check and the login check
				// pass.
				if (SolderelUtils.checkNetworkState(mContext)
						&& SolderelUtils.checkLogin(mContext)) {
					dashangdialog(viewHolder,mTrend);
				}
				break;
			case R.id.comment_count:// 详情
				Intent intent = new Intent();
				Bundle bun = new Bundle();
				bun.putLong("trendid", mTrend.TrendId);
				intent.putExtras(bun);
				intent.setClass(mContext, SoldeRelInFoActivity.class);
				mContext.startActivity(intent);
				break;
			// The like is applied to the row at once. setIsLike then sends it to the server and
			// reverts it if the call fails.
			case R.id.like_count:
				if (SolderelUtils.checkNetworkState(mContext)
						&& SolderelUtils.checkLogin(mContext)) {
					toggleLikeState(viewHolder, mTrend, true);
				}
				break;
			case R.id.share_count:
				if (SolderelUtils.checkNetworkState(mContext)
						&& SolderelUtils.checkLogin(mContext)) {
					share(mContext, mTrend.ShareUrl, mTrend.ShareTitle, mTrend.ShareContent, mTrend.SharePic);
				}
				break;
			// On the SolderelFragment and StarHomeActivity pages a popup offers the choices.
			// Elsewhere the tap goes straight to delete or report, matching the icon chosen in
			// convert.
			case R.id.more_options:
				if (!"SolderelFragment".equals(fromPage)
							&& !StarHomeActivity.class.getSimpleName().equals(
							fromPage)) {
					deleteOrReport();
				} else {
					popMoreOptions();
				}
				break;
			// These ids belong to the shared popup, whose listeners popMoreOptions points at this
			// row's listener. The popup is dismissed before acting.
			case R.id.tv_option1:
				if (popupMoreOptions != null) {
					popupMoreOptions.dismiss();
				}
				deleteOrReport();
				break;
			// Only visible for other users' trends, where it shields the trend.
			case R.id.tv_option2:
				if (popupMoreOptions != null) {
					popupMoreOptions.dismiss();
				}
				if (SolderelUtils.checkNetworkState(mContext)
						&& SolderelUtils.checkLogin(mContext)) {
					shieldTrend(mTrend.TrendId);
				}
				break;
			}

		}

		/**
		 * Own trends get a delete confirmation, unless a removal is already in flight, in which
		 * case nothing happens. Other users' trends go to the report screen.
		 */
		private void deleteOrReport() {
			if (SolderelUtils.checkNetworkState(mContext)
					&& SolderelUtils.checkLogin(mContext)) {
				if (mTrend.IsSelfTrend) {
					if (!mTrend.removing) {
						showDeleteDialog();
						 
					}
				} else {
					juBao(mTrend);
				}
			}
		}

		/**
		 * On confirm, the delete request starts and removing is then set to true. The result is
		 * posted through mhandler, so on the same thread it runs after this handler returns, and a
		 * failure can clear the flag to allow a retry.
		 */
		private void showDeleteDialog() {
			AlertDialogFragment dialog = new AlertDialogFragment("删除动态",
					"确定要删除此条动态?", "删除", null) {

				@Override
				public void onPositiveButtonClick() {

					if (SolderelUtils.checkNetworkState(mContext)
							&& SolderelUtils.checkLogin(mContext)) {
						delete(mTrend);
						mTrend.removing = true;
					} else {
						this.dismiss();
					}
				}
			};
			// Shown through the activity's framework FragmentManager, not the support one.
			dialog.show(mContext.getFragmentManager(), TAG);
		}

		/**
		 * The popup is shared, so any earlier showing is dismissed first and the option listeners
		 * are re-pointed at this listener, making the options act on this row's trend.
		 */
		private void popMoreOptions() {
			popupMoreOptions.dismiss();
			popupMoreOptions.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			popupMoreOptions.setAnimationStyle(R.style.PopupAnimation);
			popupMoreOptions.setOutsideTouchable(true);
			popupMoreOptions.setFocusable(true);

			TextView option1 = (TextView) moreOptionView
					.findViewById(R.id.tv_option1);
			View option2 = moreOptionView.findViewById(R.id.tv_option2);
			option1.setOnClickListener(this);
			int yOff;

			// Own trend: a single option, so the popup is raised 83dp. Other trends: a second
			// option is shown, so it is raised 116dp.
			if (mTrend.IsSelfTrend) {
				option1.setText("删除");
				option2.setVisibility(View.GONE);

				yOff = -ScreenUtils.dip2px(mContext, 83);
			} else {
				option1.setText("举报");

				option2.setOnClickListener(this);
				option2.setVisibility(View.VISIBLE);
				
				yOff = -ScreenUtils.dip2px(mContext, 116);
			}
			// If the anchor sits higher in the window than the raised popup plus 100px, the popup
			// flips downward. For example, at density 2 with yOff -232px, the limit is 132, so an
			// anchor at y=120 shows below at -15dp with the downward background.
			View anchor = viewHolder.getView(R.id.more_options);
			int[] achorLocation = new int[2];
			anchor.getLocationInWindow(achorLocation);
			// 上方空间不足时改为向下弹出
			if (achorLocation[1] < -(yOff + 100)) {
				yOff = -ScreenUtils.dip2px(mContext, 15);
				moreOptionView.setBackgroundResource(R.drawable.pop_more_options_down);
			} else {
				moreOptionView.setBackgroundResource(R.drawable.pop_more_options);
			}
			popupMoreOptions.setContentView(moreOptionView);
			// The x offset shifts the popup 40dp to the left of the anchor.
			popupMoreOptions.showAsDropDown(anchor, -ScreenUtils.dip2px(
					mContext, 40), yOff);
		}

	}

	/**
	 * IsSelfTrend is set first, because the award button, the more icon and later popup and delete
	 * choices all read it.
	 */
	@Override
	public void convert(final ViewHolder holder, final Trend trend,
			final int position) {

		// The flag follows the current login on every bind.
		if (passportId == trend.PassportId) {
			trend.IsSelfTrend = true;
		} else {
			trend.IsSelfTrend = false;
		}
		// Contents is the text that is shown and later sent with a report, so TrendContent
		// overrides it whenever present.
		if (trend.TrendContent != null) {
			trend.Contents = trend.TrendContent;
		}
		TrendClickListener trendClickListener = new TrendClickListener(holder, trend);
		// Guarantees a list that toggleLikeState can add to, remove from and broadcast.
		if (trend.Likeds == null) {
			trend.Likeds = new ArrayList<TrendLiked>();
		}
		// Needs RewardNickNames to be non-null, since its size sets the grid width.
		refreshAwardList(holder, trend.RewardNickNames);
		holder.setTextWithFace(mhandler, R.id.tv_trend_content, trend.Contents)
				.addCustomLinkify(R.id.tv_trend_content)
				.setText(R.id.tv_user_name, trend.NickName)
				.setText(R.id.tv_time, trend.CreatedText)
				.setText(R.id.tv_circle_name, trend.CircleName)
				.setText(R.id.tv_comment_number,
						TextUtil.turnNumberUnit(trend.CommentCount));
		
		// The reward count lives in the first slot of RewardNumber, which must therefore have at
		// least one element. setdashang updates that same slot.
		setRewardNumber(holder, trend.RewardNumber.get(0));

		// 自己的动态不可以打赏
		if (trend.IsSelfTrend) {
			holder.setVisible(R.id.image_award, false);
		} else {
			holder.setVisible(R.id.image_award, true);

			holder.setOnClickListener(R.id.image_award, trendClickListener);
		}

		holder.setOnClickListener(R.id.comment_count, trendClickListener);
		holder.setOnClickListener(R.id.like_count, trendClickListener);
		holder.setText(R.id.tv_like_number,
				TextUtil.turnNumberUnit(trend.LikedCount)).setImageResource(
				R.id.image_like,
				trend.IsLiked ? R.drawable.icon_like
						: R.drawable.icon_like_gray);
		// Gender 0 shows the female icon; any other value shows the male icon.
		holder.setImageResource(R.id.sex,
				trend.Gender == 0 ? R.drawable.icon_sex_woman
						: R.drawable.icon_sex_man);
		holder.setImageUrl(R.id.user_icon, trend.Avatar,
				Options.getTinyImageOptions()).setOnClickListener(
				R.id.user_icon, trendClickListener);
		
		// The digest badge shows only on trends that are not on top. With IsDigest=1 and IsTop=1,
		// only the top badge appears.
		holder.setVisible(R.id.image_nice_trend, trend.IsDigest != 0 && trend.IsTop == 0);
		holder.setVisible(R.id.image_top_trend, trend.IsTop != 0);
		holder.setVisible(R.id.ll_from_circle, !StarHomeActivity.class.getSimpleName().equals(fromPage)).setOnClickListener(trendClickListener);
		holder.setOnClickListener(R.id.share_count, trendClickListener);
			holder.setOnClickListener(R.id.more_options, trendClickListener);

			// Pages that open the popup show a generic more icon. Other pages show a delete icon
			// for the user's own trends and a report icon for the rest, matching the branch in
			// onClick.
			if ("SolderelFragment".equals(fromPage) || StarHomeActivity.class.getSimpleName().equals(
					fromPage)) {
				holder.setImageResource(R.id.image_more, R.drawable.icon_more);
			} else {
				if (trend.IsSelfTrend) {
					holder.setImageResource(R.id.image_more,
							R.drawable.seletor_delete);
				} else {
					holder.setImageResource(R.id.image_more, R.drawable.jubao);
				}
			}
		
		TextView userLevel = (TextView) holder.getView(R.id.image_user_level);
		// StarHomeActivity pages rank users by PrestigeLevel; every other page uses Level.
		if (StarHomeActivity.class.getSimpleName().equals(fromPage)) {
			SolderelUtils.setLevel(userLevel, trend.PrestigeLevel);
		} else {			
			SolderelUtils.setLevel(userLevel, trend.Level);
		}
		
		final ImageView singleImageView = (ImageView) holder
				.getView(R.id.imageview_single);
		// Clears the picture carried over from a recycled row so it does not show while the new
		// image loads.
		singleImageView.setImageDrawable(null);
		//可显示多张图片，或视频缩略图，或者只是文字
		final GridView contentGridView = (GridView) holder.getView(R.id.gridview);

		// There are three layouts: text only hides the media area; multi-picture shows the grid;
		// any other type shows one image, either a picture or a video thumbnail.
		if (trend.TrendType == Trend.TREND_NO_PICTURE) {
			holder.setVisible(R.id.fl_single_image_area, false);
		} else if (trend.TrendType == Trend.TREND_MULTI_PICTURE) {
			holder.setVisible(R.id.fl_single_image_area, true);
			holder.setVisible(R.id.image_video_play, false);	// 多图不显示播放图标
			
			singleImageView.setVisibility(View.GONE);
			contentGridView.setVisibility(View.VISIBLE);

			// A fresh grid adapter is built on each bind over the small pictures. Its
			// mBlankItemIndex marks grid cells that hold no picture.
			final TrendPictureAdapter adapter = new TrendPictureAdapter(mContext, trend.SmallPictures, contentGridView);

			contentGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position2, long id) {
					// Tapping a blank cell opens the trend detail. Tapping any other cell opens
					// the viewer over all full-size picture URLs, starting at the tapped position,
					// which assumes grid positions line up with Pictures.
					if (adapter.mBlankItemIndex.contains(position2)) {
						Intent in = new Intent(mContext, SoldeRelInFoActivity.class);
						Bundle bun = new Bundle();
						bun.putLong("trendid", trend.TrendId);
						in.putExtras(bun);
						mContext.startActivity(in);
						mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						String images[] = new String[trend.Pictures.size()];
						for (int i = 0; i < trend.Pictures.size(); i++) {
							images[i] = trend.Pictures.get(i).PictureUrl;
						}
						Intent intent = new Intent(mContext, PlayActivity.class);
						Bundle bundle = new Bundle();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						bundle.putStringArray("PicArray", images);
						intent.putExtras(bundle);
						intent.putExtra("Index", position2);
						mContext.startActivity(intent);
					}
				}
			});
			// A transparent selector hides the grid's pressed highlight.
			contentGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			contentGridView.setAdapter(adapter);
		} else {
			holder.setVisible(R.id.fl_single_image_area, true);
			contentGridView.setVisibility(View.GONE);

			holder.setVisible(R.id.image_video_play, true);
			
			singleImageView.setVisibility(View.VISIBLE);

			String url;
			// A single picture hides the play icon that was just made visible. A video shows its
			// thumbnail at 3/4 of the screen width in height, for example 1080px wide gives 810px.
			if (trend.TrendType == Trend.TREND_SINGLE_PICTURE) {
				url = trend.SinglePicture.PictureUrl;
				holder.setVisible(R.id.image_video_play, false);
			} else {
				url = trend.TrendUGC.ThumbnailUrl;
				singleImageView.getLayoutParams().height = ScreenUtils.getScreenWidth(mContext) * 3 / 4;
			}
			// A null URL hides the image and leaves it without a click listener.
			if (url != null) {
				imageLoader.displayImage(url, singleImageView,
						Options.getListImageOptions());
				singleImageView.setVisibility(View.VISIBLE);
				singleImageView.setOnClickListener(trendClickListener);
			} else {
				singleImageView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows the count followed by a suffix, and hides the avatar grid when the count is zero. It
	 * is called on bind, on the optimistic increment and on rollback.
	 */
	private void setRewardNumber(ViewHolder holder, int rewardNumber) {
		holder.setText(R.id.tv_reward_value, String.format("%s次", rewardNumber));
		if (rewardNumber == 0) {
			holder.setVisible(R.id.award_list, false);
		} else {
			holder.setVisible(R.id.award_list, true);
		}
	}

	/**
	 * The grid is sized to fit one column per entry. The item width plus spacing is cast to int
	 * before multiplying, so 30px + 5px with 3 entries gives 105px.
	 */
	private void refreshAwardList(ViewHolder holder, List<String> awardList) {

		GridView gridView = (GridView) holder.getView(R.id.award_list);
		LayoutParams layoutParams = gridView.getLayoutParams();
		Resources res = mContext.getResources();
		layoutParams.width =
				(int) (res.getDimension(R.dimen.grid_award_item_width) +
						res.getDimension(R.dimen.grid_award_horizontal_spacing)
						) * awardList.size();
		gridView.setLayoutParams(layoutParams);
		gridView.setNumColumns(awardList.size());

		holder.setGridAdapter(R.id.award_list, new RoundImageAdapter(awardList));
	}

	/**
	 * Loads each string in the list as an image URL into a RoundImage cell.
	 */
	public class RoundImageAdapter extends BaseAdapter {
		private List<String> imageList;

		public RoundImageAdapter(List<String> imageUrlList) {
			this.imageList = imageUrlList;
		}

		public void setImageList(List<String> imageList) {
			this.imageList = imageList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows nothing; otherwise at most 8 cells are shown, so 12 entries give
			// 8.
			return imageList == null ? 0 : imageList.size() > 8 ? 8 : imageList
					.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a cell only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_award_list,
						null);
			}
			RoundImage roundImage = (RoundImage) convertView
					.findViewById(R.id.roundImage);
			imageLoader.displayImage(imageList.get(position), roundImage,
					Options.getTinyImageOptions());
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Stretches the activity window to the display size, then sizes the dialog to full width and
	 * 200dp high, centred. On confirm, flag values 1 to 4 map to 10, 20, 50 and 100 coins; any
	 * other flag sends nothing, and the dialog closes in every case.
	 */
	private  void dashangdialog(final ViewHolder viewHolder, final Trend trend) {

		final DaShangDialog dialog = new DaShangDialog(mContext);
		Window window = dialog.getWindow();
		
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = mContext.getWindow().getAttributes();  //获取窗口当前的参数值
        p.height = d.getHeight();   //高度设置为屏幕
        p.width = d.getWidth();    //宽度设置为屏幕
        mContext.getWindow().setAttributes(p);     //设置生效
        
        int px = ScreenUtils.dip2px(mContext, 200);
        window.setLayout(p.width, px);
        window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		dialog.setCancelable(true);
		Button butsure = (Button) dialog.getWindow().findViewById(R.id.butsure);

		butsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				switch (dialog.flag) {
				case 1:
					setdashang(viewHolder,trend,10);
					break;

				case 2:
					setdashang(viewHolder,trend,20);
					break;
				case 3:
					setdashang(viewHolder,trend,50);
					break;
				case 4:
					setdashang(viewHolder,trend,100);
					break;
				}

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The count is raised before the server answers and lowered again on failure. For example, 4
	 * becomes 5 at once, then returns to 4 if the call fails.
	 */
	private  void setdashang(final ViewHolder viewHolder,
			final Trend trend, final int GoldCoins) {
		//先在本地更新打赏次数
		int amount = trend.RewardNumber.get(0) + 1;
		trend.RewardNumber.set(0, amount);
		setRewardNumber(viewHolder, amount);
		//真正服务器操作（异步）
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final StringListAPIResult rewardResult = TrendRewardRepository.Set(trend.TrendId, GoldCoins);
				// Posted back through mhandler because the result touches views and the adapter.
				mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (rewardResult.success) {
							// On success the server's list replaces the names, and
							// notifyDataSetChanged re-binds the grid from it. The broadcast
							// carries the trend id, the list and fromPage so other pages can
							// update.
							trend.RewardNickNames = rewardResult.data;
							notifyDataSetChanged();
							Toast.makeText(mContext, "打赏成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent("ACTION_TREND_REWARD_CHANGE");
							intent.putExtra(TrendReceiver.EXTRA_TREND_ID, trend.TrendId);
							intent.putStringArrayListExtra(TrendReceiver.EXTRA_REWARD_LIST, rewardResult.data);
							intent.putExtra(TrendReceiver.EXTRA_PAGE_NAME, fromPage);
							mContext.sendBroadcast(intent);
						} else {
							//失败
							int amount = trend.RewardNumber.get(0) - 1;
							trend.RewardNumber.set(0, amount);
							setRewardNumber(viewHolder, amount);
							Toast.makeText(mContext, "打赏失败:"+rewardResult.message, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Trend id, author passport and contents are all passed as strings; string concatenation turns
	 * a null Contents into "null".
	 */
	private  void juBao(Trend trend) {
		Intent intent = new Intent();
		intent.setClass(mContext, JuBaoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("cid", trend.TrendId + "");
		bundle.putString("PassportId", trend.PassportId + "");
		bundle.putString("content", trend.Contents + "");
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * Collects each like's NickName in list order; a null list throws.
	 */
	public List<String> extractStringList(List<TrendLiked> trendlList) {
		List<String> stringList = new ArrayList<String>();
		for (TrendLiked trendLiked : trendlList) {
			stringList.add(trendLiked.NickName);
		}
		return stringList;
	}

	/**
	 * Flips the like state, moves the count by one, swaps the icon, and inserts the shared entry
	 * at the head of Likeds or removes it. Server rollback calls this again with sendRequest
	 * false, so the rollback is simply the inverse toggle: 9 unliked becomes 10 liked, then 9
	 * unliked again.
	 */
	private void toggleLikeState(final ViewHolder viewHolder, final Trend trend, boolean sendRequest) {
		TextView likeNumber = (TextView) viewHolder
				.getView(R.id.tv_like_number);
		ImageView imageLike = (ImageView) viewHolder.getView(R.id.image_like);
		if (!trend.IsLiked) {
			//赞
			trend.IsLiked = true;
			likeNumber.setText(TextUtil
					.turnNumberUnit(++trend.LikedCount));
			imageLike.setImageResource(R.drawable.icon_like);
			trend.Likeds.add(0, trendLiked);	//赞有可能是我刚刚点的，直接手动插入列表头
		} else {
			//取消攒
			trend.IsLiked = false;
			likeNumber.setText(TextUtil
					.turnNumberUnit(--trend.LikedCount));
			imageLike.setImageResource(R.drawable.icon_like_gray);
			trend.Likeds.remove(trendLiked);
		}
		if (sendRequest) {
			setIsLike(viewHolder, trend);
		}
		// Every page except SolderelFragment broadcasts the change. The cast requires Likeds to be
		// an ArrayList of Parcelable items.
		if (!"SolderelFragment".equals(fromPage)) {			
			Intent intent = new Intent("ACTION_TREND_LIKED_CHANGE");
			intent.putExtra("trendid", trend.TrendId);
			intent.putExtra("likedCount", trend.LikedCount);
			intent.putExtra("liked", trend.IsLiked);
			intent.putExtra(TrendReceiver.EXTRA_PAGE_NAME, fromPage);
			intent.putParcelableArrayListExtra("likes", (ArrayList<? extends Parcelable>) trend.Likeds);
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * Reads IsLiked after the toggle, so a trend that is now liked calls Set and one that is now
	 * unliked calls Cancel. On failure it shows the message and reverts the UI without sending
	 * another request. On success, an unlike on the liked-trends page named by that string also
	 * drops the trend from the list.
	 */
	public void setIsLike(final ViewHolder viewHolder, final Trend trend) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				@SuppressWarnings("deprecation")
				final LongAPIResult result = trend.IsLiked?TrendLikedRepository.Set(trend.TrendId):TrendLikedRepository.Cancel(trend.TrendId);
				mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (!result.success) {
							ToastUtil.showSingleToast(mContext, result.message);
							toggleLikeState(viewHolder, trend, false);	// 处理结果，同时刷新界面，但不再发请求到服务器
						} else if (!trend.IsLiked && "我喜欢的".equals(fromPage)) {
							mDatas.remove(TrendListFragment.findPosition(mDatas, trend.TrendId));
							notifyDataSetChanged();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Runs on the shared long-task pool. On success it removes the trend locally and broadcasts
	 * the removal; on failure it only shows a toast.
	 */
	private void shieldTrend(final long trendId) {
		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				final boolean result = TrendRepository.shieldTrend(trendId);
				mhandler.post(new Runnable() {

					@Override
					public void run() {
						if (result) {
							ToastUtil.showShortToast(mContext, "动态已屏蔽");
							removeTrend(trendId);
						} else {
							ToastUtil.showShortToast(mContext, "动态屏蔽失败");
						}
						
					}
				});
			}
		});
	}

	/**
	 * On success the trend is removed from the list. On failure the message is shown and removing
	 * is cleared so the user can delete again.
	 */
	private void delete(final Trend trend) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				@SuppressWarnings("deprecation")
				final BooleanAPIResult booleanResult = TrendRepository.Remove(trend.TrendId);
				mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (booleanResult.success) {							
							removeTrend(trend.TrendId);
						} else {
							ToastUtil.showShortToast(mContext, "删除失败" + booleanResult.message);
							trend.removing = false;
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Only acts when the id is still in mDatas. It removes the trend, hands the list back through
	 * setDataList, and broadcasts ACTION_DELETE_TREND with the id so other lists drop it; an id
	 * that is already gone changes nothing and sends nothing.
	 */
	private void removeTrend(long trendId) {
		int trendPosition = TrendListFragment.findPosition(mDatas, trendId);
		if (trendPosition >= 0) {
			mDatas.remove(trendPosition);
			setDataList(mDatas);
			Intent intent = new Intent("ACTION_DELETE_TREND");
			intent.putExtra(TrendReceiver.EXTRA_TREND_ID, trendId);
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * Opens the share panel of the screen the list is on: a Base2Activity's own panel, or a
	 * BaseActivity's share sheet.
	 */
	static void share(FragmentActivity host, String url, String title, String content, String pic) {
		// Any host that is not a Base2Activity is cast to BaseActivity, so the host must be one of
		// these two types or the cast throws.
		if (host instanceof Base2Activity) {
			((Base2Activity) host).openSharePannel(url, title, content, pic);
		} else {
			((BaseActivity) host).setShareUrl(url, title, content, pic);
			((BaseActivity) host).openController();
		}
	}
}
