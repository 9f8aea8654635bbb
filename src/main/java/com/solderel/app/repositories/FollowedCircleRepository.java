/*
 * Sends each follow-circle request to the server through the inherited PostByAPIResult2 and
 * GetByAPIResult2 helpers and hands back typed results. Writes post a map or a single value to a
 * fixed path, and reads pass a query template whose %s slots line up with the method arguments in
 * order. No state is kept between calls, and no call depends on another having run first. Most
 * methods return the result object unchanged, so callers check success themselves. CheckIsFollowed
 * and GetWithHe instead turn a missing or failed result into false or an empty list.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.FollowedCircle;
import com.solderel.app.models.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我关注部落
 */
public class FollowedCircleRepository extends BaseRepository {

    /**
     * 取消关注某部落
     *
     * @param CircleId 部落Id
     */
    public static ResultModel.BooleanAPIResult Cancel(long CircleId) {
        String uri = "/FollowedCircle/Cancel";
        Map<String, String> map = new HashMap<>();
        // The id is posted as its decimal text, so 42 becomes "42"; the fan repository posts its
        // id as a Long instead.
        map.put("CircleId", CircleId + "");
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, uri, map);
    }

    /**
     * 检查是否已关注过某部落
     */
    public static boolean CheckIsFollowed(long CircleId) {
        // The id is passed on its own rather than wrapped in a map as in Cancel and Set.
        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/FollowedCircle/CheckIsFollowed", CircleId);
        // The condition binds as (result != null && result.success), so a null result or success
        // == false both give false, and only a successful reply returns its data.
        return result != null && result.success ? result.data : false;
    }

    /**
     * 检查是否存在已关注的部落
     */
    public static ResultModel.BooleanAPIResult getIsFollowedCircle() {
        // Posts with no body values; the caller gets the raw result and must test success and data
        // itself.
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/FollowedCircle/CheckExistFollowed", null);
    }

    /**
     * 加载某个部落的粉丝列表
     *
     * @param CircleId 部落Id
     * @param maxid    最大的Id
     * @param top      获取的页数
     */
    public static <T> ResultModel.FollowedCircleListAPIResult FindByCircleId(long CircleId, long maxid, int top) {
        // The three arguments pair with the CircleId, maxid and top slots in that order, so (7,
        // 120, 10) sends CircleId 7, maxid 120 and top 10.
        return GetByAPIResult2(ResultModel.FollowedCircleListAPIResult.class, "/FollowedCircle/FindByCircleId?CircleId=%s&maxid=%s&top=%s", CircleId, maxid, top);
    }

    /**
     * 加载某个部落的粉丝列表
     *
     * @param CircleId 部落Id
     * @param minid    最小的Id
     * @param top      获取的页数
     */
    public static <T> ResultModel.FollowedCircleListAPIResult FindNextPageByCircleId(long CircleId, long minid, int top) {
        // Counterpart of FindByCircleId that takes minid where that call takes maxid; the argument
        // order must match the CircleId, minid, top slots.
        return GetByAPIResult2(ResultModel.FollowedCircleListAPIResult.class, "/FollowedCircle/FindNextPageByCircleId?CircleId=%s&minid=%s&top=%s", CircleId, minid, top);
    }

    /**
     * 加载用户关注的部落列表
     *
     * @param maxid 最大的Id
     * @param top   获取的页数
     */
    public static <T> ResultModel.FollowedCircleListAPIResult FindByPassportId(long maxid, int top) {
        // No user id is sent; the path carries only the paging values.
        return GetByAPIResult2(ResultModel.FollowedCircleListAPIResult.class, "/FollowedCircle/FindByPassportId?maxid=%s&top=%s", maxid, top);
    }

    /**
     * 加载用户关注的部落列表
     *
     * @param minid 最小的Id
     * @param top   获取的页数
     */
    public static <T> ResultModel.FollowedCircleListAPIResult FindNextPageByPassportId(long minid, int top) {
        // Follows FindByPassportId, with minid in place of maxid.
        return GetByAPIResult2(ResultModel.FollowedCircleListAPIResult.class, "/FollowedCircle/FindNextPageByPassportId?minid=%s&top=%s", minid, top);
    }

    /**
     * 获取我关注的部落
     *
     * @param minid 起始id
     * @param top   获取的页数
     */
    public static ResultModel.FollowedCircleListAPIResult GetWithMe(long minid, int top) {
        return GetByAPIResult2(ResultModel.FollowedCircleListAPIResult.class, "/FollowedCircle/GetWithMe?minid=%s&top=%s", minid, top);
    }

    /**
     * 获取他人关注的部落
     *
     * @param PassportId 用户id
     * @param minid      起始id
     * @param top        获取的页数
     */
    public static <T> List<FollowedCircle> GetWithHe(long PassportId, long minid, int top) {
        // PassportId fills the first slot, ahead of the two paging values, so three arguments fill
        // three slots.
        ResultModel.FollowedCircleListAPIResult result = GetByAPIResult2(ResultModel.FollowedCircleListAPIResult.class, "/FollowedCircle/GetByPassportId?PassportId=%s&minid=%s&top=%s", PassportId, minid, top);
        List<FollowedCircle> list = new ArrayList<>();
        // A null reply, success == false or null data each leave the empty list, so callers can
        // loop over the result without a null check.
        if (result != null && result.success && result.data != null) {
            list = result.data;
        }
        return list;
    }

    /**
     * 增量关注某个部落
     *
     * @param CircleId 部落Id
     */
    public static ResultModel.LongAPIResult Set(long CircleId) {
        // Returns a LongAPIResult rather than the BooleanAPIResult of Cancel, so on success the
        // caller reads a numeric data value.
        String uri = "/FollowedCircle/Set";
        Map<String, String> map = new HashMap<>();
        map.put("CircleId", CircleId + "");
        return PostByAPIResult2(ResultModel.LongAPIResult.class, uri, map);
    }

    /**
     * 批量关注部落
     *
     * @param CircleIds 部落Id集合
     */
    public static ResultModel.LongListAPIResult FollowCircles(List<Long> CircleIds) {
        String uri = "/FollowedCircle/SetRange";
        // The whole id list goes in under one key, unlike Set's single text value; the list is
        // forwarded as given, with no empty or null check here.
        Map<String, List<Long>> map = new HashMap<>();
        map.put("CircleIds", CircleIds);
        return PostByAPIResult2(ResultModel.LongListAPIResult.class, uri, map);
    }
}
