/*
 * Shows the user's viewing history in a pull-to-refresh list and lets the user open a record,
 * delete one, or clear them all. Pages of 10 come from BeSpeakVedioRepository on background
 * threads, and each result is posted through mHandler, so the shared result.data list and the
 * adapter change only on the main thread. The first-page load sets result, the adapter and lastid.
 * loadMore, the click handlers and both delete paths read or change result.data, so they rely on a
 * successful first load. A tap opens a live or a video detail screen, a long press offers to
 * delete that row, and the top-right icon offers to clear the history.
 */
package com.melnodor.zc.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.BeSpeakVedioRepository;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.LiveDetailsActivity;
import com.melnodor.zc.activity.VideoDetailActivity;
import com.melnodor.zc.adapter.ViewingHistoryAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.DialedeDialog;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class ViewingHistoryActivity extends BaseActivity implements
		View.OnClickListener {
	private AbPullListView hearthope_listview;
	private ImageView emptyImage, iamg_right;
	private LinearLayout loading;
	private TextView title, back;
	private ViewingHistoryAdapter myreservationadapter;
	public ImageLoader imageLoader;
	private Context mContext;
	/**
	 * Holds the first page plus every page appended by loadMore; row positions index into
	 * result.data.
	 */
	ResultModel.VideoModelsListAPIResult result;
	ResultModel.VideoModelsListAPIResult result1;
	ResultModel.BooleanAPIResult booresult;
	/**
	 * Video id of the last loaded record, passed to the next page request as the cursor.
	 */
	long lastid;
	private Handler mHandler;
	ResultModel.BooleanAPIResult result_one;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewinghistorylayout);
		mContext = this;
		// The shared ImageLoader is initialised with default settings before the adapter receives
		// it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		mHandler = new Handler();
		initview();
		initData();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		loading = (LinearLayout) findViewById(R.id.loading);
		iamg_right = (ImageView) findViewById(R.id.image_right);
		back.setOnClickListener(this);
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);
		iamg_right.setVisibility(View.VISIBLE);
		iamg_right.setOnClickListener(this);
	}

	private void initData() {
		title.setText("观看记录");
		iamg_right.setImageResource(R.drawable.seletor_delete);
		setRefreshAndLoadMore();
		// The refresh and load-more listener is registered before the first fetch starts.
		getDataFromServer();
		hearthope_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is ignored, and other positions map to result.data index position -
				// 1; tapping position 3 opens the record at index 2.
				if (arg2 != 0) {
					// A type value of 2 opens LiveDetailsActivity with the id as a string under
					// videoid; any other value opens VideoDetailActivity with the numeric id under
					// "Video id".
					if (result.data.get(arg2 - 1).getVedioTypeValue() == 2) {
						Intent in = new Intent();
						in.setClass(mContext, LiveDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("videoid", result.data.get(arg2 - 1)
								.getVedioId()
								+ "");
						in.putExtras(bundle);
						mContext.startActivity(in);
					} else {
						Intent intent = new Intent(mContext,
								VideoDetailActivity.class);
						intent.putExtra("Video id", result.data.get(arg2 - 1)
								.getVedioId());
						mContext.startActivity(intent);
					}
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});
		hearthope_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false at position 0 leaves the long press unhandled; returning true on
				// other rows marks it consumed.
				if (position == 0) {
					return false;
				}
				// The row's live video id is what delete_one sends to the server, while the
				// position is kept to remove the matching local item.
				DialogOne(result.data.get(position - 1).getLiveVedioId() + "",
						position);
				return true;
			}
		});
	}

	private void setRefreshAndLoadMore() {
		hearthope_listview.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				getDataFromServer();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.image_right:
			// The clear-all dialog is offered only when a first load succeeded and returned at
			// least one record.
			if (result != null && result.data != null && result.data.size() > 0) {
				Dialog();
			} else {
				ToastUtil.showShortToast(mContext, "没有可以删除的");
			}
			break;
		}
	}

	private void getDataFromServer() {
		new Thread() {
			public void run() {
				super.run();
				// First page: cursor 0, page size 10 and last argument 1; loadMore makes the same
				// call with lastid and 2.
				final ResultModel.VideoModelsListAPIResult fetched = BeSpeakVedioRepository.GetViewVedioRecord2(0, 10, 1);
				mHandler.post(new Runnable() {
					public void run() {
						if (fetched.success) {
							// result is replaced only on success, so a failed refresh keeps the
							// old list in place.
							result = fetched;
							checkEmpty(result.data);
							// A non-empty page gets a fresh adapter and sets lastid from its last
							// item; an empty page only updates an existing adapter, so the list
							// shows nothing.
							if (result.data.size() > 0) {
								myreservationadapter = new ViewingHistoryAdapter(
										mContext, result.data, imageLoader,
										mHandler, true);
								hearthope_listview
										.setAdapter(myreservationadapter);
								lastid = result.data.get(result.data.size() - 1)
										.getVedioId();
								loading.setVisibility(View.GONE);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
							} else {
								if (myreservationadapter != null) {
									myreservationadapter.setDataList(result.data);
								}
								loading.setVisibility(View.GONE);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
							}
						} else {
							// On failure the empty image and the load-more switch follow
							// fetched.data, which checkEmpty treats as empty when it is null.
							checkEmpty(fetched.data);
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
							showToast(fetched.message);
						}
					}
				});
			}
		}.start();

	}

	private void loadMore() {
		new Thread() {

			public void run() {
				super.run();
				// Uses lastid from the previous page, so each call asks for records after the last
				// one loaded; if the last loaded video id is 812, the request passes 812.
				result1 = BeSpeakVedioRepository
						.GetViewVedioRecord2(lastid, 10, 2);

				mHandler.post(new Runnable() {
					public void run() {
						if (result1.success) {
							if (result1.data.size() > 0) {
								// Appends to the same list the adapter already holds, then moves
								// lastid to the new last item; an empty page leaves lastid
								// unchanged.
								result.data.addAll(result1.data);
								myreservationadapter.setDataList(result.data);
								lastid = result1.data.get(result1.data
										.size() - 1).getVedioId();
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
								loading.setVisibility(View.GONE);
							} else {
								loading.setVisibility(View.GONE);
								hearthope_listview.stopRefresh();
								hearthope_listview.stopLoadMore();
							}
						} else {
							hearthope_listview.stopRefresh();
							hearthope_listview.stopLoadMore();
							showToast(result1.message);
						}
					}
				});
			};
		}.start();

	}

	private void DeleteData() {
		new Thread() {
			public void run() {
				super.run();
				booresult = BeSpeakVedioRepository.DeleteRecord();

				mHandler.post(new Runnable() {
					public void run() {
						// Rows are cleared locally only when the server confirms the delete.
						if (booresult.success) {
							// A failed call and a successful call whose data is false show the
							// same failure toast, and both leave the list as it was.
							if (booresult.data) {
								result.data.clear();
								myreservationadapter.notifyDataSetChanged();
								showToast("删除成功");
							} else {
								showToast("删除失败");
							}
						} else {
							showToast("删除失败");
						}
					};
				});
			};
		}.start();
	}

	/**
	 * Besides the empty image, the pull-to-load switch follows the list: load-more is disabled
	 * when there is nothing to page from.
	 */
	private void checkEmpty(List<?> list) {
		loading.setVisibility(View.GONE);
		if ((list != null) && (list.size() != 0)) {
			emptyImage.setVisibility(View.GONE);
			hearthope_listview.setPullLoadEnable(true);
		} else {
			emptyImage.setVisibility(View.VISIBLE);
			hearthope_listview.setPullLoadEnable(false);
		}
	}

	private void Dialog() {
		final DialedeDialog my = new DialedeDialog(mContext);
		Window window = my.getWindow();

		TextView tv_title = (TextView) window.findViewById(R.id.tv1);
		TextView tv_content = (TextView) window.findViewById(R.id.tv2);
		tv_title.setText("提示");
		tv_content.setText("是否清空数据?");
		// Resizes the activity window to the full display size, then sizes the dialog to the
		// display width and 200dp high, centred.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = ((Activity) mContext)
				.getWindow().getAttributes(); // 获取当前窗口的参数值

		p.height = d.getHeight();
		p.width = d.getWidth(); // 宽度设置为屏幕

		((Activity) mContext).getWindow().setAttributes(p); // 设置生效
		int height=200;
		// dip2px converts the 200dp height to pixels for this screen.
		height = dip2px(mContext, height);
		window.setLayout(p.width, height);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog); // 添加动画
		my.setCancelable(true);
		my.but1("", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				my.dismiss();
			}
		});
		// The second button clears all records only if any remain; the first button just
		// dismisses.
		my.but2("", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (result.data.size() > 0) {
					DeleteData();
				} else {
					showToast("已经没有数据了");
				}
			}

		});
		my.show();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Multiplies by the display density and adds 0.5 before truncating, which rounds to the
		// nearest pixel: 200dp at density 1.5 gives 300.5, so 300px, and at 2.0 gives 400.5, so
		// 400px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same layout as Dialog, but the confirm button deletes a single record and dismisses the
	 * dialog.
	 */
	private void DialogOne(final String LiveVedioId, final int postion) {
		final DialedeDialog my = new DialedeDialog(mContext);
		Window window = my.getWindow();
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = ((Activity) mContext)
				.getWindow().getAttributes(); // 获取当前窗口的参数值
		p.height = d.getHeight();
		p.width = d.getWidth(); // 宽度设置为屏幕
		((Activity) mContext).getWindow().setAttributes(p); // 设置生效
		int height=200;
		height = dip2px(mContext, height);
		window.setLayout(p.width, height);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog); // 添加动画
		my.setCancelable(true);
		my.but1("", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				my.dismiss();
			}
		});
		my.but2("", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// postion is the list row, one more than the record's index in result.data.
				if (result.data.size() > 0) {
					delete_one(LiveVedioId, postion);
					my.dismiss();
				} else {
					showToast("已经没有数据了");
				}

			}
		});
		my.show();
	}

	private void delete_one(final String LiveVedioId, final int postion) {
		new Thread() {
			public void run() {
				super.run();
				result_one = Video.DeleteOne(LiveVedioId);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result_one.success) {
							if (result_one.data) {
								ToastUtil.showShortToast(mContext, "删除成功");
								// postion - 1 converts the row to its index in result.data; the
								// adapter is then told to redraw.
								result.data.remove(postion - 1);
								myreservationadapter.notifyDataSetChanged();
							}
						} else {
							ToastUtil.showShortToast(mContext, result_one.message);
						}
					}
				});
			}
		}.start();
	}
}
