/*
 * Static wrappers for the trend endpoints: creating and removing trends, several feeds (circle,
 * user, home, hot, new, fan-first, nearby, liked), and lists of rewards, income, replies and
 * comments. Feeds come in pairs, with a Get call taking maxid for the first page and a GetNextPage
 * call taking minid for the next, and top forwarded with each. Methods typed TrendListAPIResult
 * pass the raw result through. Methods returning a List unwrap data and substitute an empty list
 * when the result or its data is null. Paths are split between /Trend and /TrendV3.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.GetIncomeWithAll;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Reward;
import com.solderel.app.models.Trend;
import com.solderel.app.models.TrendComment;
import com.solderel.app.models.TrendReply;
import com.solderel.libs.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendRepository extends BaseRepository {

    /**
     * 创建实体
     *
     * @param data
     * @return
     */
    public static ResultModel.LongAPIResult Create(Trend data) {
        // Posts the whole Trend entity, while the overload below sends selected fields as strings
        // to a different path.
        return PostByAPIResult2(ResultModel.LongAPIResult.class, "/Trend/Create", data);
    }

    //创建一个动态的接口
    public static ResultModel.LongAPIResult Create(long CircleId, String circleName, String Contents, String Latitude, String Longitude) {
        // Coordinates arrive as strings and go into the map unchanged, and the circle id is turned
        // into text.
        String path = "/Trend/CreateForV4";
        Map<String, String> data = new HashMap<>();
        data.put("CircleId", "" + CircleId);
        data.put("CircleName", circleName);
        data.put("Contents", Contents);
        data.put("Latitude", Latitude);
        data.put("Longitude", Longitude);
        return PostByAPIResult2(ResultModel.LongAPIResult.class, path, data);
    }

    /**
     * 获取列表
     *
     * @param circleid
     * @param maxid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> List<Trend> GetByCircleId(long circleid, long maxid, int top) {
        ResultModel.TrendListAPIResult r = GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/TrendV3/GetByCircleId?circleid=%s&maxid=%s&top=%s", circleid, maxid, top);
        // success is not checked here, so data from an unsuccessful result is still returned if
        // present; only a null result or null data becomes an empty list.
        List<Trend> o = r == null ? null : r.data;

        if (o == null) {
            o = new ArrayList<Trend>();
        }

        return o;
    }

    /**
     * 获取列表
     *
     * @param passportId
     * @param maxid
     * @param top
     * @return
     */
    public static ResultModel.TrendListAPIResult GetByTAPassportId(long passportId, long maxid, int top) {
        // The raw result is passed through, so callers must handle null and a false success
        // themselves.
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/TrendV3/GetByTAPassportId?passportId=%s&maxid=%s&top=%s", passportId, maxid, top);
    }


    /**
     * 获取下一页列表
     *
     * @param passportId
     * @param minid
     * @param top
     * @return
     */
    public static ResultModel.TrendListAPIResult GetNextPageByTaPassportId(long passportId, long minid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/TrendV3/GetNextPageByTaPassportId?passportId=%s&minid=%s&top=%s", passportId, minid, top);
    }

    /**
     * 搜索动态
     *
     * @param keys
     * @param minid
     * @param top
     * @return
     */
    public static ResultModel.TrendListAPIResult searchTrends(String keys, long minid, int top) {
        // keys goes through TextUtil.urlEncode because, unlike the numeric arguments, free text
        // may hold characters that would break the query string.
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/Trend/SearchTrend?keys=%s&minid=%s&top=%s", TextUtil.urlEncode(keys), minid, top);
    }


    /**
     * 获取实体
     *
     * @param trendId
     * @return
     */
    public static <T> ResultModel.TrendAPIResult GetById(long trendId) {
        return GetByAPIResult2(ResultModel.TrendAPIResult.class, "/Trend/GetById?trendId=%s", trendId);
    }

    /**
     * 获取我的动态
     *
     * @param maxid
     * @param top
     * @return
     */
    public static ResultModel.TrendListAPIResult GetByPassportId(long maxid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/TrendV3/GetByPassportId?maxid=%s&top=%s", maxid, top);
    }

    /**
     * 获取下一页列表
     *
     * @param circleid
     * @param minid
     * @param top
     * @return
     */
    public static List<Trend> GetNextPageByCircleId(long circleid, long minid, int top) {
        ResultModel.TrendListAPIResult r = GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/TrendV3/GetNextPageByCircleId?circleid=%s&minid=%s&top=%s", circleid, minid, top);
        // This uses the same fallback as GetByCircleId, so the first and the next page of a circle
        // both yield a list that is never null.
        List<Trend> o = r == null ? null : r.data;

        if (o == null) {
            o = new ArrayList<Trend>();
        }

        return o;
    }

    /**
     * 获取下一页我的动态
     *
     * @param minid
     * @param top
     * @return
     */
    public static ResultModel.TrendListAPIResult GetNextPageByPassportId(long minid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/TrendV3/GetNextPageByPassportId?minid=%s&top=%s", minid, top);
    }

    /**
     * 获取下一页列表（最新+粉丝优先）
     *
     * @param minid
     * @param top
     * @return
     */
    public static ResultModel.TrendListAPIResult GetNextPageWithFanNew(long minid, int top) {
        // The fan-first feed uses /Trend paths, whereas the plain newest feed below uses /TrendV3.
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/Trend/GetNextPageWithFanNew?minid=%s&top=%s", minid, top);
    }

    /**
     * 获取下一页列表
     *
     * @param minid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> ResultModel.TrendListAPIResult GetNextPageWithHome(long minid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/Trend/GetNextPageWithHome?minid=%s&top=%s", minid, top);
    }

    /**
     * 获取下一页列表（热点）
     *
     * @param minid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> ResultModel.TrendListAPIResult GetNextPageWithHot(long minid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/Trend/GetNextPageWithHot?minid=%s&top=%s", minid, top);
    }

    /**
     * 获取下一页列表（最新）
     *
     * @param minid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> ResultModel.TrendListAPIResult GetNextPageWithNew(long minid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/TrendV3/GetNextPageWithNew?minid=%s&top=%s", minid, top);
    }

    /**
     * 获取列表（最新+粉丝优先）
     *
     * @param maxid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> ResultModel.TrendListAPIResult GetWithFanNew(long maxid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/Trend/GetWithFanNew?maxid=%s&top=%s", maxid, top);
    }


    /**
     * First page of the home feed, paired with GetNextPageWithHome, which takes minid.
     */
    public static <T> ResultModel.TrendListAPIResult GetWithHome(long maxid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/Trend/GetWithHome?maxid=%s&top=%s", maxid, top);
    }

    /**
     * 获取列表（热点）
     *
     * @param maxid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> ResultModel.TrendListAPIResult GetWithHot(long maxid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/Trend/GetWithHot?maxid=%s&top=%s", maxid, top);
    }

    /**
     * 获取列表（最新）
     *
     * @param maxid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> ResultModel.TrendListAPIResult GetWithNew(long maxid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/TrendV3/GetWithNew?maxid=%s&top=%s", maxid, top);
    }

    /**
     * 获取打赏
     *
     * @param maxid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> List<Reward> GetWithReward(long maxid, int top) {
        ResultModel.RewardListAPIResult r = GetByAPIResult2(ResultModel.RewardListAPIResult.class, "/TrendV3/GetWithReward?maxid=%d&top=%d", maxid, top);
        // Like the circle lists, this ignores success and falls back to an empty list only on a
        // null result or null data.
        List<Reward> o = r == null ? null : r.data;

        if (o == null) {
            o = new ArrayList<Reward>();
        }
        return o;
    }


    /**
     * 获取列表
     *
     * @param maxid
     * @param top
     * @return List<GetIncomeWithAll>
     */
    public static List<GetIncomeWithAll> IncomeWithAll(long maxid, int top) {
        // This reads a /Fan path with the same empty-list fallback.
        ResultModel.GetIncomeWithAllListAPIResult r = GetByAPIResult2(ResultModel.GetIncomeWithAllListAPIResult.class, "/Fan/GetIncomeWithAll?maxid=%d&top=%d", maxid, top);
        List<GetIncomeWithAll> o = r == null ? null : r.data;

        if (o == null) {
            o = new ArrayList<>();
        }

        return o;
    }

    public static ResultModel.BooleanAPIResult Remove(long TrendId) {

        String path = "/Trend/Remove";
        Map<String, String> data = new HashMap<>();
        // The id is sent as a string inside a map, unlike the comment and picture removals, which
        // post the bare id.
        data.put("TrendId", "" + TrendId);

        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, path, data);
    }

    /**
     * 获取回复
     *
     * @param top
     */
    public static List<TrendReply> GetWithReply(long maxid, int top, int count) {
        // Besides maxid and top, this query carries a third count argument.
        ResultModel.TrendReplyListAPIResult r = GetByAPIResult2(ResultModel.TrendReplyListAPIResult.class, "/TrendV3/GetWithReply?maxid=%s&top=%s&count=%s", maxid, top, count);
        List<TrendReply> o = r == null ? null : r.data;

        if (o == null) {
            o = new ArrayList<>();
        }
        return o;
    }

    /**
     * 动态喜欢
     *
     * @param maxid
     * @param top
     * @return
     */
    public static ResultModel.TrendListAPIResult GetWithLiked(long maxid, int top) {
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/TrendV3/GetWithLiked?maxid=%s&top=%s", maxid, top);
    }

    /**
     * 获取评论列表
     *
     * @param maxid
     * @param top
     * @param count
     * @return
     */
    public static List<TrendComment> GetWithComment(long maxid, int top, int count) {
        // The same null-to-empty fallback applies, so the comment list is never null.
        ResultModel.TrendCommentListAPIResult r = GetByAPIResult2(ResultModel.TrendCommentListAPIResult.class, "/TrendV3/GetWithComment?maxid=%s&top=%s&count=%s", maxid, top, count);
        List<TrendComment> o = r == null ? null : r.data;

        if (o == null) {
            o = new ArrayList<TrendComment>();
        }
        return o;
    }

    /**
     * 屏蔽对方动态
     *
     * @param trendId
     */
    public static boolean shieldTrend(long trendId) {
        String path = "/TrendV3/NoSeeTrend";
        // The Long-typed map sends the id as a number; false stands for a missing or unsuccessful
        // result as well as for a refusal.
        Map<String, Long> data = new HashMap<>();
        data.put("TrendId", trendId);
        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, path, data);
        if (result != null && result.success)
            return result.data;
        return false;
    }

    /**
     * 附近X公里的朋友
     */
    public static ResultModel.TrendListAPIResult GetWithVicinity(double Latitude, double Longitude, int top) {
        // Latitude and Longitude are doubles here, whereas Create takes them as strings.
        return GetByAPIResult2(ResultModel.TrendListAPIResult.class, "/Trend/GetWithVicinity?Latitude=%s&Longitude=%s&top=%s", Latitude, Longitude, top);
    }
}
