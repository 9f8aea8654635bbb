/*
 * Uploads and removes trend pictures. The field-wise Add fills a TrendPicture and delegates to the
 * entity Add, and the entity Remove delegates to the id Remove, so each endpoint is called from
 * one place.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.TrendPicture;

public class TrendPictureRepository extends BaseRepository {

    public static ResultModel.LongAPIResult Add(long TrendId , String StreamContent , int index) {
           TrendPicture info = new TrendPicture();
        info.TrendId = TrendId;
        info.StreamContent = StreamContent;
        info.Index = index;
        return Add(info);
    }

    public static ResultModel.LongAPIResult Add(TrendPicture info) {

        // This is the only post in the file that goes through PostByAPIResult3 with an extra
        // argument; the picture content travels in StreamContent.
        return PostByAPIResult3(ResultModel.LongAPIResult.class, "/TrendPicture/Add", info, 120000);
    }

    public static Boolean Remove(long PictureId) {

        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/TrendPicture/Remove", PictureId);

        // A missing or unsuccessful result gives false, the same as a refusal from the server.
        if (result != null && result.success) {
            return result.data;
        }
        return false;
    }

    public static Boolean Remove(TrendPicture info) {
        // info must be non-null, and only its PictureId is sent.
        return Remove(info.PictureId);
    }
}
