/*
 * Keeps one page's trend list in step with changes broadcast from other pages. A page builds the
 * receiver with its own page name and then hands it the adapter; until the adapter is set, every
 * broadcast is ignored. Each broadcast carries a trend id and an action. The receiver finds that
 * trend in the adapter's list, updates its comment, like or reward fields or removes it, and
 * passes the list back to the adapter.
 */
package com.melnodor.zc.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solderel.app.models.Trend;
import com.solderel.app.models.TrendLiked;
import com.melnodor.zc.adapter.TrendAdapter;
import com.melnodor.zc.fragment.TrendListFragment;

import java.util.ArrayList;
import java.util.List;

public class TrendReceiver extends BroadcastReceiver {
    private static final String TAG = "TrendReceiver";

    /**
     * Extra keys shared with senders; the page name lets a page recognise its own broadcasts.
     */
    public static String EXTRA_TREND_ID = "trendid";
    public static String EXTRA_PAGE_NAME = "Page_Name";
    public static String EXTRA_REWARD_LIST = "com.melnodor.zc.service.award_list";
    public static String EXTRA_REWARD_VALUE = "com.melnodor.zc.service.reward";

    private String mPageName = "";
    private TrendAdapter mTrendAdapter;

    private int trendPosition;

    public TrendReceiver(String mPageName) {
        this.mPageName = mPageName;
    }

    public void setTrendAdapter(TrendAdapter trendAdapter) {
        this.mTrendAdapter = trendAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mTrendAdapter != null) {
            List<Trend> mTrendList = mTrendAdapter.getDataList();
            //忽略本页面发出的广播
            if (intent == null || mPageName.equals(intent.getStringExtra(EXTRA_PAGE_NAME))) {
                return;
            }
            Log.e(TAG, mPageName + " : " + intent.getStringExtra(EXTRA_PAGE_NAME));
            String action = intent.getAction();
            // -1 is the default when the id extra is absent, and such intents are dropped.
            long trendId = intent.getLongExtra(EXTRA_TREND_ID, -1);
            if (trendId == -1) {
                return;
            }
            trendPosition = TrendListFragment.findPosition(mTrendList, trendId);
            // -1 means the trend is not in this page's list, so nothing changes.
            if (trendPosition == -1) {
                return;
            }
            switch (action) {
                case "ACTION_TREND_COMMENT_CHANGE":
                    int commentCount = intent.getIntExtra("commentCount", 0);
                    Trend commentTrend = mTrendList.get(trendPosition);
                    commentTrend.CommentCount = commentCount;
                    break;
                case "ACTION_TREND_LIKED_CHANGE":
                    int likedCount = intent.getIntExtra("likedCount", 0);
                    boolean isLiked = intent.getBooleanExtra("liked", false);
                    // Replaces the trend's likes whole; it is null if the extra is absent.
                    ArrayList<TrendLiked> trendLikedArray = intent.getParcelableArrayListExtra("likes");
                    Trend likedTrend = mTrendList.get(trendPosition);
                    likedTrend.LikedCount = likedCount;
                    likedTrend.IsLiked = isLiked;
                    likedTrend.Likeds = trendLikedArray;
                    break;
                case "ACTION_DELETE_TREND":
                    mTrendList.remove(trendPosition);
                    break;
                case "ACTION_TREND_REWARD_CHANGE":
                    int reward = intent.getIntExtra(EXTRA_REWARD_VALUE, 0);
                    List<String> awardStringList = intent.getStringArrayListExtra(EXTRA_REWARD_LIST);
                    final Trend rewardTrend = mTrendList.get(trendPosition);
                    // The reward extra is not used here: the count at index 0 goes up by one per
                    // broadcast, so 4 becomes 5.
                    rewardTrend.RewardNumber.set(0,rewardTrend.RewardNumber.get(0)+1);
                    rewardTrend.RewardNickNames = awardStringList;
                    break;
                default:
                    // Unknown actions return before the adapter is touched.
                    return;
            }
            // Reached only for the four handled actions.
            mTrendAdapter.setDataList(mTrendList);
        }
    }
}
