/*
 * Lists the circles a user belongs to, showing each circle's logo, name, growth value against its
 * upgrade threshold, summary and level. Each row also has a button whose text depends on whether
 * the user created or follows the circle. Tapping that button for a followed circle cancels the
 * follow on a worker thread and sends the result to the mhan handler, which removes the row on
 * success. A handler passed in by the caller re-enables the button and shows toasts. Tapping
 * elsewhere on the row opens StarHomeActivity for that circle.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.FollowedCircleRepository;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.melnodor.zc.view.RoundView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCircleAdapte extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater; // 提供java代码来展开xml视图
	List<Circle> circleList;
	public ImageLoader imaglod; // 异步加载图片
	private DisplayImageOptions options;
	/**
	 * The worker thread posts the button re-enable and the failure toast to this caller-supplied
	 * handler.
	 */
	private Handler mHandler;
	ResultModel.BooleanAPIResult bresult;

	public MyCircleAdapte(Context context, List<Circle> circles,
			ImageLoader imaglod, Handler handler) {
		mContext = context;
		circleList = circles;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imaglod = imaglod;
		options = Options.getListOptions2();
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return circleList == null ? 0 : circleList.size();
	}

	@Override
	public Object getItem(int position) {
		return circleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<Circle> circles) {
		circleList = circles;
		notifyDataSetChanged();
	}

	/**
	 * Empties the current list in place, so a list shared with the caller is cleared as well. A
	 * null list only triggers a redraw.
	 */
	public void clearList() {
		if (circleList != null) {
			circleList.clear();
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		RoundView userIcon;
		RoundImage circleImage;
		TextView circleName;
		TextView upgradeValue;
		TextView summary;
		TextView cancelConcern;
		RelativeLayout rela_all;
		ImageView level;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Circle circle = circleList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mycircleadapte, parent, false);
			viewHolder.circleImage = (RoundImage) convertView
					.findViewById(R.id.home_img);
			viewHolder.circleName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.upgradeValue = (TextView) convertView
					.findViewById(R.id.tvchengzhang);
			viewHolder.summary = (TextView) convertView.findViewById(R.id.tvjianjie);
			viewHolder.level = (ImageView) convertView.findViewById(R.id.imagdengji);
			viewHolder.cancelConcern = (TextView) convertView
					.findViewById(R.id.tv_cancel_concern);
			viewHolder.rela_all = (RelativeLayout) convertView
					.findViewById(R.id.rela_all);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imaglod.displayImage(circle.Logo, viewHolder.circleImage, options);
		viewHolder.circleName.setText(circle.CircleName);

		// For example, a PrestigeValue of 30 and an UpgradeValue of 100 show as the growth label
		// followed by 30/100.
		viewHolder.upgradeValue.setText(String.format("成长值%s/%s",
				circle.PrestigeValue, circle.UpgradeValue));
		viewHolder.summary.setText(circle.Summary);
		SolderelUtils.setLevel(viewHolder.level, circle.PrestigeLevel);
		// 取消关注按钮
		if ("Creator".equals(circle.DataType)) {
			// Creator rows get a label meaning administrator, and Follow rows get the
			// cancel-follow text. Both use the same grey background and white text.
			viewHolder.cancelConcern.setText("管理员");
			viewHolder.cancelConcern.setBackgroundResource(R.drawable.hui01);
			viewHolder.cancelConcern.setTextColor(Color.parseColor("#ffffff"));
		} else if ("Follow".equals(circle.DataType)) {

			viewHolder.cancelConcern.setText("取消关注");
			viewHolder.cancelConcern
					.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.cancelConcern
					.setBackgroundResource(R.drawable.hui01);
		}
		viewHolder.cancelConcern.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// The button stays disabled while the request runs, so repeated taps cannot start
				// overlapping cancel calls. Every branch below re-enables it through mHandler.
				viewHolder.cancelConcern.setClickable(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						if ("Follow".equals(circle.DataType)) {
							// Cancel is called on this worker thread so the request does not run
							// on the UI thread.
							ResultModel.BooleanAPIResult bresult = FollowedCircleRepository
									.Cancel(circle.CircleId);
							Message m = Message.obtain();
							// arg2 carries the row position. obj carries the circle and its result
							// so mhan knows which row to remove. what = 1 marks a cancel result.
							m.arg2 = position;
							m.what = 1;
							m.obj = new Object[] { circle, bresult };
							mhan.sendMessage(m);

							mHandler.post(new Runnable() {

								@Override
								public void run() {
									viewHolder.cancelConcern
											.setClickable(true);
								}
							});

						} else if ("Creator".equals(circle.DataType)) {

							mHandler.post(new Runnable() {

								@Override
								public void run() {
									viewHolder.cancelConcern
											.setClickable(true);
								}
							});

						} else {
							// A DataType that is neither Follow nor Creator shows a toast saying
							// the cancel failed and to retry later.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(mContext,
											"取消失败,稍后请重试",
											Toast.LENGTH_SHORT).show();
									viewHolder.cancelConcern
											.setClickable(true);
								}
							});

						}
					}
				}).start();

			}
		});

		viewHolder.rela_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// The id is turned into a String before it goes into the intent under CircleId.
				String circleId = circle.CircleId + "";
				Intent mIntent = new Intent(mContext, StarHomeActivity.class);
				mIntent.putExtra("CircleId", circleId);
				// mContext must be an Activity, since it is cast to one below to set the slide
				// transition.
				mContext.startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		return convertView;
	}

	/**
	 * Created as a field, this Handler binds to the looper of the thread that constructs the
	 * adapter, so handleMessage runs on that thread. It may touch the list and views only when
	 * that thread is the UI thread.
	 */
	private Handler mhan = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The row is removed only when success is true. When success is false, the
				// server message is shown as a toast.
				Object[] data = (Object[]) msg.obj;
				ResultModel.BooleanAPIResult bresult = (ResultModel.BooleanAPIResult) data[1];
				if (bresult.success) {
					// Removes by object rather than by the arg2 position, so the right circle is
					// removed even if rows shifted while the request ran.
					circleList.remove(data[0]);
					notifyDataSetChanged();
				} else {
					ToastUtil.showShortToast(mContext,
							bresult.message);
				}
			}
		}
	};

}
