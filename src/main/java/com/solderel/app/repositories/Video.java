/*
 * Static wrappers for video, comment, circle and recorded-broadcast endpoints under /Vedio,
 * /VedioV4, /VedioComment, /LiveVedio and /TrendUGC. GET calls pass the result class, a path
 * template and its arguments in placeholder order to GetByAPIResult2. The two write calls fill a
 * string-to-string map and send it with PostByAPIResult2. Nothing is cached or shared between
 * calls, so each method stands alone and returns the typed result for its endpoint.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;
import com.solderel.libs.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class Video extends BaseRepository {
    /*
    直播间信息接口
     */

    public static ResultModel.RoomInfoAPIResult GetRoomInfo(String videoId) {
        // Calls /Vedio/GetRoomInfo and returns RoomInfoAPIResult, unlike
        // VLiveRepository.GetRoomInfo, which calls /VLive/GetRoomInfo and returns
        // NewLiveInFoAPIResult for the same videoId argument.
        return GetByAPIResult2(ResultModel.RoomInfoAPIResult.class,
                "/Vedio/GetRoomInfo?videoId=%s", videoId);
    }

    /**
     * 直播关闭后的结算用户信息接口
     */
    public static ResultModel.RoomCurrentUserInfoAPIResult GetUserInfo(String videoId) {
        return GetByAPIResult2(ResultModel.RoomCurrentUserInfoAPIResult.class,
                "/Vedio/GetUserInfo?videoId=%s", videoId);
    }

    /**
     * 获取房间内的用户和主播贡献度列表
     */
    public static ResultModel.RoomContributionListAPIResult GetRoomContribution(String videoId) {
        return GetByAPIResult2(ResultModel.RoomContributionListAPIResult.class,
                "/Vedio/GetRoomContribution?videoId=%s", videoId);
    }


    /**
     * Fetches banner-style live videos for one circle through /Vedio/GeLiveBannerByCircleId; it is
     * the per-circle counterpart of GetLiveBannerList.
     */
    public static ResultModel.VideoModelsListAPIResult GetVideoByCicle(long circleId) {
        return GetByAPIResult2(ResultModel.VideoModelsListAPIResult.class,
                "/Vedio/GeLiveBannerByCircleId?circleId=%s",
                circleId);
    }


    /**
     * 根据圈子小号，读取视频列表
     *
     * @param circleId 圈子小号
     * @param minid    最小id
     * @param top      多少条记录
     */
    public static ResultModel.VideoModelsListAPIResult GetVideoListByCicle(long circleId, long minid, int top) {
        // circleId, minid and top fill the three placeholders in that order; per the doc comment,
        // minid is the smallest id and top is the record count.
        return GetByAPIResult2(ResultModel.VideoModelsListAPIResult.class,
                "/Vedio/GetVedioListByCircleId?circleId=%s&minid=%s&top=%s",
                circleId, minid, top);
    }

    /**
     * 获取视频列表
     */
    public static ResultModel.VideoModelsListAPIResult GetLiveList(long minid, int top) {
        return GetByAPIResult2(
                ResultModel.VideoModelsListAPIResult.class, "/Vedio/GetVedioList?minid=%s&top=%s", minid, top);
    }

    /**
     * 查询视频列表
     */
    public static ResultModel.CategoryListAPIResult searchVideo(String key, long maxid, int top) {
        // The search key is free text, so TextUtil URL-encodes it before it fills the keys
        // placeholder; a raw space or & in the key would otherwise break the query string. Paging
        // here uses maxid instead of the minid used by the other list calls.
        return GetByAPIResult2(
                ResultModel.CategoryListAPIResult.class,
                "/Vedio/SearchVedio?keys=%s&maxid=%s&top=%s", TextUtil.urlEncode(key), maxid, top);
    }

    /**
     * 获取直播横幅列表
     */
    public static ResultModel.VideoModelsListAPIResult GetLiveBannerList() {
        return GetByAPIResult2(
                ResultModel.VideoModelsListAPIResult.class, "/Vedio/GeLiveBanner");
    }

    // 根据视频编号获取播放列表
    public static ResultModel.VideoPalyAPIResult GetPalyList(long vedioId) {
        return GetByAPIResult2(
                ResultModel.VideoPalyAPIResult.class, "/Vedio/GetWithPaly?vedioId=%s", vedioId);
    }

    // 根据视频编号获取关联的视频
    public static ResultModel.VideoModelsListAPIResult GetRelationList(long vedioId) {
        return GetByAPIResult2(
                ResultModel.VideoModelsListAPIResult.class, "/Vedio/GetRelationByVedioId?vedioId=%s", vedioId);
    }

    // 根据视频编号获取评论列表
    public static ResultModel.VideoCommentListAPIResult GetCommentList(long vedioId, long
            minid, int top) {
        // Comments are paged per video with minid and top, the same scheme used by
        // getCircleVideoCommentList, which takes a circleId in place of vedioId.
        return GetByAPIResult2(
                ResultModel.VideoCommentListAPIResult.class, "/VedioComment/GetByVedioId?vedioId=%s&minid=%s&top=%s",
                vedioId, minid, top);
    }

    /*
    获取可预约达人列表的列表数据
     */
    public static ResultModel.VideoInfoListAPIResult getReservationList(long pullId, int top, int pullType) {
        // Uses the pullId, top and pullType paging of the VedioV4 endpoints instead of minid.
        return GetByAPIResult2(
                ResultModel.VideoInfoListAPIResult.class, "/VedioV4/GetBespeakVedio?pullId=%s&top=%s&pullType=%s",
                pullId, top, pullType);
    }

    /*
    根据圈子编号获取圈子的评论列表
     */
    public static ResultModel.VideoCommentListAPIResult getCircleVideoCommentList(long circleId, long minid, int top) {
        return GetByAPIResult2(ResultModel.VideoCommentListAPIResult.class,
                "/VedioComment/GetByCircleId?circleId=%s&minid=%s&top=%s",
                circleId, minid, top);
    }

    /**
     * 获取圈子中的视频列表
     *
     * @param circleId
     * @param pullId
     * @param top
     * @param pullType
     */
    public static ResultModel.VideoInfoListAPIResult getCircleVideos(long circleId, long pullId, int top, int pullType) {
        // GetVideoListByCicle pages a circle with minid through /Vedio, while this call uses
        // VedioV4 with pullId and pullType and returns VideoInfoListAPIResult.
        return GetByAPIResult2(ResultModel.VideoInfoListAPIResult.class,
                "/VedioV4/GetVedioByCircleId?circleId=%s&pullId=%s&top=%s&pullType=%s", circleId, pullId, top, pullType);
    }

    /*
    根据提供的视频编号返回视频的详细信息
     */
    public static ResultModel.VideoDetailAPIResult getVideoDetail(long videoId) {
        return GetByAPIResult2(ResultModel.VideoDetailAPIResult.class,
                "/VedioV4/GetVedioPlay?vedioId=%s", videoId);
    }

    /*
     * 根据 VTest4 用户 id 获取用户信息
     */
    public static ResultModel.ReservationTangkaungListAPIResult GetTangkaungAPIResultList(String userId) {
        return GetByAPIResult2(ResultModel.ReservationTangkaungListAPIResult.class,
                "/Vedio/GetUserInfoByVTest4UserId?userId=%s", userId);
    }

    /**
     * 删除录播
     *
     * @param LiveVedioId
     */
    public static ResultModel.BooleanAPIResult DeleteOne(String LiveVedioId) {
        // The id is posted as a form value keyed LiveVedioId, and the result is a BooleanAPIResult
        // instead of the LongAPIResult returned by the other posts.
        Map<String, String> data = new HashMap<>();
        data.put("LiveVedioId", LiveVedioId);
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/LiveVedio/Delete", data);
    }

    /**
     * 获取录播 token
     */
    public static ResultModel.luBOTokenAPIResult GetLuBoAPIResultList() {
        return GetByAPIResult2(ResultModel.luBOTokenAPIResult.class,
                "/TrendUGC/GetToken");
    }

    /**
     * 发布圈子 UGC 动态
     *
     * @param CircleId
     * @param circleName
     * @param Contents
     * @param Latitude
     * @param Longitude
     * @param AccessUrl
     * @param StreamContent
     */
    public static ResultModel.LongAPIResult Ugc_Add(long CircleId, String circleName, String Contents, String Latitude, String Longitude, String AccessUrl, String StreamContent) {
        Map<String, String> data = new HashMap<>();
        // Concatenating with an empty string turns the long and each String into text, and a null
        // String becomes the four characters null. CircleName is put unchanged, so a null name
        // stays null in the map.
        data.put("CircleId", "" + CircleId);
        data.put("CircleName", circleName);
        data.put("Contents", "" + Contents);
        data.put("Latitude", "" + Latitude);
        data.put("Longitude", "" + Longitude);
        data.put("AccessUrl", "" + AccessUrl);
        data.put("StreamContent", "" + StreamContent);
        return PostByAPIResult2(ResultModel.LongAPIResult.class, "/TrendUGC/AddForV4", data);
    }

}
