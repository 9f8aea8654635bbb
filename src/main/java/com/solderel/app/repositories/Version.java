/*
 * Builds the version-check request for the Android build of this app, with the channel as the only
 * value the caller supplies.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;

public class Version extends BaseRepository {
    /**
     * 取得版本号接口
     */
    public static ResultModel.VerCoderAPIResult getVersion() {
        // Delegates with an empty channel so that both overloads share one request path.
        return getVersion("");
    }

    /**
     * 取得版本号接口
     * Platform=''&AppName=''&channel=''
     */
    public static ResultModel.VerCoderAPIResult getVersion(String channel) {
        return GetByAPIResult2(ResultModel.VerCoderAPIResult.class,
                "/App/GetAppVersion?Platform=android&AppName=solderel&channel=%s", channel);
    }
}
