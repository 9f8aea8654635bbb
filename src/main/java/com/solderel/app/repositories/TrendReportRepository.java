/*
 * Files a report against a trend: the field-wise Create copies the trend, publisher, content and
 * report details into a TrendReport and delegates to the entity Create, which posts it and returns
 * the raw long result.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.TrendReport;

public class TrendReportRepository extends BaseRepository {

    public static ResultModel.LongAPIResult Create(long TrendId, long PublisherId, String TrendContents, String ReportContents, String ReportType) {

        TrendReport info = new TrendReport();
        info.TrendId = TrendId;
        info.PublisherId = PublisherId;
        info.TrendContents = TrendContents;
        info.ReportContents = ReportContents;
        info.ReportType = ReportType;
        return Create(info);
    }


    public static ResultModel.LongAPIResult Create(TrendReport info ) {
        return PostByAPIResult2(ResultModel.LongAPIResult.class, "/TrendReport/Create", info);
    }

}
