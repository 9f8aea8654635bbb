/*
 * Wraps the system-message endpoints and a crash-report post as static calls through the inherited
 * GetByAPIResult2 and PostByAPIResult2 helpers, and unwraps each typed result into a plain value.
 * Lists are read with maxid for the first page and with minid for the page after it. A null
 * result, a false success flag or missing data makes a method return an empty list, false or null,
 * so callers never handle the result wrapper.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.SystemMessage;
import com.solderel.app.models.TrendAdd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageRepository extends BaseRepository {

    /**
     * 获取列表
     *
     * @param maxid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> List<SystemMessage> FindByPassportId(long maxid, int top) {

        // The template's two placeholders take maxid and then top, in the order they are passed.
        ResultModel.SystemMessageListAPIResult result = GetByAPIResult2(ResultModel.SystemMessageListAPIResult.class, "/SystemMessage/FindByPassportId?maxid=%s&top=%s", maxid, top);

        List<SystemMessage> o = new ArrayList<>();
        // All three checks must pass before the server list is used; otherwise the fresh empty
        // list is returned, so a failed call looks the same as a page with no messages.
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * 获取下一页列表
     *
     * @param minid
     * @param top
     * @param <T>
     * @return
     */
    public static <T> List<SystemMessage> FindNextByPassportId(long minid, int top) {
        ResultModel.SystemMessageListAPIResult result = GetByAPIResult2(ResultModel.SystemMessageListAPIResult.class, "/SystemMessage/FindNextByPassportId?minid=%s&top=%s", minid, top);

        List<SystemMessage> o = new ArrayList<>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * 根据id删除消息
     *
     * @return
     */
    public static boolean Remove(long MessageId) {

        // The id is posted as the bare body argument rather than wrapped in a map, unlike the
        // crash report below.
        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/SystemMessage/Remove", MessageId);

        // data is read only after success; a missing or failed result gives false, the same as a
        // refusal from the server.
        if (result != null && result.success) {
            return result.data;
        }
        return false;
    }

    /**
     * 清空
     *
     * @return
     */
    public static boolean Clear() {
        // null is passed as the body because clearing needs no arguments.
        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/SystemMessage/Clear", null);

        if (result != null && result.success) {
            return result.data;
        }

        return false;
    }


    //系统提交崩溃日志
    public static TrendAdd Post_SendCrash(String Contents) {
        // An explicit root is given here and passed before the path, whereas every other call in
        // this class passes only a path.
        String root = "http://api.sample.example/ys/api";
        String path = "/sys/Post_SendCrash";

        Map<String, String> data = new HashMap<>();
        data.put("crash_description", Contents);

        ResultModel.TrendAddAPIResult result = PostByAPIResult2(ResultModel.TrendAddAPIResult.class, root, path, data);

        // Failure yields null rather than an empty object, so callers must null-check the returned
        // TrendAdd.
        if (result != null && result.success) {
            return result.data;
        }
        return null;
    }


}
