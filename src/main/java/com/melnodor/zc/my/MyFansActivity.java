/*
 * Shows the user's fans in a pull-to-refresh list, with the same fetch-and-post structure as the
 * followed-fans screen but backed by FollowedFanRepository.getFanWithMe. initData creates
 * mHandler, attaches the refresh and load-more listener, and then starts the first fetch, because
 * both fetch paths post their results to that handler. A refresh or first load replaces
 * mFollowedFanList and builds a new MyFansAdapter. Loading more pages from the last entry's
 * FollowId and appends the results to the same list. checkEmpty swaps the loading layout for
 * either the list or an empty image once a first page arrives.
 */
package com.melnodor.zc.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.FollowedFan;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.FollowedFanRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyFansAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private TextView back;
    private Context mContext;
    private BaseActivity mActivity;
    private AbPullListView listview;
    private MyFansAdapter myFansAdapter;
    /**
     * Set true only after a successful response with non-null data. After a failure, the next
     * response still skips the stopRefresh at the top of the callback.
     */
    private boolean isRefreshing;
    private Handler mHandler;
    public ImageLoader imageLoader;
    ResultModel.FollowedFanListAPIResult result, result2;
    /**
     * Starts as an empty list rather than null, so a load-more before the first response returns
     * early through the isEmpty check. getDataFromServer later replaces this list, and it becomes
     * null if the server's data is null.
     */
    private List<FollowedFan> mFollowedFanList = new ArrayList<FollowedFan>();
    List<FollowedFan> mFollowedFanList2;
    private ImageView emptyImage;
    private LinearLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfanslayout);
        title = (TextView) findViewById(R.id.title);
        back = (TextView) findViewById(R.id.back);
        emptyImage = (ImageView) findViewById(R.id.image_empty);
        loading = (LinearLayout) findViewById(R.id.loading);
        back.setOnClickListener(this);
        mContext = this;
        mActivity = this;

        listview = (AbPullListView) findViewById(R.id.listview);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        initData();
    }

    private void initData() {
        title.setText("我的粉丝");
        mHandler = new Handler();
        // The listener is attached before the first fetch starts.
        setRefreshAndLoadMore();
        getDataFromServer();
    }

    private void setRefreshAndLoadMore() {
        listview.setAbOnListViewListener(new AbOnListViewListener() {

            public void onRefresh() {
                getDataFromServer();
            }

            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void getDataFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local shadows the field named result, so only result2 is ever stored on the
                // object in this screen.
                final ResultModel.FollowedFanListAPIResult result = FollowedFanRepository.getFanWithMe(0, 20);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {// 主线程中执行
                        if (isRefreshing) {
                            listview.stopRefresh();
                        }
                        if (result.success) {
                            mFollowedFanList = result.data;
                            if (mFollowedFanList == null) {
                                return;
                            }
                            // Fewer than 10 entries on the first page, say 4, disables both
                            // pull-to-load-more and pull-to-refresh. Nothing shown here turns them
                            // back on.
                            if (mFollowedFanList.size() < 10) {
                                listview.setPullLoadEnable(false);
                                listview.setPullRefreshEnable(false);
                            }
                            checkEmpty();
                            // Building a fresh adapter drops any pages appended by loadMore, since
                            // the list was just replaced with the first page.
                            myFansAdapter = new MyFansAdapter(mActivity, mContext, mFollowedFanList, imageLoader);
                            listview.setAdapter(myFansAdapter);
                            listview.stopRefresh();
                            listview.stopLoadMore();

                            isRefreshing = true;
                        } else {
                            showToast(result.message);
                        }
                    }
                });
            }
        }).start();
    }

    private void loadMore() {
        // Stops the footer spinner at once when there is nothing to page from. This covers both
        // the null case and the empty list the field starts with.
        if (mFollowedFanList == null || mFollowedFanList.isEmpty()) {
            listview.stopLoadMore();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the shared field on the worker thread. The last entry's FollowId goes
                // where the first page sends 0, with the same page size of 20.
                int i = mFollowedFanList.size() - 1;
                result2 = FollowedFanRepository.getFanWithMe(mFollowedFanList.get(i).FollowId, 20);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {// 主线程中执行
                        listview.stopLoadMore();
                        if (result2.success) {
                            mFollowedFanList2 = result2.data;
                            if (mFollowedFanList2 != null) {
                                // Appends to the list the adapter was built on, so notifying the
                                // adapter shows the extra rows without rebuilding it.
                                mFollowedFanList.addAll(mFollowedFanList2);
                                myFansAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(result2.message);
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the loading layout after a first page arrives, then shows the empty image when that
     * page has zero entries and the list otherwise.
     */
    private void checkEmpty() {
        loading.setVisibility(View.GONE);
        if (mFollowedFanList.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
    }

}
