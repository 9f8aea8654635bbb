/*
 * Shows a past video, with a player fragment on top and, below it, a three-tab pager of
 * recommendations, comments and an introduction, plus like and share buttons. onCreate finds the
 * views and sizes the player to 16:9. It then fetches the video record on a worker thread and
 * hands it back to the main thread through mHandler. Only when the record arrives does fillData
 * fill the header, build the tabs and start playback, so the pager and tab strip stay empty until
 * then. Rotation switches the player between a 16:9 box and full screen, and Back first leaves
 * full screen before closing.
 */
package com.melnodor.zc.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.Paly;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.StarIntroduction;
import com.solderel.app.repositories.ReservationRepository;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.TabFragmentPagerAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.fragment.CommentsFragment;
import com.melnodor.zc.fragment.EmojiFragment;
import com.melnodor.zc.fragment.HistoryVideoFragment;
import com.melnodor.zc.fragment.IntroductionFragment;
import com.melnodor.zc.fragment.PastRecommendationFragment;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.view.SendWithEmojiView;
import com.melnodor.zc.widget.PagerScrollView;
import com.melnodor.zc.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class HistoryVideoActivity extends BaseActivity implements View.OnClickListener, EmojiFragment.EmojiEditTextProvider, PagerScrollView.PagerScroller {

	private static final String TAG = "HistoryVideoActivity";

	/**
	 * Created in initData on the main thread, so runnables posted from the fetch thread run where
	 * views may be touched.
	 */
	private Handler mHandler;
	private long videoId;

	private TextView title, watchNumber;
	private ImageButton btLike; //点赞

	private ResultModel.VideoPalyAPIResult videoResult;
	private Paly videoInfo;

	private ViewPager viewPager;// 页卡内容
	private StarIntroduction starIntroduction;
	public ViewGroup.LayoutParams videoContainerParams, pagerTabParams;
	public View otherContent;
	private PagerSlidingTabStrip viewPagerTab;
	/**
	 * True while the comments tab is selected; updateVideoView reads it to decide whether to bring
	 * the comment bar back after leaving full screen.
	 */
	private boolean showCommentView;
	public HistoryVideoFragment videoFragment;
	private CommentsFragment commentFragment;
	private SendWithEmojiView commentView;
	private EditText editComment;// 评论输入框

	private InputMethodManager inputMethodManager;

	/**
	 * Player box sizes for portrait (half) and landscape (full), computed once in initData.
	 */
	private int halfScreenWidth, halfScreenHeight, fullScreenWidth, fullScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_history_video);

		// Warns at start when AppUtil reports a mobile-data connection.
		if (AppUtil.isMobile(this)) {
			ToastUtil.showLongToast(this, "当前为 2G/3G/4G 网络");
		}

		// initView must run first, because initData and later fillData use the views it looks up.
		initView();
		initData();

	}

	private void initView() {
		btLike = (ImageButton) findViewById(R.id.image_like);
		btLike.setOnClickListener(this);
		findViewById(R.id.image_share).setOnClickListener(this);

		title = (TextView) findViewById(R.id.tv_title);
		watchNumber = (TextView) findViewById(R.id.tv_watch_number);

		commentView = (SendWithEmojiView) findViewById(R.id.comment_view);
		editComment = commentView.getEditText();

		viewPager = (ViewPager) findViewById(R.id.vPager);
		// Keeps up to two pages on each side alive, so all three tabs stay built while swiping.
		viewPager.setOffscreenPageLimit(2);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		otherContent = findViewById(R.id.ll_other_content);
	}

	/**
	 * Relies on inputMethodManager, which initData sets, and does nothing when no view has focus.
	 */
	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null)
		{
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initData() {
		// The screen height is taken as the landscape width, and each height is 9/16 of its width
		// (0.5625). For example, 1920 gives 1080, and a 1080-wide screen gives a player 607 pixels
		// high.
		fullScreenWidth = ScreenUtils.getScreenHeight(this);
		fullScreenHeight = (int) (fullScreenWidth * 0.5625);

		halfScreenWidth = ScreenUtils.getScreenWidth(this);
		halfScreenHeight = (int) (halfScreenWidth * 0.5625);
		FrameLayout videoContainer = (FrameLayout) findViewById(R.id.video_container);
		// This same LayoutParams object is kept and edited later by updateVideoView.
		videoContainerParams = videoContainer.getLayoutParams();
		videoContainerParams.height = (int) (halfScreenWidth * 0.5625);
		videoContainer.setLayoutParams(videoContainerParams);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		// Falls back to -1 when the extra is missing, and that id is then passed to the fetch as
		// it stands.
		videoId = intent.getLongExtra("videoId", -1);
		mHandler = new Handler();

		starIntroduction = new StarIntroduction();

		// Reuses a player fragment the fragment manager already holds for the container, such as
		// after a recreate, so a second one isn't stacked on top.
		videoFragment = (HistoryVideoFragment) getSupportFragmentManager().findFragmentById(R.id.video_container);
		if (videoFragment == null) {
			videoFragment = new HistoryVideoFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.video_container, videoFragment).commit();
		}

		getDataFromServer();
	}

	public void getDataFromServer() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Blocking network call, hence the worker thread; the result is stored in the
				// field and read back in the posted runnable.
				videoResult = Video.GetPalyList(videoId);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Back on the main thread, a failed call shows the server's message, and a
						// success with no data shows a generic failure toast.
						if (videoResult.success) {
							videoInfo = videoResult.data;
							if (videoInfo != null) {
								fillData();
							} else
								Toast.makeText(HistoryVideoActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
						} else
							Toast.makeText(HistoryVideoActivity.this, videoResult.message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	public void fillData() {
		// The introduction fields are copied before initViewPager, because it parcels
		// starIntroduction into the introduction tab's arguments.
		starIntroduction.CircleName = videoInfo.CircleName;
		starIntroduction.StarCareer = videoInfo.StarCareer;
		starIntroduction.FollowedCount = videoInfo.FollowedCount;
		starIntroduction.Summary = videoInfo.Summary;
		starIntroduction.CircleLogo = videoInfo.CircleLogo;
		starIntroduction.CircleId = videoInfo.CircleId;

		title.setText(videoInfo.Title);
		watchNumber.setText("观看次数：" + videoInfo.ViewCount);

		if (videoInfo.Liked) {
			btLike.setImageResource(R.drawable.like_red);
		} else {
			btLike.setImageResource(R.drawable.like_gray);
		}

		initViewPager();

		// Playback starts only once the record has arrived, and the fragment gets the whole Paly
		// object.
		if (videoFragment != null) {
			videoFragment.startVideo(videoInfo);
		}
	}

	public long getVideoId() {
		return videoId;
	}

	private void initViewPager() {
		List<Fragment> fragmentList = new ArrayList<>();
		List<String> tabList = new ArrayList<>();

		// Tab order matters, because onPageSelected treats index 1 as the comments tab.
		fragmentList.add(new PastRecommendationFragment());
		tabList.add("推荐");

		Bundle bundle = new Bundle();
		// Tells the comments tab that it belongs to a history video and which id to load.
		bundle.putBoolean("fromVideoHistory", true);
		bundle.putLong("videoId", videoId);
		commentFragment = CommentsFragment.newInstance(bundle);
		fragmentList.add(commentFragment);
		tabList.add("评论");

		bundle = new Bundle();
		bundle.putParcelable("starIntroduction", starIntroduction);
		bundle.putBoolean("fromMyReservation", false);

		IntroductionFragment introductionFragment = IntroductionFragment.newInstance(bundle);
		fragmentList.add(introductionFragment);
		tabList.add("介绍");

		TabFragmentPagerAdapter fragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabList);

		viewPager.setAdapter(fragmentPagerAdapter);

		viewPagerTab = (PagerSlidingTabStrip) findViewById(R.id.viewpagertab);
		pagerTabParams = viewPagerTab.getLayoutParams();
		// Pinned to the portrait width; updateVideoView reapplies these params when returning from
		// full screen.
		pagerTabParams.width = halfScreenWidth;
		viewPagerTab.setViewPager(viewPager);
		viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				// Only the comments tab shows the comment bar, and its send button is routed to
				// commentFragment.
				if (index == 1) {
					commentView.setAnimation(View.VISIBLE);
					commentView.setOnSendClickListener(commentFragment);
					showCommentView = true;
				} else {
					commentView.setAnimation(View.GONE);
					showCommentView = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.image_like:
			// Both actions need network and login, and && stops at the first failed check, so the
			// login check runs only when there is a network.
			if (SolderelUtils.checkNetworkState(this) && SolderelUtils.checkLogin(this)) {
				setIsLike();
			}
			break;

		case R.id.image_share:
			if (SolderelUtils.checkNetworkState(this) && SolderelUtils.checkLogin(this)) {
				share();
			}
			break;

		default:
			break;
		}
	}

	private void share() {
		// Returns quietly if the video record hasn't arrived yet.
		if (videoInfo == null) {
			return;
		}
		setShareUrl(videoInfo.ShareUrl, videoInfo.ShareTitle, videoInfo.ShareContent, videoInfo.SharePic);
		openController();
	}

	private void setIsLike() {
		if (videoInfo == null) {
			return;
		}
		// Decided here, before the flag below flips, so the request doesn't depend on which runs
		// first.
		final boolean like = !videoInfo.Liked;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (like) {
					ReservationRepository.setLike(videoId);
				} else {
					ReservationRepository.cancelLike(videoId);
				}
			}
		}).start();

		// The icon and flag flip at once on the main thread without waiting for the request, whose
		// result isn't read.
		if (videoInfo.Liked) {
			btLike.setImageResource(R.drawable.like_gray);
			videoInfo.Liked = false;
		} else {
			btLike.setImageResource(R.drawable.like_red);
			videoInfo.Liked = true;
		}
	}

	@Override
	public EditText getEditText() {
		return editComment;
	}

	@Override
	public PagerScrollView getScrollView() {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape is treated as full screen, and any other orientation restores the split
		// layout.
		boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

		updateVideoView(isLandscape);
	}

	private void updateVideoView(boolean isFullscreen) {
		if (isFullscreen) {
			hideKeyboard();
			// In full screen the width comes from the stored landscape value, the height fills the
			// parent, and the tabs and comment bar are hidden.
			videoContainerParams.width = fullScreenWidth;
			videoContainerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			otherContent.setVisibility(View.GONE);
			commentView.setVisibility(View.GONE);
		} else {
			videoContainerParams.width = halfScreenWidth;
			videoContainerParams.height = halfScreenHeight;
			// Reapplies the tab strip width set in initViewPager.
			viewPagerTab.setLayoutParams(pagerTabParams);
			otherContent.setVisibility(View.VISIBLE);
			if (showCommentView) {
				commentView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// In full screen, Back rotates to portrait and drops the fullscreen window flag
			// instead of leaving. A null fragment or player lands in the catch and closes
			// normally.
			if(videoFragment.player.isFullScreen()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else
				super.onBackPressed();
		} catch (NullPointerException e) {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// The player is released before super.onDestroy tears down the fragment.
		if (videoFragment != null && videoFragment.player != null) {
			videoFragment.player.release();
		}
		super.onDestroy();
	}
}
