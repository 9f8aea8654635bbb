/*
 * Static wrappers over the live-room endpoints under /VLive and the video listing endpoints under
 * /VedioV4, using helpers inherited from BaseRepository. Read calls pass a result class, a path
 * template and its arguments to GetByAPIResult2, with the arguments listed in the order of the
 * template's %s placeholders. Write calls build a key-value map and hand it to PostByAPIResult2.
 * The class keeps no state of its own, so the methods can be called in any order, and each returns
 * the typed result object for its endpoint.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;

import java.util.HashMap;
import java.util.Map;

public class VLiveRepository extends BaseRepository {

    /**
     * 主播排行榜接口
     *
     * @param liveNumber
     * @param top
     */
    public static ResultModel.NewLiveListAPIResult GetLvieBang(String liveNumber, int top) {
        // liveNumber fills the first placeholder and top the second, so reordering the arguments
        // would swap the two query values.
        return GetByAPIResult2(ResultModel.NewLiveListAPIResult.class,
                "/VLive/GetUserList?liveNumber=%s&top=%s", liveNumber,
                top);
    }

    /**
     * 房间信息接口
     *
     * @param videoId
     */
    public static ResultModel.NewLiveInFoAPIResult GetRoomInfo(String videoId) {
        return GetByAPIResult2(ResultModel.NewLiveInFoAPIResult.class,
                "/VLive/GetRoomInfo?videoId=%s", videoId);
    }

    /**
     * 直播点赞
     *
     * @param liveNumber
     * @param groupId
     * @param zan
     */
    public static ResultModel.LongAPIResult Live_DianZan(String liveNumber, String groupId, int zan) {
        // The map is typed Object, so zan goes in as a boxed Integer rather than as text; the
        // three keys are the names sent to /VLive/DianZan.
        Map<String, Object> d = new HashMap<>();
        d.put("liveNumber", liveNumber);
        d.put("groupId", groupId);
        d.put("zan", zan);
        return PostByAPIResult2(ResultModel.LongAPIResult.class, "/VLive/DianZan", d);
    }

    /**
     * 获取直播间的礼物列表
     *
     * @param liveNumber
     */
    public static ResultModel.NewLiveGiftlistAPIResult GetGift(String liveNumber) {
        return GetByAPIResult2(ResultModel.NewLiveGiftlistAPIResult.class,
                "/VLive/GetGiftList?liveNumber=%s", liveNumber);

    }

    /**
     * 给主播送礼物
     *
     * @param liveNumber
     * @param giftId
     * @param giftNum
     */
    public static ResultModel.LongAPIResult Live_Sendift(String userAccount, String liveNumber, int giftId, int giftNum) {
        // Same shape as the like call with four keys: giftId and giftNum stay numbers, and the
        // sender's userAccount is added alongside the room number.
        Map<String, Object> d = new HashMap<>();
        d.put("liveNumber", liveNumber);
        d.put("giftId", giftId);
        d.put("giftNum", giftNum);
        d.put("userAccount", userAccount);
        return PostByAPIResult2(ResultModel.LongAPIResult.class, "/VLive/SendGift", d);
    }

    /**
     * 直播结算接口
     */
    public static ResultModel.LongAPIResult Live_GetPay(String videoId) {
        Map<String, Object> d = new HashMap<>();
        // The videoId argument is sent under the key VedioId; the key text, not the parameter
        // name, is what goes into the request.
        d.put("VedioId", videoId);
        return PostByAPIResult2(ResultModel.LongAPIResult.class, "/VLive/Pay", d);
    }


    //获取可约达人排列
    public static ResultModel.NewRecommendAPIResult GetRecommendAPI() {
        return GetByAPIResult2(ResultModel.NewRecommendAPIResult.class,
                "/VedioV4/GetRecommend");
    }

    //分类标签
    public static ResultModel.NewBiaoAPIResult GetBiaoAPI() {
        return GetByAPIResult2(ResultModel.NewBiaoAPIResult.class,
                "/VedioV4/GetCategorys");
    }

    //按分类获取视频列表
    public static ResultModel.CategoryListAPIResult GetVedioByCategoryAPI(long categoryId, long pullId, int top, long pullType) {
        // pullId, top and pullType page through a category. pullType is a long here but an int in
        // GetSelectionlist, and in both methods it fills a %s placeholder.
        return GetByAPIResult2(ResultModel.CategoryListAPIResult.class,
                "/VedioV4/GetVedioByCategoryId?categoryId=%s&pullId=%s&top=%s&pullType=%s",
                categoryId, pullId, top, pullType);
    }

    /**
     * 标签筛选如 所有 人气 最新等参数
     */
    public static ResultModel.SelectionlistCategory GetVedioSelection() {
        return GetByAPIResult2(ResultModel.SelectionlistCategory.class,
                "/VedioV4/GetVedioSelectionParam");
    }

    /**
     * 标签筛选如 所有 人气 最新等
     */
    public static ResultModel.CategoryListAPIResult GetSelectionlist(int bestOrder, int vedioType, int categoryId, int locationId, int pullId, int top, int pullType) {
        // Seven placeholders take seven arguments in order, but categoryId and locationId are sent
        // under the query names category and location.
        return GetByAPIResult2(ResultModel.CategoryListAPIResult.class,
                "/VedioV4/VedioSelection?bestOrder=%s&vedioType=%s&category=%s&location=%s&pullId=%s&top=%s&pullType=%s",
                bestOrder, vedioType, categoryId, locationId, pullId, top, pullType);
    }

    //获取余额
    public static ResultModel.LongAPIResult GetBalance() {
        return (ResultModel.LongAPIResult) GetByAPIResult2(ResultModel.LongAPIResult.class,
                "/VLive/GetBalance ");
    }

    /**
     * 该接口用来获取视频列表
     *
     * @param locationId id
     * @param pullId     基准id
     * @param top        多少条记录
     * @param pullType   拉取方式
     */
    public static ResultModel.LocationListAPIResult GetVedioLocationAPI(String locationId, long pullId, int top, long pullType) {
        // locationId is a String here, whereas GetSelectionlist takes the location as an int.
        return GetByAPIResult2(ResultModel.LocationListAPIResult.class,
                "/VedioV4/GetVedioByLocationId?locationId=%s&pullId=%s&top=%s&pullType=%s",
                locationId, pullId, top, pullType);
    }

    /**
     * 看房间是否存在、解散
     */
    public static ResultModel.StringAPIResult GetAvailableChatRoom(String liveNumber) {
        // Returns a StringAPIResult for the given room number; per the doc comment, this tells
        // whether the room still exists or has been dissolved.
        return GetByAPIResult2(
                ResultModel.StringAPIResult.class, "/VLive/GetAvailableChatRoom?liveNumber=%s", liveNumber);
    }
}
