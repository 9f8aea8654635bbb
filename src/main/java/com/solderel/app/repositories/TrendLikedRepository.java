/*
 * Posts a trend id to set or cancel a like on it, returning the raw long result unchanged for the
 * caller to inspect.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;

import java.util.HashMap;
import java.util.Map;

public class TrendLikedRepository extends BaseRepository {

    public static ResultModel.LongAPIResult Set(long TrendId) {

        String path = "/TrendLiked/Set";
        // The map is typed Object, so the id goes in as a boxed long rather than a string as in
        // the comment and trend maps.
        Map<String, Object> d = new HashMap<>();
        d.put("TrendId", TrendId);

        return PostByAPIResult2(ResultModel.LongAPIResult.class, path, d);
    }

    public static ResultModel.LongAPIResult Cancel(long TrendId) {
        String path = "/TrendLiked/Cancel";

        Map<String, Object> d = new HashMap<>();
        d.put("TrendId", TrendId);
        return PostByAPIResult2(ResultModel.LongAPIResult.class, path, d);
    }

}
