/*
 * Plays one video with its details and a comment box below it, plus a list of other videos from
 * the same circle that slides up and lets the user switch videos. initView sizes the player
 * container to a 16:9 strip and wires the list's click and scroll handlers. initData reads the
 * first video id from the intent, places the player and detail fragments, and links the comment
 * input to the detail fragment. Picking a row updates the detail fragment and swaps in a new
 * player fragment. Scrolling near the end of the list fetches the next page on a pool thread and
 * appends it on the UI thread.
 */
package com.melnodor.zc.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solderel.app.ThreadManager;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VideoInfo;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.TextUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.fragment.HistoryVideoFragment;
import com.melnodor.zc.fragment.VideoDetailFragment;
import com.melnodor.zc.global.CommonAdapter;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.global.ViewHolder;
import com.melnodor.zc.view.SendWithEmojiView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 
 * @description 视频详情，视频列表，评论输入界面
 */
public class VideoDetailActivity extends Base2Activity {

	/**
	 * The row shown as playing. Both a click and the adapter's bind of the row matching mVideoId
	 * set it, so at most one row stays activated.
	 */
	private View activatedView;
	/**
	 * Id of the playing video. It comes from the intent in initData and is replaced by startVideo;
	 * the click handler and the adapter compare rows against it.
	 */
	private long mVideoId;
	/**
	 * Goes false once a page request returns an empty list and is never set back here, so
	 * scrolling stops asking for more after that.
	 */
	private boolean hasMoreData = true;
	/**
	 * Blocks a second page request while one is running. It is cleared once the appended rows are
	 * shown, or when the request brings nothing to add.
	 */
	private boolean isLoadingMore;
	private List<VideoInfo> mVideoList;
	private ListView mListView;
	private CommonAdapter<VideoInfo> mAdapter;

	/** 视频播放控件容器的参数 */
	private ViewGroup.LayoutParams videoContainerParams;

	/** 视频详情界面容器 */
	private FrameLayout detailContainer;
	/** 评论输入控件 */
	private SendWithEmojiView commentView;
	/** 视频选集显示容器容器 */
	private View videosView;
	/** 通过FragmentManager进行注册Fragment */
	private FragmentManager fragmentManager;
	/** 视频详情Fragment */
	private VideoDetailFragment detailFragment;
	/** 视频播放控件Fragment */
	private HistoryVideoFragment playerFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_detail;
	}

	@Override
	protected void initView() {
		// 保持屏幕亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (AppUtil.isMobile(this)) {
			ToastUtil.showLongToast(this, "当前为 2G/3G/4G 网络");
		}

		// 获取视图
		detailContainer = findViewWithId(R.id.frame_video_detail);
		commentView = (SendWithEmojiView) findViewById(R.id.comment_view);
		// 设置播放视图的宽高
		FrameLayout videoContainer = findViewWithId(R.id.frame_video_player);
		// The params object is kept so that updateVideoView can later change the player's width
		// and height in place.
		videoContainerParams = videoContainer.getLayoutParams();
		// Height is 9/16 of the screen width in integer math: a 1080-pixel-wide screen gives 9720
		// / 16 = 607.
		videoContainerParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16;

		videosView = findViewById(R.id.rl_video_list);
		TextView collapseList = findViewWithId(R.id.tv_collapse_video_list);
		collapseList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				hideVideoList();
			}
		});

		mListView = findViewWithId(R.id.video_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * listview item点击事件
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoInfo videoInfo = mVideoList.get(position);
				// Clicking the row that is already playing does nothing, so the player is not
				// restarted.
				if (videoInfo.VedioId != mVideoId) {
					// 更新选中项
					if (view != activatedView) {
						if (activatedView != null) {
							activatedView.setActivated(false);
						}
						view.setActivated(true);
						activatedView = view;
					}
					// 更新视频信息
					detailFragment.setLikeStatus(videoInfo.IsLiked);
					detailFragment.setVideoId(videoInfo.VedioId);
					detailFragment.setWatchCount(videoInfo.ViewCountText);
					detailFragment.setVideoTitle(videoInfo.Title);
					// 开始播放视频
					startVideo(videoInfo.VedioId, videoInfo.Title, videoInfo.VedioFileUrl, videoInfo.VedioFileUrl_High);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			/**
			 * listview滚动到某一位置
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 空判断
				if (view.getCount() == 0) {
					return;
				}
				// 判断滚动到底部
				if (view.getLastVisiblePosition() >= view.getCount() - 1 - 2) {
					// 判断是否还有更多数据待加载
					if (!isLoadingMore && hasMoreData) {
						// Set before the request starts, so scroll events during the request are
						// ignored.
						isLoadingMore = true;
						// 加载数据

						loadMoreVideo();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 隐藏视频选集容器
	 */
	private void hideVideoList() {
		// The view is set to GONE only when the slide-out ends, so the animation is seen before
		// the view disappears.
		Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_to_bottom);
		videosView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				videosView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 加载更多视频
	 */
	public void loadMoreVideo() {
		// The network call runs on the long-task pool. It asks for 10 videos after the id of the
		// last loaded one, in the detail fragment's circle, and passes 2 as given.
		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				final ResultModel.VideoInfoListAPIResult result = Video.getCircleVideos(detailFragment.getCircleId(),
						TextUtil.getLastElement(mVideoList).VedioId, 10, 2);
				// A null result or null data skips to clearing the loading flag and leaves
				// hasMoreData alone, so a later scroll can try again.
				if (result != null && result.data != null) {
					if (result.data.size() == 0) {
						hasMoreData = false;// 标记已无更多视频
					} else {
						// 通知主线程加载数据
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The list and adapter are only touched on the UI thread.
								mVideoList.addAll(result.data);
								// The grown list is handed back to setVideoList so the existing
								// adapter redraws with the new rows.
								setVideoList(mVideoList);
								isLoadingMore = false;
							}
						});
						// Returns early so the flag is cleared inside the UI runnable, only after
						// the new rows are shown.
						return;
					}
				}
				isLoadingMore = false;
			}
		});
	}

	/**
	 * 显示视频选集容器
	 */
	public void showVideoList() {
		// The view is made visible before the slide-in starts, otherwise the animation would not
		// be drawn.
		videosView.setVisibility(View.VISIBLE);
		videosView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_bottom));
	}

	@Override
	protected void initData() {
		Bundle bundle = new Bundle();
		// Defaults to -1 when the intent carries no id. The same bundle is passed to both
		// fragments.
		mVideoId = this.getIntent().getLongExtra("Video id", -1);
		bundle.putLong("Video id", mVideoId);

		// 添加Fragment
		fragmentManager = getSupportFragmentManager();
		detailFragment = VideoDetailFragment.getInstance(bundle);
		playerFragment = HistoryVideoFragment.getInstance(bundle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.frame_video_player, playerFragment);
		transaction.replace(R.id.frame_video_detail, detailFragment);
		transaction.commit();
		// Link View and Fragment
		commentView.setOnSendClickListener(detailFragment);
		detailFragment.setCommentEditText(commentView.getEditText());
	}

	/**
	 * 开始播放视频
	 */
	public void startVideo(long videoId, String title, String SDUrl, String HDUrl) {
		mVideoId = videoId;
		Bundle videoBundle = new Bundle();
		videoBundle.putString("Video title", title);
		videoBundle.putString("Video SD url", SDUrl);
		videoBundle.putString("Video HD url", HDUrl);
		// A new player fragment replaces the old one. Its bundle carries only the title and the
		// two URLs.
		playerFragment = HistoryVideoFragment.getInstance(videoBundle);
		fragmentManager.beginTransaction().replace(R.id.frame_video_player, playerFragment).commit();
	}

	/**
	 * 设置视频列表并显示
	 */
	public void setVideoList(List<VideoInfo> videoList) {
		mVideoList = videoList;
		// The first call creates and attaches the adapter; later calls pass the list to the
		// existing adapter.
		if (mAdapter == null) {
			mAdapter = new CircleVideosAdapter(videoList, R.layout.item_circle_video_list);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(videoList);
		}
	}

	private class CircleVideosAdapter extends CommonAdapter<VideoInfo> {

		public CircleVideosAdapter(List<VideoInfo> videoList, int layoutId) {
			super(mActivity, videoList, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, VideoInfo videoInfo, int position) {
			holder.setImageUrl(R.id.image_banner, videoInfo.Banner, Options.getListImageOptions());
			holder.setText(R.id.tv_title, videoInfo.Title);
			holder.setText(R.id.tv_watch_number, String.format("%s次", videoInfo.ViewCountText));

			View convertView = holder.getConvertView();
			// Rows are recycled, so activation is set or cleared on every bind. The playing row's
			// view becomes activatedView, so the click handler can turn it off later.
			if (videoInfo.VedioId == mVideoId) {
				convertView.setActivated(true);
				activatedView = convertView;
			} else {
				convertView.setActivated(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// In fullscreen, back returns to portrait and drops the fullscreen flag instead of
			// leaving; otherwise back works as usual.
			if (playerFragment.player.isFullScreen()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				super.onBackPressed();
			}
		} catch (NullPointerException e) {
			// playerFragment如果被清楚，会导致该异常
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape is treated as fullscreen.
		updateVideoView(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	private void updateVideoView(boolean isFullscreen) {
		// Landscape gives the player the full screen width and all of the height, hides the
		// keyboard and removes the detail and comment views; portrait restores the 16:9 height and
		// shows them again.
		if (isFullscreen) {
			ScreenUtils.hideKeyboard(this);
			videoContainerParams.width = ScreenUtils.getScreenWidth(this);
			videoContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			detailContainer.setVisibility(View.GONE);
			commentView.setVisibility(View.GONE);
		} else {
			videoContainerParams.width = ScreenUtils.getScreenWidth(this);
			videoContainerParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
			detailContainer.setVisibility(View.VISIBLE);
			commentView.setVisibility(View.VISIBLE);
		}
	}
}
