/*
 * Shows a pull-to-refresh feed of trends below a header that holds a rotating poster banner and
 * shortcut buttons, and switches between newest, hottest and followed lists. onCreateView
 * registers a broadcast receiver, binds the views, wires the click handlers and starts the first
 * load. Refreshes and load-more pages both go through TrendTask, which fetches off the UI thread
 * and then rebuilds or extends trendList on it. trendType, trendList and trendCount are shared by
 * the task, the pull listeners and the receiver; the receiver changes the type, reacts to
 * connectivity and triggers reloads. The receiver registered in onCreateView is unregistered in
 * onDestroyView.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.Banner;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Trend;
import com.solderel.app.modules.UserAuthentication;
import com.solderel.app.repositories.FollowedCircleRepository;
import com.solderel.app.repositories.MenuRepository;
import com.solderel.app.repositories.TrendRepository;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.MainActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SoldeRelInFoActivity;
import com.melnodor.zc.activity.CallUpInfoActivity;
import com.melnodor.zc.activity.CallupActivity;
import com.melnodor.zc.activity.FancoilActivity;
import com.melnodor.zc.activity.HistoryVideoActivity;
import com.melnodor.zc.activity.KTVActivity;
import com.melnodor.zc.activity.NearLocationActivity;
import com.melnodor.zc.activity.SousuoActivity;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.activity.TheChartsActivity;
import com.melnodor.zc.activity.WebwiViewActivity;
import com.melnodor.zc.adapter.PosterGalleryAdapter;
import com.melnodor.zc.adapter.TrendAdapter;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.services.TrendReceiver;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.CustomGallery;
import com.melnodor.zc.view.FlowIndicator;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 部萌fragment,下面有三栏：最新 最热 关注
 *
 */
public class SoldeRelFragment extends Fragment implements View.OnClickListener {
    /**
     * Also passed as the page name to the broadcast receiver and to TrendAdapter.
     */
    public static final String TAG = "SolderelFragment";

    public static final int REQUEST_LOGIN = 0;
    public static final int REQUEST_FABU = 1;

    private Context mContext;
    private MainActivity mActivity;
    private View heartHopeView;
    public ImageLoader imageLoader;
    // 海报广告条
    private List<Banner> listban;
    private PosterGalleryAdapter postAdapter;
    private CustomGallery poster_gallery;
    private FlowIndicator indicator;

    private ImageView imageNoNetwork;  //当没有网络时显示

    private ImageView imageEmptyContent;  //当没有数据时显示
    // 动态类型
    public final int TREND_NEWEST = 0;
    public final int TREND_HOTTEST = 1;
    public final int TREND_FOLLOWED = 2;
    private int trendType = TREND_NEWEST;

    // 动态数据
    private AbPullListView abListView; // 刷新加载更多ListView
    private View headerView;
    private TrendAdapter trendAdapter;
    private TrendBroadcastReceiver mBroadcastReceiver;
    private LinearLayout loading;    //加载图片
    private ProgressBar updateTrend;    //更新动态
    private AlertDialog dialog;
    /**
     * Index in trendList of the trend last opened from the list, set by findPosition just before
     * the detail screen starts.
     */
    private int trendPosition;

    /**
     * Set to false when a connectivity broadcast finds neither mobile nor Wi-Fi connected; lets
     * the receiver reload once when the connection comes back.
     */
    private boolean hasNetwork = true;

    private List<Trend> trendList = new ArrayList<Trend>();
    private TextView noFollowedCircle;    //没有关注圈子的文字
    /**
     * Size of trendList after the last successful load; a load-more that leaves the size unchanged
     * is taken as the end of the data.
     */
    private int trendCount;
    /**
     * Last known answer from the server; kept as is when the request fails.
     */
    private boolean hasFollowedCircle;

    @Override
    public void onAttach(Activity activity) {
        Log.i(TAG, "onAttach");
        mContext = activity;
        // The host must be MainActivity, otherwise this cast throws; mContext and mActivity refer
        // to the same object.
        mActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // headerView is inflated without a parent because initView adds it to the list as a header
        // row.
        heartHopeView = inflater.inflate(R.layout.hearthope_fragment, container, false);
        headerView = inflater.inflate(R.layout.wei_xin_fragment, null);
        imageLoader = ImageLoader.getInstance();
        registerBroadcastReceiver();

        // Order matters: initView binds the fields that init and setRefreshAndLoadMore use, and
        // init also starts the first load.
        initView();
        init();
        setRefreshAndLoadMore();

        return heartHopeView;
    }

    private void initView() {
        loading = (LinearLayout) heartHopeView.findViewById(R.id.loading);
        updateTrend = (ProgressBar) heartHopeView.findViewById(R.id.pb_update_trend);
        //没有关注圈子时显示的提示文字
        noFollowedCircle = (TextView) heartHopeView.findViewById(R.id.tv_guanzhu_empty);
        imageNoNetwork = (ImageView) heartHopeView.findViewById(R.id.image_no_network);
        imageEmptyContent = (ImageView) heartHopeView.findViewById(R.id.image_empty);
        headerView.findViewById(R.id.remenquanzi).setOnClickListener(this);
        headerView.findViewById(R.id.butsousuo).setOnClickListener(this);
        headerView.findViewById(R.id.image_charts).setOnClickListener(this);
        headerView.findViewById(R.id.image_nearby).setOnClickListener(this);
        headerView.findViewById(R.id.image_call_up).setOnClickListener(this);
        abListView = (AbPullListView) heartHopeView.findViewById(R.id.hearthope_listview);
        poster_gallery = (CustomGallery) headerView.findViewById(R.id.home_gallery);
        indicator = (FlowIndicator) headerView.findViewById(R.id.gallery_indicator);
        // Added as non-selectable, so tapping the header does not reach the list's item-click
        // handler, but it still takes a list position ahead of the data rows.
        abListView.addHeaderView(headerView, null, false);
    }

    private void init() {

        // ListView点击事件监听
        abListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 重写OnItemClickListener实现ListView的点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 2 are ignored and position 2 maps to trendList index 0; the
                // header added in initView is one of those leading rows.
                if (position >= 2) {
                    long trendId = trendList.get(position - 2).TrendId;
                    // Records the row's index before the detail activity starts.
                    findPosition(trendId);
                    Intent in = new Intent();
                    Bundle bun = new Bundle();
                    bun.putLong("trendid", trendId);
                    in.putExtras(bun);
                    in.setClass(mContext, SoldeRelInFoActivity.class);
                    startActivity(in);
                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        //设置gallery固定宽高
        ViewGroup.LayoutParams lps = poster_gallery.getLayoutParams();
        lps.width = MainApplication.systemWidth;
        // Banner keeps a 3:1 ratio of the screen width, e.g. 1080 px wide gives 360 px high.
        lps.height = MainApplication.systemWidth / 3;
        poster_gallery.setLayoutParams(lps);
        poster_gallery.setIndictor(indicator);

        // 广告点击事件
        poster_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // The gallery position indexes listban directly, so the adapter must be built from
                // the same list.
                Banner element = listban.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (element.DataType.equals("H5链接")) {
                    String url;
                    // A link containing the passport placeholder needs the signed-in account; if
                    // checkLogin fails the click does nothing.
                    if (element.LinkUrl.contains("{passportId}")) {
                        if (!SolderelUtils.checkLogin(mActivity)) {
                            return;
                        }
                        AppContext appContext = (AppContext) AppContext
                                .getCurrent().getApplicationContext();
                        UserAuthentication authentication = (UserAuthentication) appContext
                                .getAuthentication();
                        AnonymousAccount ac = authentication.getCurrentAccount();
                        url = element.LinkUrl.replace("{passportId}", ""
                                + ac.PassportId);
                        // Only this branch passes a page title to the web view.
                        bundle.putString("titleName", element.Message);
                    } else {
                        url = element.LinkUrl;
                    }
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, WebwiViewActivity.class);
                } else if (element.DataType.equals("圈Id")) {
                    intent.setClass(mContext, StarHomeActivity.class);
                    intent.putExtra("CircleId", element.LinkUrl);
                } else if (element.DataType.equals("动态Id")) {
                    // LinkUrl must hold a decimal number here, since Long.valueOf throws
                    // NumberFormatException otherwise.
                    bundle.putLong("trendid", Long.valueOf(element.LinkUrl));
                    intent.putExtras(bundle);
                    intent.setClass(mContext, SoldeRelInFoActivity.class);
                } else if (element.DataType.equals("召集令Id")) {
                    // This type reads its id from OrderId rather than LinkUrl.
                    bundle.putString("callID", "" + element.OrderId);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, CallUpInfoActivity.class);
                } else if (element.DataType.equals("众筹Id")) {
                    ToastUtil.showDebugToast(mContext, "星梦页暂时取消");
                    return;
                }else if(element.DataType.equals("直播视频Id")){
					intent.setClass(mContext, KTVActivity.class);
					intent.putExtra("videoId", element.LinkUrl);
				}else if(element.DataType.equals("录播视频Id")){
					intent.setClass(mContext, HistoryVideoActivity.class);
					intent.putExtra("videoId",Long.parseLong(element.LinkUrl));
				}else {
                    return;
                }
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        abListView.setPullRefreshEnable(true);
        abListView.setPullLoadEnable(true);

        // The full-screen loader stays visible until TrendTask's onPostExecute or an
        // ACTION_VISIBLE broadcast hides it.
        loading.setVisibility(View.VISIBLE);
        loadListInit();
    }

    /**
     * 设置刷新和加载更多
     */
    public void setRefreshAndLoadMore() {
        abListView.setAbOnListViewListener(new AbOnListViewListener() {
            // 刷新
            @Override
            public void onRefresh() {
                // Without a connection no request starts, and stopRefresh is called so the pull
                // header does not keep spinning.
                if (AppUtil.isNetworkAvailable(mContext)) {
                    refreshList();
                } else {
                    Toast.makeText(mContext, "网络不可用", Toast.LENGTH_SHORT).show();
                    abListView.stopRefresh();
                }
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                // Same check as refresh; stopLoadMore resets the footer when nothing is requested.
                if (AppUtil.isNetworkAvailable(mContext)) {
                    getListMore();
                } else {
                    Toast.makeText(mContext, "网络不可用", Toast.LENGTH_SHORT).show();
                    abListView.stopLoadMore();
                }
            }
        });
    }

    /**
     * 初始加载动态列表和广告条
     */
    private void loadListInit() {
        // 加载动态数据
        if (AppUtil.isNetworkAvailable(mContext)) {
            // With no network neither the trends nor the banner load here; the connectivity branch
            // of the receiver calls this method again once a connection returns.
            refreshList();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The blocking fetch runs on this worker thread, and the result is applied
                    // through runOnUiThread because views can only change on the UI thread.
                    listban = MenuRepository.GetBannerByPageType("10001");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            postAdapter = new PosterGalleryAdapter(mContext, listban, imageLoader);
                            poster_gallery.setAdapter(postAdapter);
                            // Starts auto-play and sizes the indicator to the number of banners
                            // received.
                            poster_gallery.runPlayer();
                            indicator.setCount(listban.size());
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 刷新动态列表（最新、最热或关注）
     */
    private void refreshList() {
        // A minId of 0 makes TrendTask fetch the first page and replace the list; trendCount is
        // cleared until the result arrives.
        trendCount = 0;
        new TrendTask().execute(0L, 10L, (long) trendType);
    }

    /**
     * 加载更多当前类型的动态列表（最新、最热或关注）
     */
    private void getListMore() {
        // With fewer than 3 trends no next page is requested and the footer is reset.
        if (trendList.size() >= 3) {
            Trend trend = trendList.get(trendList.size() - 1);
            long lastId;
            // The hottest list pages by oId of the last item, the other two by TrendId.
            if (trendType == TREND_HOTTEST) {
                lastId = trend.oId;
            } else {
                lastId = trend.TrendId;
            }

            new TrendTask().execute(lastId, 10L, (long) trendType);
        } else {
            abListView.stopLoadMore();
        }
    }


    /**
     * 头部文字栏目点击事件
     */
    @Override
    public void onClick(View v) {
        // Every header shortcut is gated on the network check; with no connection the click does
        // nothing.
        if (SolderelUtils.checkNetworkState(mContext)) {
            switch (v.getId()) {
                case R.id.remenquanzi:
                    SolderelUtils.startActivityWithTranslation(mActivity, FancoilActivity.class);
                    break;
                case R.id.image_call_up:
                    SolderelUtils.startActivityWithTranslation(mActivity, CallupActivity.class);
                    break;
                case R.id.image_charts:
                    SolderelUtils.startActivityWithTranslation(mActivity, TheChartsActivity.class);
                    break;
                case R.id.image_nearby:
                    SolderelUtils.startActivityWithTranslation(mActivity, NearLocationActivity.class);
                    break;
                case R.id.butsousuo:
                    SolderelUtils.startActivityWithTranslation(mActivity, SousuoActivity.class);
                    break;
            }
        }
    }

    /**
     * 注册广播接收者
     */
    public void registerBroadcastReceiver() {
        mBroadcastReceiver = new TrendBroadcastReceiver(TAG);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_UPDATE_TREND");
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        myIntentFilter.addAction("ACTION_TREND_COMMENT_CHANGE");
        myIntentFilter.addAction("ACTION_TREND_LIKED_CHANGE");
        myIntentFilter.addAction("ACTION_TREND_AWARD_CHANGE");
        myIntentFilter.addAction("ACTION_DATASET_CHANGED");
        myIntentFilter.addAction("ACTION_VISIBLE");
        myIntentFilter.addAction("ACTION_INVISIBLE");
        myIntentFilter.addAction("ACTION_FOLLOWED_CHANGE");
        myIntentFilter.addAction("Login success");
        myIntentFilter.addAction("Log out success");
        myIntentFilter.addAction("ACTION_DELETE_TREND");
        // Registered on the host activity; onDestroyView unregisters the same instance.
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private class TrendBroadcastReceiver extends TrendReceiver {

        public TrendBroadcastReceiver(String pageName) {
            super(pageName);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The base receiver sees every action first; the comment, like, award and delete
            // actions are not handled in the switch below.
            super.onReceive(context, intent);
            String action = intent.getAction();
            switch (action) {
                // 更新动态
                case "ACTION_UPDATE_TREND":
                    // Scrolls back to the top before the reload replaces the list.
                    abListView.setSelection(0);
                    String type = intent.getStringExtra("TREND_TYPE");
                    // The small progress bar appears only when the full-screen loader is not
                    // already showing.
                    if (loading.getVisibility() != View.VISIBLE) {
                        updateTrend.setVisibility(View.VISIBLE);
                    }
                    // A reload with no type (after a post) keeps the type the chooser marks.
                    if ("最新".equals(type)) {
                        trendType = TREND_NEWEST;
                    } else if ("最热".equals(type)) {
                        trendType = TREND_HOTTEST;
                    } else if (type != null) {
                        trendType = TREND_FOLLOWED;
                    }
                    refreshList();
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobNetInfo = connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetInfo = connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // 没有移动网络的设备上getNetworkInfo会返回null
                    if ((mobNetInfo == null || !mobNetInfo.isConnected())
                            && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                        // Both connections down: show the no-network image and remember the loss.
                        noNetwork();
                        hasNetwork = false;
                    } else if (!hasNetwork && (trendList == null || trendList.size() == 0)) {
                        //有网且原来没有网时加载列表
                        hasNetwork = true;
                        imageNoNetwork.setVisibility(View.GONE);
                        updateTrend.setVisibility(View.VISIBLE);
                        // Reloads both the trends and the banner.
                        loadListInit();
                    }
                    break;
                case "ACTION_VISIBLE":
                    loading.setVisibility(View.GONE);
                    break;
                case "ACTION_INVISIBLE":
                    loading.setVisibility(View.VISIBLE);
                    break;
                case "ACTION_FOLLOWED_CHANGE":
                    //更新是否关注了圈子
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getHasFollowedCircle makes a blocking request, so it runs on its own
                            // thread.
                            getHasFollowedCircle();
                        }
                    }).start();

                    // Only the followed list depends on which circles are followed, so the other
                    // lists are left alone.
                    if (trendType == TREND_FOLLOWED) {
                        refreshList();
                    }
                    break;
                case "Login success":
                case "Log out success":
                case "ACTION_DATASET_CHANGED":
                    // Login, logout and dataset changes all reload the current trend type from the
                    // first page.
                    refreshList();
                    break;

            }
        }

    }

    /**
     * Stores the index of the first trend with a matching id; if none matches, trendPosition keeps
     * its previous value.
     */
    private void findPosition(long trendId) {
        for (int i = 0; i < trendList.size(); i++) {
            if (trendId == trendList.get(i).TrendId) {
                trendPosition = i;
                return;
            }
        }
    }

    /**
     * 显示无网络效果
     */
    private void noNetwork() {
        Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
        loading.setVisibility(View.GONE);
        imageNoNetwork.setVisibility(View.VISIBLE);
    }

    /**
     * 注销广播接收者
     */
    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each new view registers a fresh
        // receiver.
        mActivity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Pauses and resumes analytics session tracking in step with the fragment's lifecycle.
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        MobclickAgent.onResume(mContext);
    }

    /**
     * Parameters are minId (0 for the first page, else the last item's cursor), page size and
     * trend type, all as Long.
     */
    private class TrendTask extends AsyncTask<Long, Void, ResultModel.TrendListAPIResult> {
        /**
         * Set on the background thread from minId and read in onPostExecute to choose between
         * appending and replacing.
         */
        private boolean isLoadMore = false;

        @Override
        protected ResultModel.TrendListAPIResult doInBackground(Long... params) {
            long minId = params[0];
            int number = params[1].intValue();
            // This local copy shadows the field, so the request uses the type captured at execute
            // time even if trendType changes meanwhile.
            int trendType = params[2].intValue();
            ResultModel.TrendListAPIResult trendListResult = null;

            //更新是否关注了圈子
            getHasFollowedCircle();

            // For each type, minId 0 calls the first-page method and any other value calls the
            // next-page method with that cursor.
            switch (trendType) {
                case TREND_NEWEST:
                    if (minId == 0) {
                        trendListResult = TrendRepository.GetWithNew(0, number);
                        isLoadMore = false;
                    } else {
                        trendListResult = TrendRepository.GetNextPageWithNew(minId, number);
                        isLoadMore = true;
                    }
                    break;
                case TREND_HOTTEST:
                    if (minId == 0) {
                        trendListResult = TrendRepository.GetWithHot(0, number);
                        isLoadMore = false;
                    } else {
                        isLoadMore = true;
                        trendListResult = TrendRepository.GetNextPageWithHot(minId, number);
                    }
                    break;
                case TREND_FOLLOWED:
                    if (minId == 0) {
                        isLoadMore = false;
                        trendListResult = TrendRepository.GetWithFanNew(0, number);
                    } else {
                        isLoadMore = true;
                        trendListResult = TrendRepository.GetNextPageWithFanNew(minId, number);
                    }
                    break;
            }
            return trendListResult;
        }

        @Override
        protected void onPostExecute(ResultModel.TrendListAPIResult trendResult) {
            // All loading indicators are cleared whatever the outcome, so a failed request does
            // not leave a spinner running.
            loading.setVisibility(View.GONE);
            updateTrend.setVisibility(View.GONE);
            abListView.stopLoadMore();
            abListView.stopRefresh();

            // A null result shows a generic error and a failed one shows the server message; in
            // both cases the current list stays as it is.
            if (trendResult == null) {
                ToastUtil.showShortToast(mContext, "请求错误");
            } else if (!trendResult.success) {
                ToastUtil.showShortToast(mContext, trendResult.message);
            } else {
                if (isLoadMore) {
                    trendList.addAll(trendResult.data);
                    // E.g. 10 trends shown and the next page comes back empty: the size stays 10,
                    // equals trendCount, and only a toast is shown.
                    if (trendList.size() == trendCount) {
                        ToastUtil.showShortToast(mContext, "已是全部数据");
                        return;
                    }
                } else {
                    // A refresh replaces the list reference, and the adapter is then pointed at
                    // the new list below.
                    trendList = trendResult.data;
                    //当没有关注圈子却在关注动态时显示文字
                    if (trendType == TREND_FOLLOWED && !hasFollowedCircle) {
                        noFollowedCircle.setVisibility(View.VISIBLE);
                    } else {
                        noFollowedCircle.setVisibility(View.GONE);
                        SolderelUtils.checkEmpty(trendList, imageEmptyContent, null);
                    }
                }
                // Saved so the next load-more can tell whether anything was added.
                trendCount = trendList.size();

                // The adapter is created once; later loads only swap its data list.
                if (trendAdapter == null) {
                    trendAdapter = new TrendAdapter(mActivity, trendList, TAG);
                    abListView.setAdapter(trendAdapter);
                } else {
                    trendAdapter.setDataList(trendList);
                }

                //更新广播接收者的adapter(动态数据改变时需要)
                mBroadcastReceiver.setTrendAdapter(trendAdapter);
            }
        }
    }

    /**
     * 更新hasFollowedCircle
     */
    public boolean getHasFollowedCircle() {
        // Blocking network request; the shown callers all run it off the UI thread.
        ResultModel.BooleanAPIResult result = FollowedCircleRepository.getIsFollowedCircle();
        boolean hasCircle;
        // On a null or failed result the previous value is kept and returned.
        if (result != null && result.success) {
            hasFollowedCircle = result.data;
            // Mirrors the value into the host activity's own field.
            mActivity.mHasFollowedCircle = result.data;
            hasCircle = result.data;
        } else {
            hasCircle = hasFollowedCircle;
        }

        return hasCircle;
    }
}
