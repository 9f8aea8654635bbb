/*
 * Shows a pull-to-refresh, load-more list of StarHope entries fetched from the server, plus a
 * login prompt for anonymous users. onCreateView wires the list, adapter and listeners, then
 * fetches the first page through getStarHopeList unless starHopesList already holds entries. A
 * refresh replaces starHopesList with a fresh first page, while load-more appends the page after
 * mLastId through addStarHopeListPage. The shared fields datsize and mLastId are set in the
 * response callbacks and decide whether, and from where, the next page is requested. Tapping an
 * item opens StarHopeDetailActivity with that entry's ZCId.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.melnodor.zc.Config;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.R;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.activity.starHope.StarHopeDetailActivity;
import com.melnodor.zc.adapter.StarHopeListAdapter2;
import com.melnodor.zc.protocol.StarHopeProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.StarHope;
import com.ralravia.zc.model.ZC;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class StarHopeFragmet2 extends Fragment {
    private ImageButton imag;
    private RelativeLayout rela_login;
    Context mContext;
    AbActivity mActivity;
    public ImageLoader imageLoader;
    View starHopeView;
    AbPullListView starHopeListView;
    StarHopeListAdapter2 starHopeListAdapter;
    List<StarHope> dataList;
    /**
     * Size of the most recently received batch: the whole list after a refresh, the new page after
     * a load-more, and zero while a load-more request is pending. onLoadMore compares it with
     * pageSize.
     */
    int datsize;
    AbHttpUtil mAbHttpUtil = null;
    /**
     * Entries requested per page; a batch smaller than this is taken as the last page, so
     * load-more stops fetching.
     */
    private int pageSize = 5;
    /**
     * ZCId of the last entry in starHopesList, sent as the cursor for the next page; it stays
     * empty until the first non-empty response.
     */
    String mLastId = "";
    /**
     * Backing list handed to the adapter after each response and read by the item click handler;
     * the fragment instance keeps it when its view is recreated.
     */
    List<StarHope> starHopesList = new ArrayList<StarHope>();

    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        // The host must be an AbActivity or this cast throws; its dismissLoading and push_in_anim
        // are called from the refresh callback.
        mActivity = (AbActivity)activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setDebug(true);
        starHopeView = inflater.inflate(R.layout.starhope_fragment, container, false);
        starHopeListView = (AbPullListView) (starHopeView.findViewById(R.id.starhope_listview));
        dataList = new ArrayList<>();
        // 使用ImageLoader加载图片
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        starHopeListAdapter = new StarHopeListAdapter2(mContext, dataList, imageLoader);
        // 设置可以下拉刷新和上拉加载
        starHopeListView.setPullRefreshEnable(true);
        starHopeListView.setPullLoadEnable(true);
        // 登录布局
        imag = (ImageButton) starHopeView.findViewById(R.id.imbut);
        rela_login = (RelativeLayout) starHopeView.findViewById(R.id.rela_login);
        // Anonymous users see the login button and layout, and signed-in users have both hidden.
        // onResume repeats this check so the state updates after returning from LoginActivity.
        if (!Config.readUserInfo().isAnonymous()) {
            imag.setVisibility(View.GONE);
            rela_login.setVisibility(View.GONE);
        } else {
            imag.setVisibility(View.VISIBLE);
            rela_login.setVisibility(View.VISIBLE);
        }
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(mActivity, LoginActivity.class);
                startActivity(in);
            }
        });
        starHopeListView.setAdapter(starHopeListAdapter);
        setRefreshAndLoadMore();
        // An existing list is reused instead of fetched again, for example when the view is
        // rebuilt after navigating back to this fragment.
        if (this.starHopesList == null || this.starHopesList.size() == 0) {
            getStarHopeList();
        } else {
            this.starHopeListAdapter.setDataList(this.starHopesList);
            this.starHopeListView.setAdapter(this.starHopeListAdapter);
        }
        starHopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                // The position is reduced by one before indexing starHopesList, so the row at
                // position zero is not treated as an entry; tapping the row at position 1 opens
                // starHopesList.get(0).
                intent.putExtra("ZCId", starHopesList.get(position - 1).getZCId());
                intent.setClass(mContext, StarHopeDetailActivity.class);
                startActivity(intent);
            }
        });
        return starHopeView;
    }

    public void setRefreshAndLoadMore() {
        // 设置下拉刷新和上拉加载监听
        starHopeListView.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                getStarHopeList();
            }

            @Override
            public void onLoadMore() {
                // With pageSize 5, a last batch of 3 entries means there are no more pages, so
                // only the spinners stop; a batch of 5 requests the page after mLastId.
                if (pageSize > datsize) {
                    starHopeListView.stopRefresh();
                    starHopeListView.stopLoadMore();
                } else {
                    addStarHopeListPage(pageSize, mLastId);
                }
            }
        });
    }

    public void getStarHopeList() {
        if (!AbAppUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
            starHopeListView.stopRefresh();
        } else {
            int systemWidth = MainApplication.systemWidth;
            // Image height is three quarters of the screen width under integer division, so 1080
            // and 1081 both give 810; both sizes are sent as strings.
            int systemHeight = systemWidth * 3 / 4;
            StarHopeProtocol protocol = new StarHopeProtocol();
            String urlString = protocol.starHopeListGetUri("" + systemWidth, "" + systemHeight, pageSize);
            this.mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<ZC>(ZC.class) {
                @Override
                    public void onSuccess(int statusCode, ZC zc, String httpTag) {
                    List<StarHope> starHopes = zc.getZclist();
                    // An empty or null batch leaves the previous entries and mLastId unchanged, so
                    // datsize below then counts the old list.
                    if (starHopes != null && starHopes.size() != 0) {
                        // A refresh replaces the list rather than appending to it, so later pages
                        // continue from the new last entry.
                        starHopesList.clear();
                        for (StarHope h : starHopes) {
                            starHopesList.add(h);
                        }
                        if (starHopesList == null || starHopesList.size() == 0) {

                        } else {
                            mLastId = starHopesList.get(starHopesList.size() - 1).getZCId();
                        }
                    }
                    datsize = starHopesList.size();
                    starHopeListAdapter.setDataList(starHopesList);
                    starHopeListAdapter.notifyDataSetChanged();
                    starHopeListView.stopRefresh();
                    // Closes the host's loading indicator and plays its entry animation on the
                    // list once data has arrived.
                    mActivity.dismissLoading();
                    mActivity.push_in_anim(starHopeListView, mContext);
                    starHopeListView.setHeaderViewRefreshTime2();
                }

                @Override
                    public void onError(ErrorInfo error) {
                    starHopeListView.stopRefresh();
                    mActivity.dismissLoading();
                }

                @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                    starHopeListView.stopRefresh();
                    mActivity.dismissLoading();
                }
            });
        }
    }

    /**
     * 分页配置
     */
    void addStarHopeListPage(int size, String lastId) {
        if (!AbAppUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
            starHopeListView.stopLoadMore();
        } else {
            int systemWidth = MainApplication.systemWidth;
            int systemHeight = systemWidth * 3 / 4;
            StarHopeProtocol protocol = new StarHopeProtocol();
            // 利用Protocol获取uri访问服务器
            String urlString = protocol.addstarHopeListGetUri(size, lastId, "" + systemWidth, "" + systemHeight);
            // Resetting before the request makes onLoadMore stop at once while this page is
            // pending (0 is less than 5). If the request fails, datsize stays 0 until the next
            // successful refresh.
            datsize = 0;
            mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<ZC>(ZC.class) {
                @Override
                    public void onSuccess(int statusCode, ZC zc, String httpTag) {
                    List<StarHope> starHopes = zc.getZclist();
                    if (starHopes != null && starHopes.size() != 0) {
                        for (StarHope h : starHopes) {
                            starHopesList.add(h);
                        }
                        if (starHopesList == null || starHopesList.size() == 0) {

                        } else {
                            mLastId = starHopesList.get(starHopesList.size() - 1).getZCId();
                        }
                    }
                    // Only the new batch counts here, so a page shorter than pageSize ends further
                    // loading.
                    datsize = starHopes != null ? starHopes.size() : 0;
                    starHopeListAdapter.setDataList(starHopesList);
                    starHopeListAdapter.notifyDataSetChanged();
                    // Both indicators are stopped because a success can follow either gesture.
                    starHopeListView.stopRefresh();
                    starHopeListView.stopLoadMore();
                }

                @Override
                    public void onError(ErrorInfo error) {
                    starHopeListView.stopLoadMore();
                }

                @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                    starHopeListView.stopLoadMore();
                }
            });
        }
    }

    @Override
    public void onResume() {
        if (!Config.readUserInfo().isAnonymous()) {
            imag.setVisibility(View.GONE);
            rela_login.setVisibility(View.GONE);
        } else {
            imag.setVisibility(View.VISIBLE);
            rela_login.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

}
