/*
 * Thin static wrappers for the trend-comment endpoints that, apart from Replay, hand the raw API
 * result back for the caller to check success and data. A trend's comments are listed with maxid
 * for the first page and minid for the next. Adding and Replay2 send string maps, while Replay
 * sends a TrendComment entity to the same path and replaces a missing result with a failed one.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.TrendComment;

import java.util.HashMap;
import java.util.Map;

public class TrendCommentRepository extends BaseRepository {

    public static ResultModel.TrendAddAPIResult Add(long TrendId, String Contents) {
        String path = "/TrendComment/Add";
        Map<String, String> data = new HashMap<>();
        // The map holds only String values, so numeric ids are turned into text with + "".
        data.put("TrendId", TrendId + "");
        data.put("Contents", Contents);

        return PostByAPIResult2(ResultModel.TrendAddAPIResult.class, path, data);
    }

    public static ResultModel.TrendCommentListAPIResult GetByTrendId(long trendid, long maxid, int top) {

        // The three placeholders take trendid, maxid and top in order; GetNextPageByTrendId
        // continues with minid in place of maxid.
        return GetByAPIResult2(ResultModel.TrendCommentListAPIResult.class, "/TrendComment/GetByTrendId?trendid=%s&maxid=%s&top=%s", trendid, maxid, top);
    }

    public static <T> ResultModel.TrendCommentListAPIResult GetNextPageByTrendId(long trendid, long minid, int top) {
        return GetByAPIResult2(ResultModel.TrendCommentListAPIResult.class, "/TrendComment/GetNextPageByTrendId?trendid=%s&minid=%s&top=%s", trendid, minid, top);
    }

    public static ResultModel.BooleanAPIResult Remove(long CommentId) {
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/TrendComment/Remove", CommentId);
    }


    public static ResultModel.TrendCommentAPIResult Replay(long TrendId, String Contents, long ParentId) {
        String path = "/TrendComment/Replay";
        TrendComment entity = new TrendComment();
        entity.TrendId = TrendId;
        entity.Contents = Contents;
        entity.ParentId = ParentId;

        ResultModel.TrendCommentAPIResult result = PostByAPIResult2(ResultModel.TrendCommentAPIResult.class, path, entity);
        // This guarantees a non-null return: a missing result becomes an unsuccessful one carrying
        // a network-error message, so callers can branch on success alone.
        if (result == null) {
            result = new ResultModel.TrendCommentAPIResult();
            result.success = false;
            result.message = "网络错误";
        }
        return result;
    }

    public static ResultModel.TrendAddAPIResult Replay2(long TrendId, String Contents, long ParentId) {
        String path = "/TrendComment/Replay";

        // Replay2 posts to the same path as Replay but as a string map, returns the add-style
        // result type and does no null substitution.
        Map<String, String> data = new HashMap<>();
        data.put("TrendId", TrendId + "");
        data.put("Contents", Contents);
        data.put("ParentId", ParentId + "");

        return PostByAPIResult2(ResultModel.TrendAddAPIResult.class, path, data);
    }

}
