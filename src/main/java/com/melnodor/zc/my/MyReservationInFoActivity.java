/*
 * Shows the detail page for one reservable video: title, banner, like icon, reservation and
 * comment counts, and a reserve or cancel button, above a three-tab pager of introduction,
 * comments and reservation list. onCreate binds the views, then initData builds the current user's
 * profile, reads the video id and entry mode from the intent, and starts a background fetch whose
 * result is posted back to the main thread, where fillData builds the pager and picks the button
 * state. Reserve, cancel and like requests run on new threads, and reserve and cancel post their
 * UI updates back through the same Handler. The displayed counts are changed locally by parsing
 * the number out of their label text, not by refetching.
 */
package com.melnodor.zc.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.solderel.app.AppContext;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.StarIntroduction;
import com.solderel.app.models.UserInfo;
import com.solderel.app.models.VideoComment;
import com.solderel.app.repositories.ReservationRepository;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.ReservationListAdapter;
import com.melnodor.zc.adapter.TabFragmentPagerAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.base.BmapLocation;
import com.melnodor.zc.fragment.CommentsFragment;
import com.melnodor.zc.fragment.EmojiFragment;
import com.melnodor.zc.fragment.IntroductionFragment;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.SendWithEmojiView;
import com.melnodor.zc.widget.PagerScrollView;
import com.melnodor.zc.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyReservationInFoActivity extends BaseActivity implements View.OnClickListener,
        PagerScrollView.onScrollChangedListener, EmojiFragment.EmojiEditTextProvider, PagerScrollView.PagerScroller {

    /**
     * Intent extra key for the entry mode; only the value "MyReservationActivity" turns on the
     * my-reservation mode, which uses different endpoints and button states.
     */
    public static final String ENTRY_ACTIVITY_NAME = "entryActivityName";
    private static final String TAG = "MyReserveInfoActivity";
    /**
     * Button states set by setReserveState: STATE_CLICK_RESERVE and STATE_CLICK_CANCEL leave the
     * button clickable, STATE_RESERVED and STATE_FINISHED disable it.
     */
    private static final int STATE_RESERVED = 0, STATE_CLICK_RESERVE = 1, STATE_FINISHED = 2,
            STATE_CLICK_CANCEL = 3;

    /**
     * Result code that onBackPressed sets when the page ends in STATE_CLICK_RESERVE, so the caller
     * can tell the item is not reserved.
     */
    public static final int RESULT_CANCEL_RESERVE = 1;

    private TextView title;
    private ImageView imageBanner;
    private ImageButton imageLike;
    private TextView time;
    private TextView reservationNumber;
    private TextView commentNumber;
    private TextView reservationTime;
    private Button reserve;
    private SendWithEmojiView commentView;

    private ViewPager viewPager;
    private PagerScrollView scrollView;
    private EditText editComment;
    private View rootLayout;

    private ReservationUserListFragment reservationFragment;
    private CommentsFragment commentFragment;
    /**
     * Its Longitude and Latitude are filled in later by the location callback in initData and stay
     * unset until that callback fires.
     */
    private VideoComment comment;

    /**
     * Built from the current account so the reservation tab can show or drop this user right after
     * reserving or cancelling, without asking the server again.
     */
    private UserInfo myUserInfo;
    private StarIntroduction starIntroduction;
    /**
     * Written on the fetch thread and read only in the runnable posted to mHandler, which runs
     * after the write.
     */
    private ResultModel.StarIntroductionAPIResult result;
    private long videoId;
    /**
     * Last value passed to setReserveState; onClick reads it to choose reserve or cancel, and
     * onBackPressed reads it to choose the result code.
     */
    private int reserveState;
    private boolean fromMyReservation;

    private ImageLoader imageLoader;
    /**
     * Created in initData on the main thread, so every runnable posted to it from a worker thread
     * runs on the UI thread; it must exist before getDataFromServer starts.
     */
    private Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myreservationinfolayout);

        // initView must come first, because initData calls setViewPagerHeight, which needs
        // viewPager to be bound.
        initView();
        initData();

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);

        imageBanner = (ImageView) findViewById(R.id.image_banner);

        imageLike = (ImageButton) findViewById(R.id.image_like);
        imageLike.setOnClickListener(this);
        findViewById(R.id.image_share).setOnClickListener(this);

        time = (TextView) findViewById(R.id.tv_time);
        reservationNumber = (TextView) findViewById(R.id.tv_reservation_number);
        commentNumber = (TextView) findViewById(R.id.tv_comment_number);
        reservationTime = (TextView) findViewById(R.id.tv_reservation_time);
        reserve = (Button) findViewById(R.id.btn_reserve);
        reserve.setOnClickListener(this);

        commentView = (SendWithEmojiView) findViewById(R.id.comment_view);
        editComment = commentView.getEditText();

        viewPager = (ViewPager) findViewById(R.id.vPager);
        // With three pages, a limit of 2 keeps all pages retained, so the comment and reservation
        // fragments stay built while other tabs are shown.
        viewPager.setOffscreenPageLimit(2);
        scrollView = (PagerScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangedListener(this);
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Check if the keyboard is open
                int heightDiff = rootLayout.getRootView().getHeight()
                        - rootLayout.getHeight();
                // A root-to-layout height gap over 100 px is treated as the soft keyboard being
                // open, and the pager height is applied again; for example root 1920 and layout
                // 1100 give 820, which triggers it.
                if (Math.abs(heightDiff) > 100) {
                    setViewPagerHeight();
                }
            }
        });

    }

    private void initData() {
        title.setText("预约详情");
        AppContext appContext = (AppContext) AppContext.getCurrent().getApplicationContext();
        AnonymousAccount anonymousAccount = appContext.getCurrentAccount();

        // Only the fields the reservation list shows are copied from the account.
        myUserInfo = new UserInfo();
        myUserInfo.Avatar = anonymousAccount.Avatar;
        myUserInfo.IsVIP = anonymousAccount.IsVIP;
        myUserInfo.Gender = anonymousAccount.Gender;
        myUserInfo.NickName = anonymousAccount.NickName;
        myUserInfo.UserLevelText = anonymousAccount.Levels;
        myUserInfo.PassportId = anonymousAccount.PassportId;

        comment = new VideoComment();
        // The location arrives asynchronously through onLocateOver, so a comment sent before it
        // arrives carries no coordinates.
        new BmapLocation(getApplicationContext()) {
            @Override
            public void onLocateOver(BDLocation bdLocation) {
                comment.Longitude = String.valueOf(bdLocation.getLongitude());
                comment.Latitude = String.valueOf(bdLocation.getLatitude());
            }
        };

        imageLoader = ImageLoader.getInstance();
        mHandler = new Handler();

        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing, and that value is passed unchanged to the
        // repository calls.
        videoId = intent.getLongExtra("videoId", -1);
        String entryActivity = intent.getStringExtra(ENTRY_ACTIVITY_NAME);
        // Calling equals on the literal makes a missing extra (null) simply yield false, the
        // normal mode.
        fromMyReservation = "MyReservationActivity".equals(entryActivity);

        setViewPagerHeight();

        getDataFromServer();
    }

    private void setViewPagerHeight() {
        int titleHeight = (int) getResources().getDimension(R.dimen.title_bar_height);
        int tabHeight = (int) getResources().getDimension(R.dimen.tab_layout_height);

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The pager fills the screen below the title bar and tab strip, less 20dp and the status
        // bar; for example 1920 - 144 - 120 - 60 - 72 = 1524 px on a 3x screen.
        layoutParams.height = ScreenUtils.getScreenHeight(this) - titleHeight - tabHeight -
                ScreenUtils.dip2px(this, 20) - ScreenUtils.getStatusBarHeight(this);
        viewPager.requestLayout();
    }

    /**
     * Picks the endpoint by entry mode, runs it off the main thread, and posts handling of the
     * result to mHandler, since views may only be touched on the UI thread.
     */
    private void getDataFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fromMyReservation) {
                    result = ReservationRepository.getMyStarIntroduction(videoId);
                } else {
                    result = ReservationRepository.getStarIntroduction(videoId);
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.success) {
                            starIntroduction = result.data;

                            // When the call succeeds but carries no data, nothing is filled and
                            // the loading overlay stays visible.
                            if (starIntroduction != null)
                                fillData();
                        } else {
                            showToast(result.message);
                        }
                    }
                });
            }
        }).start();
    }

    private void fillData() {
        // The pager is built first so its tabs exist before the loading overlay is removed at the
        // end.
        initViewPager();

        title.setText(starIntroduction.Title);
        imageLoader.displayImage(starIntroduction.Banner, imageBanner, Options.getListOptions5());

        if (starIntroduction.Liked)
            imageLike.setImageResource(R.drawable.like_red);
        else
            imageLike.setImageResource(R.drawable.like_white);

        time.setText(starIntroduction.LiveTimeText);
        reservationNumber.setText("已预约：" + starIntroduction.BeSpeakCount);
        commentNumber.setText("已评论：" + starIntroduction.CommentCount);
        // Normal mode hides the reservation time and shows reserved or reservable; my-reservation
        // mode shows the time and offers cancel unless the item has ended.
        if (!fromMyReservation) {
            reservationTime.setVisibility(View.GONE);
            if (starIntroduction.IsBeSpeak) {
                setReserveState(STATE_RESERVED);
            } else {
                setReserveState(STATE_CLICK_RESERVE);
            }
        } else {
            reservationTime.setText("预约时间：" + starIntroduction.BeSpeakTimeText);
            reservationTime.setVisibility(View.VISIBLE);
            if (starIntroduction.isEnd) {
                setReserveState(STATE_FINISHED);
            } else {
                setReserveState(STATE_CLICK_CANCEL);
            }
        }

        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /**
     * Tab order is fixed: introduction at 0, comments at 1, reservation list at 2; onPageSelected
     * relies on index 1 being the comments tab.
     */
    private void initViewPager() {
        List<Fragment> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        Bundle data;

        data = new Bundle();
        data.putParcelable("starIntroduction", starIntroduction);
        data.putBoolean("fromMyReservation", fromMyReservation);
        IntroductionFragment introductionFragment = IntroductionFragment.newInstance(data);
        list.add(introductionFragment);
        titles.add("介绍");

        data = new Bundle();
        data.putLong("videoId", videoId);
        commentFragment = CommentsFragment.newInstance(data);
        list.add(commentFragment);
        titles.add("评论");

        reservationFragment = new ReservationUserListFragment();
        list.add(reservationFragment);
        titles.add("预约名单");

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
                list, titles);
        viewPager.setAdapter(adapter);

        // Returns the outer scroll view to the top and gives it focus, so the page opens at the
        // header and not at a child view.
        scrollView.smoothScrollTo(0, 0);
        scrollView.requestFocus();

        PagerSlidingTabStrip viewPagerTab = (PagerSlidingTabStrip) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                scrollView.requestFocus();
                // The comment input is shown only on the comments tab, and its send button is
                // pointed at commentFragment each time that tab is selected.
                if (position == 1) {
                    commentView.setAnimation(View.VISIBLE);
                    commentView.setOnSendClickListener(commentFragment);
                } else
                    commentView.setAnimation(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.image_like:
                // Like, share and reserve all need a network connection and a logged-in user;
                // checkNetwork shows its own toast when offline.
                if (checkNetwork() && SolderelUtils.checkLogin(this)) {
                    setIsLike();
                }
                break;
            case R.id.image_share:
                if (checkNetwork() && SolderelUtils.checkLogin(this)) {
                    share();
                }
                break;
            case R.id.btn_reserve:
                if (checkNetwork() && SolderelUtils.checkLogin(this)) {
                    // The request blocks, so it runs on a new thread; cancel is chosen only in
                    // my-reservation mode while the button shows cancel, any other clickable state
                    // reserves.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (fromMyReservation && reserveState == STATE_CLICK_CANCEL)
                                cancelReservation();
                            else
                                reserve();
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Returns false and shows a short toast when no network is available, otherwise true.
     */
    public boolean checkNetwork() {
        boolean isConnected = true;
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, "网络不可用");
            isConnected = false;
        }
        return isConnected;
    }

    private void share() {
        // Does nothing until the detail data has loaded, since the share fields come from it.
        if (starIntroduction == null) {
            return;
        }
        setShareUrl(starIntroduction.ShareUrl,
                starIntroduction.ShareTitle,
                starIntroduction.ShareContent,
                starIntroduction.SharePic);
        openController();
    }

    /**
     * Sends like or unlike based on the flag captured before the toggle, then flips the icon and
     * flag at once, whatever the request's outcome.
     */
    private void setIsLike() {
        if (starIntroduction == null) {
            return;
        }
        final boolean liked = starIntroduction.Liked;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (liked) {
                    ReservationRepository.cancelLike(videoId);
                } else {
                    ReservationRepository.setLike(videoId);
                }
            }
        }).start();

        if (starIntroduction.Liked) {
            imageLike.setImageResource(R.drawable.like_white);
            starIntroduction.Liked = false;
        } else {
            imageLike.setImageResource(R.drawable.like_red);
            starIntroduction.Liked = true;
        }
    }

    /**
     * Called on the worker thread from onClick; only the UI work is posted to mHandler.
     */
    private void reserve() {
        final ResultModel.BooleanAPIResult booleanResult = ReservationRepository.reserve(videoId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (booleanResult.success) {
                    if (booleanResult.data) {
                        showToast("预约成功");
                        // The new count is the first number parsed from the current label plus
                        // one, e.g. a label showing 12 becomes 13.
                        reservationNumber.setText("已预约：" + ((SolderelUtils
                                .getNumberGroupInString(reservationNumber.getText().toString())
                                .get(0)) + 1));
                        // After reserving, my-reservation mode offers cancel again, while normal
                        // mode locks the button as reserved.
                        if (fromMyReservation)
                            setReserveState(STATE_CLICK_CANCEL);
                        else
                            setReserveState(STATE_RESERVED);

                        // The current user is put at the head of the reservation list only when
                        // the fragment's adapter exists; checkEmpty still runs either way.
                        if(reservationFragment != null){
                            ReservationListAdapter reservationListAdapter
                                    = reservationFragment.getAdapter();
                            if(reservationListAdapter != null){
                                List<UserInfo> reservationList = reservationFragment.getReserveList();
                                reservationList.add(0, myUserInfo);

                                reservationListAdapter.setDataList(reservationList);
                            }
                            reservationFragment.checkEmpty();
                        }
                    } else {
                        showToast("预约失败");
                    }
                } else {
                    showToast("预约失败: " + booleanResult.message);
                }
            }
        });
    }


    /**
     * Mirror of reserve: a blocking call on the worker thread, with the result handled on the UI
     * thread.
     */
    private void cancelReservation() {
        final ResultModel.BooleanAPIResult booleanResult =
                ReservationRepository.cancelReservation(videoId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (booleanResult.success) {
                    if (booleanResult.data) {
                        showToast("已取消预约");
                        // Parses the current count and subtracts one, e.g. 12 becomes 11.
                        reservationNumber.setText("已预约：" + ((SolderelUtils
                                .getNumberGroupInString(reservationNumber.getText().toString())
                                .get(0)) - 1));
                        // Going back to STATE_CLICK_RESERVE makes the next click reserve again and
                        // makes onBackPressed return RESULT_CANCEL_RESERVE.
                        setReserveState(STATE_CLICK_RESERVE);

                        if(reservationFragment != null){
                            ReservationListAdapter reservationListAdapter
                                    = reservationFragment.getAdapter();

                            if(reservationListAdapter != null){
                                ArrayList<UserInfo>  reservationList
                                        = (ArrayList<UserInfo>)
                                        reservationFragment.getReserveList();
                                removeFromReserveList(reservationListAdapter, reservationList);
                            }
                            reservationFragment.checkEmpty();
                        }
                    } else {
                        showToast("取消失败");
                    }
                } else {
                    showToast("取消失败: " + booleanResult.message);
                }
            }
        });
    }

    /**
     * Scans the list in order and removes only the first entry whose PassportId matches the
     * current user's; when none matches, the adapter is left untouched.
     */
    private void removeFromReserveList(ReservationListAdapter adapter,
                                       ArrayList<UserInfo> reservationList) {
        int index;
        UserInfo user;
        for (int i = 0; i < reservationList.size(); i++) {
            user = reservationList.get(i);
            if (user.PassportId == myUserInfo.PassportId) {
                index = i;
                reservationList.remove(index);
                adapter.setDataList(reservationList);
                break;
            }
        }
    }

    /**
     * Reports to the scroll view whether it is exactly at the bottom: the last child's bottom
     * minus the visible bottom, e.g. 3000 - (1800 + 1200) = 0; any other difference clears the
     * flag.
     */
    @Override
    public void onScrollChanged(PagerScrollView pagerScrollView, int x, int y, int oldx, int oldy) {
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

        if (diff == 0) {
            scrollView.setReachBottom(true);
        } else {
            scrollView.setReachBottom(false);
        }
    }

    @Override
    public void onBackPressed() {
        // STATE_CLICK_RESERVE holds both after a cancellation and when the item was never reserved
        // in normal mode, and both cases return this code.
        if (reserveState == STATE_CLICK_RESERVE) {
            setResult(RESULT_CANCEL_RESERVE);
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        // Focus goes to the scroll view each time the activity starts, so no child view takes
        // focus and scrolls the page on its own.
        scrollView.requestFocus();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Records the state before updating the button; a value outside the four constants changes
     * only reserveState.
     */
    public void setReserveState(int state) {
        reserveState = state;
        switch (state) {
            case STATE_RESERVED:
                reserve.setText("已预约");
                reserve.setBackgroundResource(R.drawable.bg_with_corner_gray);
                reserve.setClickable(false);
                break;
            case STATE_FINISHED:
                reserve.setText("已结束");
                reserve.setBackgroundResource(R.drawable.bg_with_corner_gray);
                reserve.setClickable(false);
                break;
            case STATE_CLICK_RESERVE:
                reserve.setText("预约");
                reserve.setBackgroundResource(R.drawable.bg_with_corner_purple);
                reserve.setClickable(true);
                break;
            case STATE_CLICK_CANCEL:
                reserve.setText("取消预约");
                reserve.setBackgroundResource(R.drawable.bg_with_corner_gray);
                reserve.setClickable(true);
                break;
        }
    }

    /**
     * Lets PagerScrollView.PagerScroller users reach the outer scroll view.
     */
    @Override
    public PagerScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Supplies the comment field to EmojiFragment, so emoji go into the same input the send view
     * uses.
     */
    @Override
    public EditText getEditText() {
        return editComment;
    }

    /**
     * Adds one to the displayed comment count by parsing the number in its label, e.g. 5 becomes
     * 6.
     */
    public void setCommentNumber() {
        commentNumber.setText("已评论：" + ((SolderelUtils
                .getNumberGroupInString(commentNumber.getText().toString())
                .get(0)) + 1));
    }

    /**
     * Returns the id read from the intent, or -1 when the extra was missing.
     */
    public long getVideoId() {
        return videoId;
    }

}
