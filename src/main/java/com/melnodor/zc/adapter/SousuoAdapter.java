/*
 * Lists Circles with a logo, name, summary and a follow toggle button, which is hidden for circles
 * the user administers. A button tap while logged in runs FollowedCircleRepository Set or Cancel
 * on a new thread. The result is posted back through a Handler, and on success the button text,
 * background and element.IsFollowed are updated and a toast is shown. Tapping the logo opens
 * StarHomeActivity for that CircleId with a slide transition.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.FollowedCircleRepository;
import com.solderel.libs.IAuthentication;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SousuoAdapter extends BaseAdapter {
	private Context mContext;
	List<Circle> ADList;
	private LayoutInflater mInflater;
	AppContext contexttt;
	IAuthentication auth;
	ResultModel.BooleanAPIResult bresult;
	ResultModel.LongAPIResult lresult;

	public ImageLoader imaglod;
	BaseActivity mActivity;

	private boolean cancelFollow;
	private long follow;
	private DisplayImageOptions options;
	private Handler mhandler;

	public SousuoAdapter(BaseActivity activity, Context context,
			List<Circle> ADList, ImageLoader imaglod) {
		mContext = context;
		this.ADList = ADList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		mActivity = activity;
		options = Options.getListOptions2();
		// The Handler binds to the looper of the constructing thread, so the adapter must be built
		// on the main thread for the posted view updates to run there.
		mhandler = new Handler();
		// The authentication object comes from the application-level AppContext, not from the
		// Context passed in.
		contexttt = (AppContext) AppContext.getCurrent()
				.getApplicationContext();
		auth = contexttt.getAuthentication();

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

	public void setDataList(List<Circle> dataList) {
		ADList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final Circle element = ADList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sousuoadapter, parent,
					false);
			holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvjianjie = (TextView) convertView
					.findViewById(R.id.tvjianjie);
			holder.imagico = (RoundView) convertView
					.findViewById(R.id.user_avatar);
			holder.but = (Button) convertView.findViewById(R.id.but);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvname.setText(element.CircleName);
		holder.tvjianjie.setText("" + element.Summary);
		imaglod.displayImage(element.Logo, holder.imagico, options);
		// Text and background are set in both branches because a recycled button keeps its
		// previous row's look.
		if (element.IsFollowed) {
			holder.but.setText("取消关注");
			holder.but.setBackgroundResource(R.drawable.back_xitongtime);
		} else {
			holder.but.setBackgroundResource(R.drawable.bg_purple_button);
			holder.but.setText("关注");

		}
		// INVISIBLE keeps the button's space so admin rows keep the same layout as others.
		if (element.IsAdmin) {
			holder.but.setVisibility(View.INVISIBLE);
		} else {
			holder.but.setVisibility(View.VISIBLE);
		}

		final ViewHolder holderRef = holder;
		holder.but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (SolderelUtils.checkLogin(mContext)) {
					// Read on the UI thread before the thread starts, so a later change to
					// IsFollowed cannot alter which request this tap sends.
					final boolean wasFollowed = element.IsFollowed;
					new Thread() {
						public void run() {

							// Whether to follow or cancel is decided by IsFollowed at click time.
							// The runnable uses the same decision.
							ResultModel.LongAPIResult lr = null;
							ResultModel.BooleanAPIResult br = null;
							// The blocking repository call runs off the main thread, and only one
							// of the two results is filled in.
							if (!wasFollowed) {
								// Each request keeps its own result for the runnable to read.
								lr = FollowedCircleRepository
										.Set(element.CircleId);
							} else {
								br = FollowedCircleRepository
										.Cancel(element.CircleId);

							}
							final ResultModel.LongAPIResult lres = lr;
							final ResultModel.BooleanAPIResult bres = br;
							// View and Toast calls must happen on the main thread, so the result
							// is handed to the Handler.
							mhandler.post(new Runnable() {

								@Override
								public void run() {
									// A cancel only acts on a non-null result. On success it
									// restores the follow style and clears IsFollowed, and on
									// failure it shows a toast with the server message.
									if (wasFollowed) {
										if (bres != null) {
											if (bres.success) {
												holderRef.but.setText("+关注");
												Toast.makeText(mContext,
														"取消成功",
														Toast.LENGTH_SHORT)
														.show();
												holderRef.but
														.setBackgroundResource(R.drawable.bg_purple_button);
												element.IsFollowed = false;

											} else {
												Toast.makeText(
														mContext,
														"取消失败："
																+ bres.message,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} else {
										// A follow counts as done only when success is true and
										// the returned id is positive. For example, success with
										// data 0 still shows the failure toast.
										if (lres.success
												&& lres.data > 0) {
											holderRef.but.setText("取消关注");
											holderRef.but
													.setBackgroundResource(R.drawable.back_xitongtime);
											Toast.makeText(mContext, "关注成功",
													Toast.LENGTH_SHORT).show();
											element.IsFollowed = true;
										} else {

											Toast.makeText(
													mContext,
													"关注失败："
															+ lres.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							});
						}
					}.start();
				}
			}
		});

		holder.imagico.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The circle id is passed as a String extra, built by concatenating it with an
				// empty string.
				String circleId = element.CircleId + "";
				Intent mIntent = new Intent(mContext, StarHomeActivity.class);
				mIntent.putExtra("CircleId", circleId);
				mContext.startActivity(mIntent);
				// The transition goes through mActivity because mContext is not guaranteed to be
				// an Activity.
				mActivity
						.overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tvname;
		TextView tvjianjie;
		RoundView imagico;
		Button but;
		TextView tvnumber;
	}

}
