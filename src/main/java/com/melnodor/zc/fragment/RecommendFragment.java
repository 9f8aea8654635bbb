/*
 * Builds a home screen of recommended videos: a pull-to-refresh list whose header holds an
 * auto-playing poster gallery and a small auto-scrolling list. initView wires the views and both
 * click listeners, and initData enables refresh and starts the first fetch. getdongtai loads the
 * recommendation result on a worker thread and posts it back through mHandler, where it rebuilds
 * all three adapters. Module 0 of the result feeds the gallery, module 1 the scrolling list, and
 * the grid modules the main list. TimeCount moves the scrolling list one row every ten seconds and
 * restarts itself until the view is destroyed.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solderel.app.models.ContentCount;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.VLiveRepository;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.LiveDetailsActivity;
import com.melnodor.zc.activity.ReservationDetailActivity;
import com.melnodor.zc.activity.VideoDetailActivity;
import com.melnodor.zc.activity.WebwiViewActivity;
import com.melnodor.zc.adapter.GalleryAdapter;
import com.melnodor.zc.adapter.VideoCategoryAdapter;
import com.melnodor.zc.adapter.New_LiveListFragmentAdapter;
import com.melnodor.zc.adapter.New_LiveListFragmentGunAdapter;
import com.melnodor.zc.base.BaseFragment;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.CustomGallery;
import com.melnodor.zc.view.FlowIndicator;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 直播列表首页的Fragment
 *
 */
public class RecommendFragment extends BaseFragment {

    /**
     * One ImageLoader instance, initialised in initView and handed to both the gallery adapter and
     * the main list adapter.
     */
    public ImageLoader imageLoader;

    private AbPullListView list;
    private New_LiveListFragmentAdapter new_liveListFragmentAdapter;

    private CustomGallery poster_gallery;
    private FlowIndicator indicator;
    private View headerView;
    private View loadingView;
    private ListView gundong_list;  //滚动的listview
    private New_LiveListFragmentGunAdapter gundongadapter;
    /**
     * Rows of the scrolling list, taken from module 1 of the latest result; its click listener
     * indexes this list directly by position.
     */
    private List<ContentCount> gundonglist;
    private GalleryAdapter postAdapter;
    private Handler mHandler;
    private TimeCount time;
    /**
     * Row the scrolling list is currently showing; TimeCount advances it and wraps it back to 0.
     */
    private int index = 0;

    /**
     * Latest successful recommendation result; it stays null until the first fetch succeeds and is
     * read by both click listeners.
     */
    private ResultModel.NewRecommendAPIResult dataResult;

    /**
     * Arguments are attached only when a bundle is given, so a null bundle leaves the fragment
     * without arguments.
     */
    public static RecommendFragment getInstance(Bundle bundle) {
        RecommendFragment fragment = new RecommendFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_livelistfragment;
    }

    @Override
    protected void initView() {
        // imageLoader
        imageLoader = ImageLoader.getInstance();
        // Configured with the library's default settings, built from the host activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

        loadingView = findViewWithId(R.id.loading);

        headerView = mActivity.getLayoutInflater().inflate(R.layout.new_solderel_livelayout, null);
        list = (AbPullListView) findViewWithId(R.id.list);
        // Ten seconds in total with one-second ticks; onTick is empty, so only onFinish does any
        // work.
        time = new TimeCount(10 * 1000, 1000);

        poster_gallery = (CustomGallery) headerView.findViewById(R.id.home_gallery);
        indicator = (FlowIndicator) headerView.findViewById(R.id.gallery_indicator);
        gundong_list = (ListView) headerView.findViewById(R.id.gundong_list);

        // The header is added here, before getdongtai later sets the list's adapter.
        list.addHeaderView(headerView);

        ViewGroup.LayoutParams lps = poster_gallery.getLayoutParams();
        // Forces the gallery to the width stored in MainApplication.systemWidth.
        lps.width = MainApplication.systemWidth;
        poster_gallery.setLayoutParams(lps);
        poster_gallery.setIndictor(indicator);
        poster_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // When Config.isbaidu is set, the gallery shows one extra leading item (the
                // indicator count is Content size + 1). The position is shifted down so that, for
                // example, position 0 becomes -1 and position 3 maps to Content index 2.
                if (Config.isbaidu) {
                    position -= 1;
                }
                // This is reachable only when the shift above applied; it opens a fixed web page
                // with a fixed title in WebwiViewActivity.
                if (position == -1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://gsactivity.diditaxi.com.cn/gulfstream/activity/v2/giftpackage/index?g_channel=YOUR_CHANNEL_ID");
                    bundle.putString("titleName", "星光联手滴滴，送百元打车券");
                    intent.putExtras(bundle);
                    intent.setClass(mActivity, WebwiViewActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    // Indexes the same module 0 list the gallery adapter was built from, so the
                    // adjusted position matches the tapped poster.
                    if (dataResult.data.OtherModules != null) {
                        // Picks the screen by video status. Reserving opens
                        // ReservationDetailActivity with a long "Video id", live opens
                        // LiveDetailsActivity with the id as a string under "videoid", and over
                        // opens VideoDetailActivity with a long "Video id". Any other status does
                        // nothing.
                        if (VideoCategoryAdapter.VIDEO_STATUS_RESERVING == dataResult.data.OtherModules.get(0).Content.get(position).VedioTypeValue) {
                            Intent intent = new Intent(mActivity, ReservationDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("Video id", dataResult.data.OtherModules.get(0).Content.get(position).VedioId);//Long类型
                            intent.putExtras(bundle);
                            startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);

                        } else if (VideoCategoryAdapter.VIDEO_STATUS_LIVE == dataResult.data.OtherModules.get(0).Content.get(position).VedioTypeValue) {
                            Intent in = new Intent();
                            in.setClass(mActivity, LiveDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("videoid", "" + dataResult.data.OtherModules.get(0).Content.get(position).VedioId);
                            in.putExtras(bundle);
                            startActivity(in);
                            mActivity.overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                        } else if (VideoCategoryAdapter.VIDEO_STATUS_OVER == dataResult.data.OtherModules.get(0).Content.get(position).VedioTypeValue) {
                            Intent in = new Intent(mActivity, VideoDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("Video id", dataResult.data.OtherModules.get(0).Content.get(position).VedioId);//Long类型
                            in.putExtras(bundle);
                            startActivity(in);
                            mActivity.overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                        }

                    }
                }

            }
        });


        gundong_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The guard checks dataResult, but the row comes from gundonglist, which was
                // filled from module 1 of that same result.
                if (dataResult.data.OtherModules != null) {
                    if (VideoCategoryAdapter.VIDEO_STATUS_RESERVING == gundonglist.get(position).VedioTypeValue) {
                        Intent intent = new Intent(mActivity, ReservationDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("Video id", gundonglist.get(position).VedioId);//Long类型
                        intent.putExtras(bundle);
                        startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else if (VideoCategoryAdapter.VIDEO_STATUS_LIVE == gundonglist.get(position).VedioTypeValue) {
                        Intent in = new Intent();
                        in.setClass(mActivity, LiveDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videoid", "" + gundonglist.get(position).VedioId);
                        in.putExtras(bundle);
                        startActivity(in);
                        mActivity.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else if (VideoCategoryAdapter.VIDEO_STATUS_OVER == gundonglist.get(position).VedioTypeValue) {
                        Intent in = new Intent(mActivity, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("Video id", gundonglist.get(position).VedioId);//Long类型
                        in.putExtras(bundle);
                        startActivity(in);
                        mActivity.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Created on the thread that runs initData, so the runnables getdongtai posts run there
        // and may touch the views.
        mHandler = new Handler();
        list.setPullRefreshEnable(true);
        // Only pull-to-refresh is used; the onLoadMore callback below is empty.
        list.setPullLoadEnable(false);

        setRefreshAndLoadMore();
        getdongtai();

    }

    /**
     * Fetches on a background thread and applies the result on the thread that created mHandler.
     * dataResult is replaced on each successful call and is read later by both click listeners.
     */
    private void getdongtai() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The network call runs on this worker thread. If the result is null, nothing is
                // updated and stopRefresh is not called.
                final ResultModel.NewRecommendAPIResult result = VLiveRepository.GetRecommendAPI();
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (result != null) {
                            if (result.success) {
                                dataResult = result;
                                //滚动的接口传回来的数据
                                gundonglist = dataResult.data.OtherModules.get(1).Content;
                                //滚动的适配器
                                gundongadapter = new New_LiveListFragmentGunAdapter(mActivity, gundonglist);
                                gundong_list.setAdapter(gundongadapter);
                                // Cancelling before starting makes each successful refresh begin a
                                // full ten-second cycle for the new rows.
                                time.cancel();
                                time.start();

                                postAdapter = new GalleryAdapter(mActivity, dataResult.data.OtherModules.get(0).Content, imageLoader);
                                poster_gallery.setAdapter(postAdapter);
                                poster_gallery.runPlayer();
                                if (Config.isbaidu) {
                                    // Counts the extra leading gallery item when Config.isbaidu is
                                    // set, matching the position shift in the gallery click
                                    // listener.
                                    indicator.setCount(dataResult.data.OtherModules.get(0).Content.size() + 1);
                                } else {
                                    indicator.setCount(dataResult.data.OtherModules.get(0).Content.size());
                                }

                                new_liveListFragmentAdapter = new New_LiveListFragmentAdapter(mActivity, mActivity, dataResult.data.GridModules, imageLoader);
                                list.setAdapter(new_liveListFragmentAdapter);
                                // The loading view is hidden only after a successful fetch; a
                                // failure leaves it as it was.
                                loadingView.setVisibility(View.GONE);
                            } else {
                                // On failure the server's message is shown and the previous
                                // adapters and dataResult are kept.
                                ToastUtil.showShortToast(mActivity,
                                        result.message);
                            }
                            // Ends the pull-to-refresh state for both success and failure, though
                            // not for a null result.
                            list.stopRefresh();
                        }
                    }
                });

            }

        }.start();
    }

    /**
     * 设置下拉刷新的监听
     */
    private void setRefreshAndLoadMore() {
        // Each pull-to-refresh calls getdongtai again, which starts a new worker thread.
        list.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                getdongtai();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ten-second cycle so onFinish no longer scrolls gundong_list once the
        // fragment's view is gone.
        if (time != null) {
            time.cancel();
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Durations are in milliseconds, as CountDownTimer expects.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            index += 1;
            // Wraps around past the last row: with 4 rows, index goes from 3 to 4 and is reset to
            // 0.
            if (index >= gundong_list.getCount()) {
                index = 0;
            }
            gundong_list.setSelection(index);
            // Restarts the same timer held in the outer field, so the scroll repeats every ten
            // seconds until onDestroyView cancels it.
            time.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

}
