/*
 * Shows a pull-to-refresh list of live videos under a header whose ViewPager and tab strip show a
 * banner list of upcoming videos. getDataFromServer fetches on a new thread and posts results
 * through mHandler. A cursor of 0 asks for the first page, which replaces the list; load-more asks
 * for the page after the last video's id and appends it. Only the initial load and refresh also
 * reload the banner. listGeneration drops a load-more result that belongs to a list replaced since
 * it was requested. Reselecting a tab opens MyReservationInFoActivity for that banner video.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VideoModels;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.LiveFragmentAdapter;
import com.melnodor.zc.adapter.LiveGalleryAdapter;
import com.melnodor.zc.my.MyReservationInFoActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.melnodor.zc.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends Fragment {
    public static final String TAG = "LiveFragment";
    public View headerView;
    public ImageLoader imageLoader;
    private Activity mContext;
    private ViewPager viewPager;
    private PagerSlidingTabStrip pagerTab;
    private LinearLayout loading;
    private AbPullListView videoListView;
    private Handler mHandler;

    // 数据
    private ResultModel.VideoModelsListAPIResult videoResult, bannerResult;
    /**
     * videoList backs the adapter, futureVideoList backs the header pager, and moreList holds the
     * last page received.
     */
    private List<VideoModels> videoList, futureVideoList, moreList;
    /**
     * 0 means the next request is a first page; otherwise it holds the id of the last video shown.
     */
    private long lastVideoId = 0;
    // Changes when a first page is requested or applied; older load-more pages are then dropped.
    private int listGeneration = 0;
    private LiveFragmentAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        mHandler = new Handler();
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        videoListView = (AbPullListView) view.findViewById(R.id.hearthope_listview);

        headerView = inflater.inflate(R.layout.livefragment_headview, videoListView, false);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The header height follows screen width by 422/750.5, truncated; e.g. width 1080 gives
        // 1080 * 422 / 750.5 ≈ 607.27, so 607 px.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(mContext) * 422 / 750.5);
        viewPager.setLayoutParams(layoutParams);
        pagerTab = (PagerSlidingTabStrip) headerView.findViewById(R.id.pager_tab);
        pagerTab.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                Intent intent = new Intent(mContext, MyReservationInFoActivity.class);
                // position indexes futureVideoList, the same list loadFutureBanner gives the
                // pager's adapter.
                intent.putExtra("videoId", futureVideoList.get(position).getVedioId());
                intent.putExtra("entryActivityName", "LiveFragment");
                startActivity(intent);
                mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        loading = (LinearLayout) view.findViewById(R.id.loading);
        // Passing false makes the header non-selectable as a list row.
        videoListView.addHeaderView(headerView, null, false);
        initData();
        return view;
    }

    private void initData() {
        videoList = new ArrayList<>();
        futureVideoList = new ArrayList<>();
        moreList = new ArrayList<>();
        // The first request also loads the banner.
        getDataFromServer(true);
        setRefreshAndLoadMore();
    }

    public void setRefreshAndLoadMore() {
        videoListView.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the request a first page, which bumps listGeneration.
                lastVideoId = 0;
                getDataFromServer(true);
            }

            @Override
            public void onLoadMore() {
                // On an empty list the cursor is left as it was, e.g. 0, which makes this a
                // first-page request.
                if (!videoList.isEmpty()) {
                    lastVideoId = videoList.get(videoList.size() - 1).getVedioId();
                }
                getDataFromServer(false);
            }
        });
    }

    private void getDataFromServer(final boolean updateTopBanner) {
        // Captured before the thread starts, so later changes to lastVideoId don't change this
        // request or how its result is applied.
        final long cursor = lastVideoId;
        if (cursor == 0) {
            // Trace: generation 1; load-more B captures 1; a refresh bumps to 2 and captures 2.
            // B's late result sees 1 != 2 and is dropped. Two overlapping refreshes work the same
            // way: the older one loses.
            listGeneration++;
        }
        final int generation = listGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResultModel.VideoModelsListAPIResult banner =
                        updateTopBanner ? Video.GetLiveBannerList() : null;
                final ResultModel.VideoModelsListAPIResult videos = Video.GetLiveList(cursor, 10);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Ends both spinners and hides the loading view whatever the outcome.
                        stopLoading();
                        videoResult = videos;
                        if (updateTopBanner) {
                            bannerResult = banner;
                        }
                        if (videoResult.success) {
                            // When a first page is applied, the generation is bumped again, so a
                            // load-more requested from the old list before this result arrived is
                            // dropped too.
                            if (generation == listGeneration) {
                                if (cursor == 0) {
                                    listGeneration++;
                                }
                                loadVideoList(cursor);
                            }
                        } else {
                            ToastUtil.showShortToast(mContext, videoResult.message);
                        }
                        // The banner is handled separately, so a failed video list still shows a
                        // successful banner.
                        if (updateTopBanner) {
                            if (bannerResult.success) {
                                loadFutureBanner();
                            } else {
                                ToastUtil.showShortToast(mContext, bannerResult.message);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void stopLoading() {
        videoListView.stopLoadMore();
        videoListView.stopRefresh();
        loading.setVisibility(View.GONE);
    }

    //设置预约直播
    private void loadFutureBanner() {
        futureVideoList = bannerResult.data;
        // A null or empty banner hides the pager, its tab row and the divider.
        if (futureVideoList == null || futureVideoList.size() == 0) {
            viewPager.setVisibility(View.GONE);
            headerView.findViewById(R.id.rl_pager_tab).setVisibility(View.GONE);
            headerView.findViewById(R.id.divider_line).setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.rl_pager_tab).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            viewPager.setAdapter(new LiveGalleryAdapter(mContext, futureVideoList));
            viewPager.setOffscreenPageLimit(3);
            pagerTab.setViewPager(viewPager);
        }
    }

    //设置下方列表
    public void loadVideoList() {
        // Uses the current lastVideoId as the cursor.
        loadVideoList(lastVideoId);
    }

    private void loadVideoList(long cursor) {
        moreList = videoResult.data;
        if (moreList != null) {
            // An empty page only shows a toast and leaves the list as it was, even on a refresh.
            if (moreList.size() == 0) {
                ToastUtil.showSingleToast(mContext, R.string.no_more_data);
                return;
            }
            if (cursor == 0) {
                // A first page swaps in the response list itself, and the adapter gets it below.
                videoList = moreList;
            } else {
                videoList.addAll(moreList);
            }
            if (adapter == null) {
                adapter = new LiveFragmentAdapter(mContext, videoList, imageLoader);
                videoListView.setAdapter(adapter);
            } else {
                adapter.setDataList(videoList);
            }
        } else {
            // Null data counts as a load error; the list and adapter are left untouched.
            ToastUtil.showShortToast(mContext, "加载错误");
        }
    }


}
