/*
 * Wraps three video-related endpoints as static calls that build a path and delegate to
 * BaseRepository's GET or POST helper, returning its result object unchanged.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel.BeSpeakListAPIResult;
import com.solderel.app.models.ResultModel.BooleanAPIResult;
import com.solderel.app.models.ResultModel.VideoModelsListAPIResult;

public class BeSpeakVedioRepository extends BaseRepository {

    /**
     * minid and top fill the %s markers in order; for example minid 0 and top 20 give
     * "?minid=0&top=20".
     */
    public static BeSpeakListAPIResult GetVideoByCicle(long minid, int top) {
        Class<BeSpeakListAPIResult> resultClass = BeSpeakListAPIResult.class;
        String path = "/BeSpeakVedio/GetByPassportId?minid=%s&top=%s";
        return GetByAPIResult2(resultClass, path, minid, top);
    }

    public static VideoModelsListAPIResult GetViewVedioRecord2(long pullId, int top, int pullType) {
        Class<VideoModelsListAPIResult> resultClass = VideoModelsListAPIResult.class;
        String path = "/VedioV3/GetViewVedioRecord?pullId=%s&top=%s&pullType=%s";
        return GetByAPIResult2(resultClass, path, pullId, top, pullType);
    }

    public static BooleanAPIResult DeleteRecord() {
        Class<BooleanAPIResult> resultClass = BooleanAPIResult.class;
        String path = "/LiveVedio/DeleteRecord";
        // No body data is supplied here: null is passed as the entity.
        return PostByAPIResult2(resultClass, path, null);
    }
}
