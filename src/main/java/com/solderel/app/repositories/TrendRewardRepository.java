/*
 * Reads reward types, the Pay and Income reward lists and a trend's rewards, and posts a new
 * reward. Each reader needs a non-null result, success and non-null data, and otherwise returns a
 * fresh empty list or a new TrendRewardContainer, so no reader returns null. getWithPay and
 * getWithIncome return a container for the first page, while their next-page partners return a
 * bare list keyed by minid. Posting goes through Set, whose field-wise overload builds the
 * TrendReward that the entity overload sends.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.RewardType;
import com.solderel.app.models.TrendReward;
import com.solderel.app.models.TrendRewardContainer;

import java.util.ArrayList;
import java.util.List;

public class TrendRewardRepository extends BaseRepository {

    /**
     * 获取类型
     *
     * @return
     */
    public static List<RewardType> GetRewardType() {
        // The call takes no arguments, so this path has no placeholders.
        ResultModel.RewardTypeListAPIResult result = GetByAPIResult2(ResultModel.RewardTypeListAPIResult.class, "/TrendReward/GetRewardType ");

        List<RewardType> o = new ArrayList<>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * 获取列表
     *
     * @param maxid
     * @param top
     * @return
     */
    public static TrendRewardContainer getWithPay(long maxid, int top) {
        ResultModel.TrendRewardContainerAPIResult result = GetByAPIResult2(ResultModel.TrendRewardContainerAPIResult.class, "/TrendReward/GetWithPay?maxid=%s&top=%s", maxid, top);
        // A new empty container is the fallback, so a failed call still returns an object and
        // callers cannot tell failure from having no rewards.
        TrendRewardContainer o = new TrendRewardContainer();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * 获取下一页
     *
     * @param minid
     * @param top
     * @return
     */
    public static List<TrendReward> getNextPageWithPay(long minid, int top) {
        // The next page returns only a list, not a container, and continues from minid.
        ResultModel.TrendRewardListAPIResult result = GetByAPIResult2(ResultModel.TrendRewardListAPIResult.class, "/TrendReward/GetNextPageWithPay?minid=%s&top=%s", minid, top);

        List<TrendReward> o = new ArrayList<>();

        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * 获取列表
     *
     * @param maxid
     * @param top
     * @return
     */
    public static TrendRewardContainer getWithIncome(long maxid, int top) {
        ResultModel.TrendRewardContainerAPIResult result = GetByAPIResult2(ResultModel.TrendRewardContainerAPIResult.class, "/TrendReward/GetWithIncome?maxid=%s&top=%s", maxid, top);
        TrendRewardContainer o = new TrendRewardContainer();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * 获取下一页
     *
     * @param minid
     * @param top
     * @return
     */
    public static List<TrendReward> getNextPageWithIncome(long minid, int top) {
        ResultModel.TrendRewardListAPIResult result = GetByAPIResult2(ResultModel.TrendRewardListAPIResult.class, "/TrendReward/GetNextPageWithIncome?minid=%s&top=%s", minid, top);

        List<TrendReward> o = new ArrayList<>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * 获取列表
     *
     * @param trendid
     * @param maxid
     * @param top
     * @return
     */
    public static List<TrendReward> GetByTrendId(long trendid, long maxid, int top) {
        // The query names the trend parameter TrendId, and it is filled from trendid.
        ResultModel.TrendRewardListAPIResult result = GetByAPIResult2(ResultModel.TrendRewardListAPIResult.class, "/TrendReward/GetByTrendId?TrendId=%s&maxid=%s&top=%s", trendid, maxid, top);

        List<TrendReward> o = new ArrayList<>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * 获取下一页
     *
     * @param trendid
     * @param minid
     * @param top
     * @return
     */
    public static List<TrendReward> GetNextPageByTrendId(long trendid, long minid, int top) {
        ResultModel.TrendRewardListAPIResult result = GetByAPIResult2(ResultModel.TrendRewardListAPIResult.class, "/TrendReward/GetNextPageByTrendId?TrendId=%s&minid=%s&top=%s", trendid, minid, top);

        List<TrendReward> o = new ArrayList<>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * 设置
     *
     * @param TrendId
     * @param GoldCoins
     * @return
     */
    public static ResultModel.StringListAPIResult Set(long TrendId, int GoldCoins) {
        TrendReward info = new TrendReward();
        info.TrendId = TrendId;
        // The GoldCoins argument is stored in the entity's GoldValue field.
        info.GoldValue = GoldCoins;
        return Set(info);
    }

    /**
     * 设置
     *
     * @param info
     * @return
     */
    public static ResultModel.StringListAPIResult Set(TrendReward info) {
        // The result is returned without the success check the readers apply, so it can be null.
        ResultModel.StringListAPIResult result = PostByAPIResult2(ResultModel.StringListAPIResult.class, "/TrendReward/SetForV4", info);
        return result;
    }

}
