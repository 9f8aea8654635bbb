/*
 * Sends follow-user requests to the FollowedFan endpoints, plus one Circle endpoint, through the
 * inherited BaseRepository helpers. Follow and unfollow post a map whose FanPassportId is a Long,
 * and list reads pass a query template whose %s slots take the arguments in order. Each method
 * returns the typed result untouched, with no null or success handling, so callers must check
 * both. First pages take maxid and later pages take minid. The GetBy reads take their ids as
 * strings.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注的粉丝
 */

public class FollowedFanRepository extends BaseRepository {
    /**
     * 取消关注某粉丝
     *
     * @param FanPassportId 粉丝Id
     */
    public static ResultModel.BooleanAPIResult Cancel(long FanPassportId) {
        String uri = "/FollowedFan/Cancel";
        Map<String, Long> map = new HashMap<>();
        // FanPassportId is the only value posted, and it goes in as a Long rather than as text.
        map.put("FanPassportId", FanPassportId);
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, uri, map);
    }

    /**
     * 检查是否已关注过某粉丝
     */
    public static ResultModel.BooleanAPIResult CheckIsFollowed(long CircleId) {
        // Sends the id alone rather than wrapped in a map as Cancel and Set do.
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/FollowedFan/CheckIsFollowed", CircleId);
    }

    /**
     * 按粉丝加载关注列表
     *
     * @param maxid 最大的Id
     * @param top   获取的页数
     */
    public static ResultModel.FollowedFanListAPIResult FindByFanPassportId(long maxid, int top) {
        // Uses the same paging pair as FindByPassportId; only the path differs.
        return GetByAPIResult2(ResultModel.FollowedFanListAPIResult.class, "/FollowedFan/FindByFanPassportId?maxid=%s&top=%s", maxid, top);
    }

    /**
     * 按用户加载关注列表
     *
     * @param maxid 最大的Id
     * @param top   获取的页数
     */
    public static ResultModel.FollowedFanListAPIResult FindByPassportId(long maxid, int top) {
        return GetByAPIResult2(ResultModel.FollowedFanListAPIResult.class, "/FollowedFan/FindByPassportId?maxid=%s&top=%s", maxid, top);
    }

    /**
     * 按粉丝加载关注列表的下一页
     *
     * @param minid 最小的Id
     * @param top   获取的页数
     */
    public static ResultModel.FollowedFanListAPIResult FindNextPageByFanPassportId(long minid, int top) {
        // Pairs with FindByFanPassportId: that call takes maxid, this one takes minid.
        return GetByAPIResult2(ResultModel.FollowedFanListAPIResult.class, "/FollowedFan/FindNextPageByFanPassportId?minid=%s&top=%s", minid, top);
    }

    /**
     * 按用户加载关注列表的下一页
     *
     * @param minid 最小的Id
     * @param top   获取的页数
     */
    public static ResultModel.FollowedFanListAPIResult FindNextPageByPassportId(long minid, int top) {
        return GetByAPIResult2(ResultModel.FollowedFanListAPIResult.class, "/FollowedFan/FindNextPageByPassportId?minid=%s&top=%s", minid, top);
    }

    /**
     * 关注某个用户
     *
     * @param FanPassportId 粉丝Id
     */
    public static ResultModel.LongAPIResult Set(long FanPassportId) {
        String uri = "/FollowedFan/Set";
        System.out.println("fanfollow:FanPassportIdFanPassportId");
        Map<String, Long> map = new HashMap<>();
        map.put("FanPassportId", FanPassportId);
        return PostByAPIResult2(ResultModel.LongAPIResult.class, uri, map);
    }

    /**
     * 我关注的用户信息
     *
     * @param minid 最小的Id
     * @param top   获取的页数
     */
    public static ResultModel.FollowedFanListAPIResult getWithMe(long minid, int top) {
        // Sends only the paging values; getFanWithMe below differs only in its path.
        return GetByAPIResult2(ResultModel.FollowedFanListAPIResult.class, "/FollowedFan/GetWithMe?minid=%s&top=%s", minid, top);
    }

    /**
     * 关注我的用户信息
     *
     * @param minid 最小的Id
     * @param top   获取的页数
     */
    public static ResultModel.FollowedFanListAPIResult getFanWithMe(long minid, int top) {
        return GetByAPIResult2(ResultModel.FollowedFanListAPIResult.class, "/FollowedFan/GetFanWithMe?minid=%s&top=%s", minid, top);
    }

    /**
     * 用户关注的人列表
     *
     * @param PassportId 用户id
     * @param minid      最小的Id
     * @param top        获取的页数
     */
    public static ResultModel.FollowedFanListAPIResult GetByPassportId(String PassportId, String minid, int top) {
        // Unlike the other readers here, PassportId and minid are taken as strings and passed
        // through without conversion.
        return GetByAPIResult2(ResultModel.FollowedFanListAPIResult.class, "/FollowedFan/GetByPassportId?PassportId=%s&minid=%s&top=%s", PassportId, minid, top);
    }

    /**
     * 关注用户的列表
     *
     * @param PassportId 用户id
     * @param minid      最小的Id
     * @param top        获取的页数
     */
    public static ResultModel.FollowedFanListAPIResult GetTAPassportId(String PassportId, String minid, int top) {
        // Takes the same arguments as GetByPassportId; only the path differs.
        return GetByAPIResult2(ResultModel.FollowedFanListAPIResult.class, "/FollowedFan/GetFanByPassportId?PassportId=%s&minid=%s&top=%s", PassportId, minid, top);
    }

    /**
     * 获取部落的粉丝列表
     *
     * @param circleId   部落Id
     */
    public static ResultModel.StartFanListAPIResult GetTAfanPassportId(String circleId) {
        // Reads from the Circle path rather than FollowedFan and returns a StartFanListAPIResult,
        // with circleId as the only slot.
        return GetByAPIResult2(ResultModel.StartFanListAPIResult.class, "/Circle/GetFanList?circleId=%s", circleId);
    }

}
