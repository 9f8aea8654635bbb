/*
 * Lists the videos related to the one open in the hosting HistoryVideoActivity, which must be this
 * fragment's activity because onCreateView casts to it. onCreateView binds an AbPullListView with
 * pull refresh and pull load both switched off. A worker thread fetches the relation list for the
 * activity's video id and posts back to the main thread, which installs a ViewingHistoryAdapter
 * over the list. Tapping a row starts a fresh HistoryVideoActivity for that row's video and
 * finishes the current one.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VideoModels;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HistoryVideoActivity;
import com.melnodor.zc.adapter.ViewingHistoryAdapter;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.view.AbPullListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class PastRecommendationFragment extends Fragment {
    /**
     * The same list the adapter receives; the item click handler indexes into it, so it must stay
     * in step with the adapter rows.
     */
    public List<VideoModels> videoList;
    private HistoryVideoActivity mContext;
    private AbPullListView listview;
    private ViewingHistoryAdapter Myadapter;
    public ImageLoader imageLoader;

    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = (HistoryVideoActivity) getActivity();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        mHandler = new Handler();
        View view = inflater.inflate(R.layout.fragment_past_recommendation, container, false);
        listview = (AbPullListView) view.findViewById(R.id.hearthope_listview);
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is skipped and data is read at position - 1, so the list is treated as
                // having one leading row; tapping position 3 opens element 2.
                if (position > 0) {
                    // 先检查网络是否已经打开
                    if (SolderelUtils.checkNetworkState(mContext)) {
                        String FileUrl = videoList.get(position - 1).getVedioFileUrl();
                        // A null URL, or one under five characters after trimming, brings up the
                        // not-ready toast; for example, "abc" has length 3 and shows it.
                        if (FileUrl == null || FileUrl.trim().length() < 5) {
                            ToastUtil.showShortToast(mContext, "视频尚未制作完成");
                        }
                        // The chosen video id goes to a new HistoryVideoActivity, and finish()
                        // then removes the current player from the back stack.
                        Intent intent = new Intent(mContext, HistoryVideoActivity.class);
                        intent.putExtra("videoId", videoList.get(position - 1).getVedioId());//把不同的视频ID进行传递
                        mContext.startActivity(intent);
                        mContext.finish();
                    }
                }
            }
        });
        initdata();
        return view;
    }
    private void initdata() {
        getDataFromServer();
    }

    /**
     * Assigned on the worker thread before the Runnable is posted, so the Runnable sees the
     * fetched value.
     */
    private ResultModel.VideoModelsListAPIResult result;

    private void getDataFromServer() {
        new Thread() {
            public void run() {
                super.run();

                // The video id is taken from the hosting activity on the worker thread, at fetch
                // time.
                result = Video.GetRelationList(mContext.getVideoId());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.success) {
                            videoList = result.data;
                            // A successful result with null data leaves the list with no adapter
                            // and shows no message.
                            if (videoList != null) {
                                Myadapter = new ViewingHistoryAdapter(mContext, result.data, imageLoader, mHandler,false);
                                listview.setAdapter(Myadapter);
                                listview.clearFocus();
                            }
                        } else {
                            Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();

    }
}
