/*
 * Shows a star's introduction taken from a StarIntroduction parcelable in the arguments under
 * "starIntroduction": icon, name, career, follower count and summary. The views are filled once,
 * when the fragment is both visible and has its views, and only while the network is available.
 * Its own scroll view's position decides whether the host's PagerScrollView may scroll: only while
 * the inner view is at its top. Tapping the extra-info view opens StarHomeActivity for the star's
 * circle.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderel.app.models.StarIntroduction;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.view.RoundView;
import com.melnodor.zc.widget.PagerScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @类名: IntroductionFragment
 * @描述: 星主简介Fragment
 */
public class IntroductionFragment extends Fragment implements PagerScrollView.onScrollChangedListener, View.OnClickListener {
    public static final String FROM_MY_RESERVATION = "fromMyReservation";
    private final static String TAG = "IntroductionFragment";
    // Data
    private boolean hasLoadOnce = false;
    private StarIntroduction starIntroduction;
    private ImageLoader imageLoader;

    // UI declear
    private Activity mContext;
    private View rootView;
    /**
     * scrollView belongs to this page's layout; pagerScrollView is the host's outer scroller,
     * taken from the activity in onAttach.
     */
    private PagerScrollView scrollView, pagerScrollView;
    private TextView starName, starCareer, fansNumber, summary;
    private RoundView starIcon;


    public static IntroductionFragment newInstance(Bundle introductExtras) {
        IntroductionFragment fragment = new IntroductionFragment();
        fragment.setArguments(introductExtras);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG, "onAttach");
        this.mContext = activity;
        // The host activity must implement PagerScrollView.PagerScroller or this cast throws.
        pagerScrollView = ((PagerScrollView.PagerScroller) mContext).getScrollView();
        // The arguments must carry a "starIntroduction" parcelable, or initData fails when it
        // reads its fields.
        starIntroduction = getArguments().getParcelable("starIntroduction");
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 设置哪一页可见时的操作
        Log.i(TAG, "setUserVisibleHint");
        if (isVisibleToUser) {
            setParentScrollable();
            // A non-null rootView means findViews has run, so the text and image views exist.
            if (rootView != null && !hasLoadOnce) {
                initData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_introduction, container, false);
        findViews();
        // Covers the case where the page was already visible before its view was built.
        if (getUserVisibleHint() && !hasLoadOnce) {
            initData();
        }

        // 滚动监听
        scrollView.setOnScrollChangedListener(this);
        // Starting at the top keeps scrollY at 0, which lets setParentScrollable allow the outer
        // scroll.
        scrollView.smoothScrollTo(0, 0);

        return rootView;
    }

    public void findViews() {
        scrollView = (PagerScrollView) rootView.findViewById(R.id.scroll_view);
        starName = (TextView) rootView.findViewById(R.id.tv_star_name);
        starIcon = (RoundView) rootView.findViewById(R.id.image_star_icon);
        starCareer = (TextView) rootView.findViewById(R.id.tv_star_career);
        fansNumber = (TextView) rootView.findViewById(R.id.tv_fans_number);
        rootView.findViewById(R.id.tv_extra_info).setOnClickListener(this);
        summary = (TextView) rootView.findViewById(R.id.tv_star_introduction);
    }

    private void initData() {
        // The data is already local, but without network the fill is skipped and hasLoadOnce stays
        // false, so the next visible hint tries again.
        if (!AppUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showShortToast(mContext, "网络不可用");
            return;
        }
        hasLoadOnce = true;
        imageLoader.displayImage(starIntroduction.CircleLogo, starIcon);
        starName.setText(starIntroduction.CircleName);
        starCareer.setText(starIntroduction.StarCareer);
        // E.g. FollowedCount 120 shows "粉丝：120 |".
        fansNumber.setText("粉丝：" + starIntroduction.FollowedCount + " |");
        summary.setText(starIntroduction.Summary);
    }

    private void setParentScrollable() {
        if (pagerScrollView != null && rootView != null) {
            // Any inner scroll offset gives the drag to the inner view; only at offset 0 can the
            // outer pager scroll.
            if (scrollView.getScrollY() == 0) {
                pagerScrollView.setScrollable(true);
            } else {
                pagerScrollView.setScrollable(false);
            }
        }
    }

    @Override
    public void onScrollChanged(PagerScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Re-checked on every inner scroll so the outer scroller follows the inner position as it
        // changes.
        setParentScrollable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_extra_info:
                // 跳转到明星圈首页
                Intent i = new Intent(mContext, StarHomeActivity.class);
                // The circle id is passed as a String extra, not a number.
                i.putExtra("CircleId", String.valueOf(starIntroduction.CircleId));
                mContext.startActivity(i);
                mContext.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;

            default:
                break;
        }
    }

}
