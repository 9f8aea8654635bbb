/*
 * Keeps a list of room contribution entries ranked by usemoney, highest first, and draws each row
 * with a nickname, a gender icon, a contribution value, a badge for the top three and an avatar.
 * The list is sorted in the constructor and in both setDataList methods, so a row's position is
 * its rank. Tapping an avatar first passes network, login, userid and double-click checks. It then
 * builds a profile dialog and loads the profile on a background thread, and the result is posted
 * through mHandler to write into the dialog. The fields result, my, tv_lenev, but_guanzhu,
 * dialogPassportId and dialogIsLiked all belong to the most recently opened dialog. Follow and
 * unfollow calls also run on worker threads and post their results back the same way.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.ResultModel.RoomContribution;
import com.solderel.app.repositories.FollowedFanRepository;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.activity.KTVActivity;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.HeDialog;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import bratetix.microy.utils.ApiHandler;

public class KTVGongXianBangAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	public ImageLoader imaglod;// 加载网络图片
	private BaseActivity Bactivity;// 父类activity
	private DisplayImageOptions options;
	private Handler mHandler;
	/**
	 * The latest follow and unfollow responses are stored here. They are written on a worker
	 * thread and read inside the runnable that thread posts to mHandler.
	 */
	ResultModel.LongAPIResult lresult4;
	ResultModel.BooleanAPIResult lresult5;
	/**
	 * These are copied from a successful profile load. The follow button toggles dialogIsLiked,
	 * and the homepage button passes dialogPassportId on.
	 */
	long dialogPassportId;
	boolean dialogIsLiked;
	/**
	 * The application context is cast to AppContext so the click handlers can read the logged-in
	 * account's PassportId.
	 */
	AppContext contextt;
	/**
	 * Highest usemoney first, which must be a decimal int string, or parseInt throws
	 * NumberFormatException.
	 */
	class SortByUsemoney implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			RoomContribution s1 = (RoomContribution) o1;
			RoomContribution s2 = (RoomContribution) o2;
			// Putting s2 first makes the order descending; for example, usemoney "120" sorts ahead
			// of "30".
			return Integer.compare(Integer.parseInt(s2.usemoney), Integer.parseInt(s1.usemoney));
		}
	}

	List<RoomContribution> ADList;

	public KTVGongXianBangAdapter(BaseActivity Bactivity, Context context,
			List<RoomContribution> noticeClasses, ImageLoader imaglod) {
		mContext = context;
		// The caller's list is kept by reference and sorted in place, so the caller sees the new
		// order. It must not be null here, whereas setDataList swaps a null list for an empty one.
		ADList = noticeClasses;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		this.Bactivity = Bactivity;
		options = Options.getListOptions2();
		mHandler = new Handler();
		
		Collections.sort(ADList, new SortByUsemoney());
		contextt = ((AppContext)AppContext.getCurrent().getApplicationContext());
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
		// The position serves as the id, so ids follow rank and change whenever a re-sort moves a
		// row.
		return position;
	}

	/**
	 * This replaces the whole list, then re-sorts it so rank badges match positions before the
	 * view refreshes.
	 */
	public void setDataList(List<RoomContribution> dataList) {
		ADList = dataList;
		if (ADList == null) {
			ADList = new ArrayList<RoomContribution>();
		}
		Collections.sort(ADList, new SortByUsemoney());
		notifyDataSetChanged();
	}

	/**
	 * Entries are merged by userid. If existing has giftnum "5" and usemoney "100" and item has
	 * "2" and "50", existing becomes "7" and "150", and the re-sort below may move it up.
	 */
	public void setDataList(RoomContribution item) {
		if (ADList == null) {
			ADList = new ArrayList<RoomContribution>();
		}
		int idx = -1;
		for (int i = 0; i < ADList.size(); i++) {
			RoomContribution o = ADList.get(i);
			if (o.userid.equals(item.userid)) {
				idx = i;
				break;
			}
		}
		if (idx >= 0) {
			RoomContribution existing = ADList.get(idx);
			existing.giftnum = ""
					+ (Integer.parseInt(existing.giftnum) + Integer
							.parseInt(item.giftnum));
			existing.usemoney = ""
					+ (Integer.parseInt(existing.usemoney) + Integer
							.parseInt(item.usemoney));
			ADList.set(idx, existing);
		} else {
			// A contributor not seen before is appended, and the sort then moves it into its
			// ranked place.
			ADList.add(item);
		}
		Collections.sort(ADList, new SortByUsemoney());
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RoomContribution element = ADList.get(position);
		ViewHolder holder;
		// A view is inflated only when there is none to recycle; its child views are cached in a
		// ViewHolder tag so a reused row skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ktvgongxianbangadapter,
					parent, false);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.imag_user = (RoundImage) convertView
					.findViewById(R.id.imag_user);
			holder.imnag_sex = (ImageView) convertView
					.findViewById(R.id.imnag_sex);
			holder.gx_pos = (ImageView) convertView.findViewById(R.id.gx_pos);
			holder.tv_gongxianzhi = (TextView) convertView
					.findViewById(R.id.tv_gongxianzhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Gender 0 shows the woman icon, and any other value shows the man icon.
		if (element.gender == 0) {
			holder.imnag_sex.setImageResource(R.drawable.icon_sex_woman);
		} else {
			holder.imnag_sex.setImageResource(R.drawable.icon_sex_man);
		}
		holder.tv_name.setText(element.nickname);
		holder.tv_gongxianzhi.setText("贡献值 " + element.usemoney);
		// Only positions 0 to 2 get a badge. The default branch hides the badge so a recycled row
		// from the top three does not keep it.
		switch (position) {
		case 0:
			holder.gx_pos.setImageResource(R.drawable.icon_1);
			holder.gx_pos.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.gx_pos.setImageResource(R.drawable.icon_2);
			holder.gx_pos.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.gx_pos.setImageResource(R.drawable.icon_3);
			holder.gx_pos.setVisibility(View.VISIBLE);
			break;
		default:
			holder.gx_pos.setVisibility(View.GONE);
			break;
		}
		String avatar = ApiHandler.getAvatar(element.userid);
		imaglod.displayImage(avatar, holder.imag_user, options);
		// The listener is set again on every bind so it captures this row's element rather than
		// that of the row the view was recycled from.
		holder.imag_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtil.isNetworkAvailable(mContext)) {
					if (contextt.getCurrentAccount().PassportId != 0) {
						// A userid of "0" does nothing on tap.
						if (!element.userid.equals("0")) {
							if (!SolderelUtils.isFastDoubleClick()) {
								// The dialog must be built first: the load callbacks write to
								// tv_lenev, but_guanzhu and my, which showHeDialog assigns.
								showHeDialog(element);
								loadProfile(element.userid);
							}
						}
					} else {
						ToastUtil.showShortToast(mContext, "请先登陆");
					}
				} else {
					ToastUtil.showShortToast(mContext, "请检查网络");
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_gongxianzhi;
		RoundImage imag_user;
		ImageView imnag_sex;
		ImageView gx_pos;
	}

	
	/**
	 * For example, at density 2.0, 260 dp gives 520.5, which is truncated to 520; the +0.5f rounds
	 * positive values to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void loadProfile(final String userid){
		// The dialog current at call time is captured so the posted callback can tell whether a
		// newer dialog has replaced it.
		final HeDialog dialog = my;
		new Thread() {
			public void run() {
				super.run();
				// The network call runs off the main thread; only the posted runnables touch
				// views.
				final ResultModel.ReservationTangkaungListAPIResult loaded = Video.GetTangkaungAPIResultList(userid);
				// If no result comes back, the dialog is closed and a toast asking the user to
				// wait is posted.
				if (loaded==null) {
					dialog.dismiss();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showShortToast(mContext, "正在加载数据,请稍后");

						}
					});
				}else{
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The activity's static loading view is hidden whether or not the
							// result is still wanted.
							KTVActivity.loading.setVisibility(View.GONE);
							// If another avatar was tapped meanwhile, my now points to a newer
							// dialog, so this older result is dropped instead of overwriting that
							// dialog's fields.
							if (dialog != my) {
								return;
							}
							// Storing the result is what enables the follow and homepage buttons,
							// which both check it.
							result = loaded;
							if (result.success) {
								if (result.data!=null) {
									tv_lenev.setText(result.data.Levels);
									if (result.data.IsLiked) {
										but_guanzhu.setText("取消关注");
									}else {
										but_guanzhu.setText("关注");
									}
									// The passport id and like state are kept separately so the
									// follow button can update dialogIsLiked without changing
									// result.
									dialogPassportId=result.data.PassportId;
									dialogIsLiked=result.data.IsLiked;
								}
							}else {
								ToastUtil.showLongToast(mContext,result.message);
							}
						}
					});

				}
			}

		}.start();
	}
	ResultModel.ReservationTangkaungListAPIResult result;
	Button but_guanzhu;
	TextView tv_lenev;
	HeDialog my;
	/**
	 * Builds and shows the profile dialog for one row; fields filled from the server are set later
	 * by loadProfile.
	 */
	private void showHeDialog(RoomContribution contribution) {
		// Clearing result makes both buttons of this new dialog ignore clicks until its own
		// profile load finishes.
		result = null;
		my = new HeDialog(Bactivity);
		Window window = my.getWindow();
		// The dialog spans the full system width and is 260 dp tall.
		window.setLayout(MainApplication.systemWidth, dip2px(mContext, 260));
		window.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp;
		Window mWindow;
		mWindow = window;
		lp = mWindow.getAttributes();
		lp.dimAmount = 0.5f;// 设置背景层的灰色深浅，范围 0.0 到 1.0
		mWindow.setAttributes(lp);
		window.setWindowAnimations(R.style.AnimationDialog);
		my.setCancelable(true);

		RoundImage imag_icon = (RoundImage) window
				.findViewById(R.id.imag_icon);
		TextView tv_name = (TextView) window.findViewById(R.id.tv_name);
		ImageView imag_sex = (ImageView) window.findViewById(R.id.imag_sex);
		tv_lenev = (TextView) window.findViewById(R.id.tv_lenev);
		but_guanzhu = (Button) window.findViewById(R.id.but_guanzhu);
		Button but_hezhuye = (Button) window.findViewById(R.id.but_hezhuye);
		ImageView imag_cha = (ImageView) window.findViewById(R.id.imag_cha);
		tv_name.setText(contribution.nickname);
		String avatar = ApiHandler.getAvatar(contribution.userid);
		imaglod.displayImage(avatar, imag_icon, options);
		if (contribution.gender == 0) {
			imag_sex.setImageResource(R.drawable.icon_sex_woman);
		} else {
			imag_sex.setImageResource(R.drawable.icon_sex_man);
		}
		

		but_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                 // Following needs a successful load with data, and the check below stops users
                 // from following their own profile.
                 if (result != null && result.success) {
                	 if (result.data!=null) {
   						if(result.data.PassportId != contextt.getCurrentAccount().PassportId)
   						{
   							// dialogIsLiked decides between following and unfollowing, and each
   							// success callback flips it.
   							if (!dialogIsLiked) {
   		                		new Thread(){
   		              			 public void run() {
   		              				super.run();
   		              				lresult4=	FollowedFanRepository.Set(dialogPassportId);
   		              				mHandler.post(new Runnable() {
   		          						
   		          						@Override
   		          						public void run() {
   		          							// A follow counts as done only if the response has
   		          							// non-null data; the button text and the flag then
   		          							// change together.
   		          							if (lresult4.success && lresult4.data!=null) {
   		          								ToastUtil.showLongToast(mContext, "关注成功");
   							                	but_guanzhu.setText("取消关注");
	   							                dialogIsLiked=true;
											}else {
												ToastUtil.showLongToast(mContext, lresult4.message);
											}
   		              				     }
   		              			    });
   		              			 }
   		              		}.start();
							}else {
								new Thread(){
		              			 public void run() {
		              				super.run();
		              				lresult5=	FollowedFanRepository.Cancel(dialogPassportId);
		              				mHandler.post(new Runnable() {
		          						
		          						@Override
		          						public void run() {
		          							// An unfollow counts as done only if success is set
		          							// and data is true.
		          							if (lresult5.success && lresult5.data) {
		          								but_guanzhu.setText("关注");
		          								dialogIsLiked=false;
											}else {
												ToastUtil.showLongToast(mContext, lresult5.message);
											}
		              				     }
		              			    });
		              			 }
		              		}.start();
							}
   						}
                	 }
				}

			}
		});
		
		but_hezhuye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The homepage opens only after data has loaded; the passport id goes under the
				// extra key "passpordId", and the dialog closes.
				if (result != null && result.data!=null) {
					Intent mIntent = new Intent(mContext, HeHomeActivity.class);
					mIntent.putExtra("passpordId", dialogPassportId);
					mContext.startActivity(mIntent);
					my.dismiss();
				}

			}
		});
		

		imag_cha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close icon only dismisses the dialog; result stays until the next
				// showHeDialog clears it.
				my.dismiss();
			}
		});
		// The dialog is shown only after every listener is attached, while loadProfile fills in
		// the level and follow state later.
		my.show();

	}
}
