/*
 * Creates and reads circle schedules through the inherited BaseRepository helpers. Create posts a
 * filled Schedule entity and returns the new id, or 0 when the call fails. The readers pass a path
 * template whose %s slots take the arguments in order. List readers return an empty list rather
 * than null, and FindById returns null when no successful reply comes back. Paging starts with
 * FindByCircleId on maxid and continues with GetNextPage on minid.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Schedule;
import com.solderel.app.models.Values;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程表
 */

public class ScheduleRepository extends BaseRepository {

    /**
     * 创建一条日程
     *
     * @param CircleId     部落Id
     * @param Latitude     纬度
     * @param Longitude    经度
     * @param ScheduleTime 日程日期
     * @param Contents     日程内容
     * @param ImageCount   图片张数
     */
    public static long Create(long CircleId, String Latitude, String Longitude, String ScheduleTime, String Contents, int ImageCount) {
        String uri = "/Schedule/Create";
        // All six arguments are copied onto a fresh entity; latitude, longitude and time stay
        // strings, so no parsing or range check happens here.
        Schedule entity = new Schedule();
        entity.CircleId = CircleId;
        entity.Latitude = Latitude;
        entity.Longitude = Longitude;
        entity.ScheduleTime = ScheduleTime;
        entity.Contents = Contents;
        entity.ImageCount = ImageCount;
        ResultModel.LongAPIResult result = PostByAPIResult2(ResultModel.LongAPIResult.class, uri, entity);

        // A null reply or success == false both give 0; otherwise the long data from the reply is
        // returned.
        return result != null && result.success ? result.data : 0;
    }

    /**
     * 加载某个部落日程的首页
     *
     * @param CircleId 部落Id
     * @param maxid    最大的Id
     * @param top      获取的页数
     */
    public static <T> List<Values> FindByCircleId(long CircleId, long maxid, int top) {
        ResultModel.ScheduleListAPIResult result = GetByAPIResult2(ResultModel.ScheduleListAPIResult.class, "/Schedule/FindByCircleId2?CircleId=%s&maxid=%s&top=%s", CircleId, maxid, top);
        List<Values> list = new ArrayList<>();
        // A null reply, failure or null data all leave the empty list, so the caller can use it
        // directly.
        if (result != null && result.success && result.data != null) {
            list = result.data;
        }
        return list;
    }

    /**
     * 根据日程Id查找日程
     *
     * @param scheduleId 日程Id
     */
    public static <T> Schedule FindById(long scheduleId) {
        ResultModel.ScheduleAPIResult result = GetByAPIResult2(ResultModel.ScheduleAPIResult.class, "/Schedule/FindById?scheduleId=%s", scheduleId);
        // Returns null both when the reply is missing and when success is false.
        return result != null && result.success ? result.data : null;
    }

    /**
     * 获取某个部落发布的日程的下一页
     *
     * @param CircleId 部落Id
     * @param minid    最小的Id
     * @param top      获取的页数
     */
    public static <T> List<Values> GetNextPage(long CircleId, long minid, int top) {
        // Continues from FindByCircleId with the same CircleId, but with minid in place of maxid.
        ResultModel.ScheduleListAPIResult result = GetByAPIResult2(ResultModel.ScheduleListAPIResult.class, "/Schedule/GetNextPage2?CircleId=%s&minid=%s&top=%s", CircleId, minid, top);
        List<Values> list = new ArrayList<>();
        if (result != null && result.success && result.data != null) {
            list = result.data;
        }
        return list;
    }

    /**
     * 获取某一天的日程数据
     *
     * @param CircleId     部落Id
     * @param ScheduleTime 日程时间
     */
    public static <T> List<Values> GetByScheduleTime(long CircleId, String ScheduleTime) {
        // Fetches one day's schedules with no paging values; ScheduleTime is sent exactly as the
        // caller formats it.
        ResultModel.ScheduleListAPIResult result = GetByAPIResult2(ResultModel.ScheduleListAPIResult.class, "/Schedule/GetByScheduleTime2?CircleId=%s&ScheduleTime=%s", CircleId, ScheduleTime);

        List<Values> list = new ArrayList<>();
        if (result != null && result.success && result.data != null) {
            list = result.data;
        }
        return list;
    }

}
