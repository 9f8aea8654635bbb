/*
 * Sends red-envelope requests for circles: grabbing and stuffing post to the server and return its
 * typed reply, while three paged queries fetch envelope lists. The queries turn a missing reply or
 * missing data into a new empty list, so they never return null.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.RedEnvelope;
import com.solderel.app.models.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红包
 */
public class RedEnvelopesRepository extends BaseRepository {
    /**
     * 抢红包
     *
     * @param CircleId 部落Id
     */
    public static ResultModel.CircleRedEnvelopeAPIResult GrabRedEnvelope(long CircleId) {
        String uri = "/RedEnvelopes/GrabRedEnvelope";
        HashMap<String, Long> map = new HashMap<>();
        // The circle id is the only value posted, as a Long.
        map.put("CircleId",CircleId);
        return PostByAPIResult2(ResultModel.CircleRedEnvelopeAPIResult.class,uri,map);
    }

    /**
     * 发红包
     *
     * @param CircleId 部落Id
     */
    public static ResultModel.FlagAPIResult StuffedRedEnvelope(long CircleId, int Income) {
        // The body is a RedEnvelope object rather than a map, with only CircleId and Income set
        // and every other field left at its default.
        RedEnvelope entity = new RedEnvelope();
        entity.CircleId = CircleId;
        entity.Income = Income;
        return PostByAPIResult2(ResultModel.FlagAPIResult.class, "/RedEnvelopes/StuffedRedEnvelope", entity);
    }

    /**
     * 获取已抢查询
     *
     * @param CircleId 部落Id
     * @param minid    最小的Id
     * @param top      获取的页数
     */
    public static List<RedEnvelope> getPayWithCirlceId(long CircleId, long minid, int top) {
        ResultModel.RedEnvelopeListAPIResult result = GetByAPIResult2(ResultModel.RedEnvelopeListAPIResult.class, "/RedEnvelopes/GetPayWithCirlceId?CircleId=%s&minid=%s&top=%s", CircleId, minid, top);
        // The success flag is not consulted: any non-null data is returned, and only a null reply
        // or null data gives a new empty list.
        List<RedEnvelope> data = result == null ? null : result.data;
        return data == null ? new ArrayList<RedEnvelope>() : data;
    }


    /**
     * 获取已派查询
     *
     * @param minid 最小的Id
     * @param top      获取的页数
     */
    public static List<RedEnvelope> getWithPay(long minid, int top) {
        // Falls back the same way as getPayWithCirlceId, but sends no circle id, only the paging
        // values.
        ResultModel.RedEnvelopeListAPIResult result = GetByAPIResult2(ResultModel.RedEnvelopeListAPIResult.class, "/RedEnvelopes/GetWithPay?minid=%s&top=%s",minid, top);
        List<RedEnvelope> data = result == null ? null : result.data;
        return data == null ? new ArrayList<RedEnvelope>() : data;
    }

    /**
     * 获取收益查询
     *
     * @param minid 最小的Id
     * @param top      获取的页数
     */
    public static List<RedEnvelope> getWithIncome(long minid, int top) {
        // Same shape as getWithPay; only the path differs.
        ResultModel.RedEnvelopeListAPIResult result = GetByAPIResult2(ResultModel.RedEnvelopeListAPIResult.class, "/RedEnvelopes/GetWithIncome?minid=%s&top=%s",minid, top);
        List<RedEnvelope> data = result == null ? null : result.data;
        return data == null ? new ArrayList<RedEnvelope>() : data;
    }
}
