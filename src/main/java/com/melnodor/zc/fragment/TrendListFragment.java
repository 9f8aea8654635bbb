/*
 * Lists trends for one page kind, chosen by the EXTRA_TREND_PAGE argument, and loads ten per
 * request from the matching repository call. Tapping a trend opens its detail screen. When
 * arguments are present, onCreate builds a TrendReceiver for that page and registers it for trend
 * comment, like, reward and delete broadcasts. setAdapter later hands each new adapter to that
 * receiver, and onDestroy unregisters it.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Trend;
import com.solderel.app.repositories.TrendRepository;
import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SoldeRelInFoActivity;
import com.melnodor.zc.activity.TrendListActivity;
import com.melnodor.zc.adapter.TrendAdapter;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.base.BaseListContainer;
import com.melnodor.zc.base.CommonListFragment;
import com.melnodor.zc.services.TrendReceiver;

import java.util.List;

public class TrendListFragment extends CommonListFragment<Trend> {
    private static final String TAG = "TrendListFragment";
    private TrendReceiver mTrendReceiver;
    public TrendAdapter mTrendAdapter;
    /**
     * The empty default matches no case in getDataFromServer.
     */
    private String trendPage = "";

    public static TrendListFragment getInstance(Bundle bundle) {
        TrendListFragment fra = new TrendListFragment();
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, no receiver is created or registered and trendPage keeps its default.
        if (bundle != null) {
            trendPage = bundle.getString(TrendListActivity.EXTRA_TREND_PAGE);
            mTrendReceiver = new TrendReceiver(trendPage);
            registerBroadcastReceiver();
        }
    }

    /**
     * Registers on the host activity, so the matching unregister in onDestroy also goes through
     * mActivity.
     */
    protected void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_TREND_COMMENT_CHANGE");
        myIntentFilter.addAction("ACTION_TREND_LIKED_CHANGE");
        myIntentFilter.addAction("ACTION_TREND_REWARD_CHANGE");
        myIntentFilter.addAction("ACTION_DELETE_TREND");
        mActivity.registerReceiver(mTrendReceiver, myIntentFilter);
    }

    /**
     * Each case pages with its own cursor: 0 for a fresh load, LikedId for the liked list, and
     * otherwise the TrendId of the element TextUtil.getLastElement picks from mDataList. An
     * unmatched trendPage keeps the freshly constructed result, so the container copies its
     * default fields.
     */
    @Override
    public BaseListContainer<Trend> getDataFromServer(boolean isLoadMore) {
        BaseListContainer<Trend> container = new BaseListContainer<>();
        ResultModel.TrendListAPIResult r = new ResultModel.TrendListAPIResult();
        switch (trendPage) {
            case "我发布的":
                if (isLoadMore) {
                    r = TrendRepository.GetNextPageByPassportId(TextUtil.getLastElement(mDataList).TrendId, 10);
                } else {
                    r = TrendRepository.GetByPassportId(0L, 10);
                }
                break;
            case "我喜欢的":
                if (isLoadMore) {
                    r = TrendRepository.GetWithLiked(TextUtil.getLastElement(mDataList).LikedId, 10);
                } else {
                    r = TrendRepository.GetWithLiked(0L, 10);
                }
                break;
            case "TA的号外":
            case "我的号外":
                // Both labels read the user id from the passportId argument, and Bundle.getLong
                // gives 0 when it is absent.
                long taPassportId = getArguments().getLong("passportId");
                if (isLoadMore) {
                    r = TrendRepository.GetNextPageByTaPassportId(taPassportId, TextUtil.getLastElement(mDataList).TrendId, 10);
                } else {
                    r = TrendRepository.GetByTAPassportId(taPassportId, 0L, 10);
                }
                break;
        }

        if (r == null) {
            container.success = false;
            container.message = "请求错误";
        } else {
            container.list = r.data;
            container.success = r.success;
            container.message = r.message;
        }
        return container;
    }

    @Override
    public BaseAdapter getAdapter() {
        return mTrendAdapter;
    }

    @Override
    public void setAdapter(List<Trend> dataList) {
        mTrendAdapter = new TrendAdapter((Base2Activity) getActivity(), dataList, trendPage);

        // Only a receiver made in onCreate gets the adapter, so broadcasts update the list
        // currently shown.
        if (mTrendReceiver != null) {
            mTrendReceiver.setTrendAdapter(mTrendAdapter);
        }

        mTrendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Trend trend = mDataList.get(position);
        Intent in = new Intent();
        Bundle bun = new Bundle();
        bun.putLong("trendid", trend.TrendId);
        in.putExtras(bun);
        in.setClass(mActivity, SoldeRelInFoActivity.class);
        mActivity.startActivity(in);
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, and skipped when no receiver was registered.
        if (mTrendReceiver != null) {
            mActivity.unregisterReceiver(mTrendReceiver);
        }
        super.onDestroy();
    }

    /**
     * Scans linearly and returns the index of the first trend with the given id, or -1 when none
     * matches. For example, ids [7, 9, 9] searched for 9 give 1.
     */
    public static int findPosition(List<Trend> trends, long trendId) {
        int position = -1;
        for (int i = 0; i < trends.size(); i++) {
            if (trendId == trends.get(i).TrendId) {
                position = i;
                break;
            }
        }
        return position;
    }
}
