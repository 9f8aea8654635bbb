package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VideoComment;

import java.util.HashMap;
import java.util.Map;

/**
 * Posted bodies use the key "VedioId" and query strings use "vedioId". Both are spelled as the
 * server paths expect.
 */
public class ReservationRepository extends BaseRepository {

    /**
     * 预约
     * @param videoId 视频Id
     * @return api结果
     */
    public static ResultModel.BooleanAPIResult reserve(long videoId) {
        // reserve and cancelReservation send identical bodies. Only the path differs.
        String api = "/BeSpeakVedio/Set";

        Map<String, Long> params = new HashMap<>();
        params.put("VedioId", videoId);

        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, api, params);
    }

    /**
     * 取消预约
     * @param videoId 视频Id
     * @return api结果
     */
    public static ResultModel.BooleanAPIResult cancelReservation(long videoId) {
        String api = "/BeSpeakVedio/Cancel";

        Map<String, Long> params = new HashMap<>();
        params.put("VedioId", videoId);

        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, api, params);
    }

    /**
     * 获取预约详情
     * @param videoId 视频Id
     * @param commentTop 评论数量
     * @return api查询结果
     */
    public static ResultModel.ReservationDetailAPIResult getReservationDetail(long videoId, int commentTop) {
        // commentTop fills the lowercase "commenttop" parameter. Arguments fill the placeholders
        // in order: id first, then count.
        String api = "/VedioV4/GetBeSpeakDetails?vedioId=%s&commenttop=%s";

        return GetByAPIResult2(ResultModel.ReservationDetailAPIResult.class, api, videoId, commentTop);
    }

    /**
     * 获取视频详细资料
     * @param videoId 视频Id
     * @return 视频信息
     */
    public static ResultModel.StarIntroductionAPIResult getStarIntroduction(long videoId)  {
        String api = "/Vedio/GetById?vedioId=%s";

        // This returns the same result type as getMyStarIntroduction, but from the GetById
        // endpoint.
        return GetByAPIResult2(ResultModel.StarIntroductionAPIResult.class, api, videoId);
    }

    /**
     * 获取自己已预约的视频资料
     * @param videoId 视频Id
     * @return 视频信息
     */
    public static ResultModel.StarIntroductionAPIResult getMyStarIntroduction(long videoId) {
        // This uses the GetWithBeSpeak endpoint for the caller's own reservation.
        String api = "/Vedio/GetWithBeSpeak?vedioId=%s";

        return GetByAPIResult2(ResultModel.StarIntroductionAPIResult.class, api, videoId);
    }

    /**
     * 提交评论
     * @param comment 视频评论
     * @return comment对象
     */
    public static ResultModel.ReservationCommentAPIResult makeComment(VideoComment comment) {
        String api = "/VedioComment/Add";
        // The whole comment object is posted. replyComment shares this result type and differs
        // only in path.
        return PostByAPIResult2(ResultModel.ReservationCommentAPIResult.class, api, comment);
    }

    /**
     * 提交回复
     * @param comment 回复的comment对象
     * @return 回复对象
     */
    public static ResultModel.ReservationCommentAPIResult replyComment(VideoComment comment) {
        String api = "/VedioComment/Reply";
        return PostByAPIResult2(ResultModel.ReservationCommentAPIResult.class, api, comment);
    }

    /**
     * 提取视频评论列表
     * @param videoId 视频Id
     * @param minid 本地最低
     * @param top 评论个数
     * @return 视频评论列表
     */
    public static ResultModel.VideoCommentListAPIResult getReservationCommentList(long videoId, long minid, int top) {
        String api = "/VedioComment/GetByVedioId?vedioId=%s&minid=%s&top=%s";

        // Arguments must stay in the order vedioId, minid, top to match the placeholders.
        return GetByAPIResult2(ResultModel.VideoCommentListAPIResult.class, api, videoId, minid, top);
    }

    /**
     * 获取预约报名用户列表
     * @param videoId 视频Id
     * @param minid 本地最低
     * @param top 获取个数
     * @return 用户信息列表
     */
    public static ResultModel.UserInfoListAPIResult getReservationList(long videoId, long minid, int top) {
        String api = "/BeSpeakVedio/GetUserByVedioId?vedioId=%s&minid=%s&top=%s";

        return GetByAPIResult2(ResultModel.UserInfoListAPIResult.class, api, videoId, minid, top);
    }

    /**
     * 取消点赞
     * @param videoId 视频Id
     * @return api结果
     */
    public static ResultModel.BooleanAPIResult cancelLike(long videoId) {
        // Like and cancel-like mirror the reservation pair under VedioLiked, with the same
        // "VedioId" body.
        String api = "/VedioLiked/Cancel";

        Map<String, Long> params = new HashMap<>();
        params.put("VedioId", videoId);

        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, api, params);
    }

    /**
     * 点赞
     * @param videoId 视频Id
     * @return 点赞结果
     */
    public static ResultModel.BooleanAPIResult setLike(long videoId) {
        String api = "/VedioLiked/Set";

        Map<String, Long> params = new HashMap<>();
        params.put("VedioId", videoId);

        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, api, params);
    }
}
