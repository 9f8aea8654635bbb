/*
 * Maps the CallTogether endpoints onto static methods. Reads format their query parameters into a
 * path and go through GetByAPIResult2. Writes build a body, either a model object or a string map,
 * and go through PostByAPIResult2 against HOST_API. Most methods return the result object as
 * received, so callers check success and code themselves; GetByCircleId instead unwraps the data
 * list.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.CallTogether;
import com.solderel.app.models.CallTogether_join;
import com.solderel.app.models.ResultModel.BaoListListAPIResult;
import com.solderel.app.models.ResultModel.BooleanAPIResult;
import com.solderel.app.models.ResultModel.CallTogetherAPIResult;
import com.solderel.app.models.ResultModel.CallTogetherListAPIResult;
import com.solderel.app.models.ResultModel.CallTogether_joinAPIResult;
import com.solderel.app.models.ResultModel.LongAPIResult;
import com.solderel.app.models.ResultModel.StringAPIResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallTogetherRepository extends BaseRepository {

    public static LongAPIResult Create(com.solderel.app.models.CallTogether entity) {
        Class<LongAPIResult> resultClass = LongAPIResult.class;
        String path = "/CallTogether/Create";
        return PostByAPIResult2(resultClass, path, entity);
    }

    /**
     * The parameter OrderId fills the orderId query value; for example 7 yields "?orderId=7".
     */
    public static CallTogetherAPIResult GetById(long OrderId) {
        Class<CallTogetherAPIResult> resultClass = CallTogetherAPIResult.class;
       String path = "/CallTogether/GetById?orderId=%s";
        return GetByAPIResult2(resultClass, path, OrderId);
    }

    /**
     * Returns an empty list rather than null when the result is null, unsuccessful or has no data,
     * so callers cannot tell a failed request from an empty page. On success the returned list is
     * the result's own data list, not a copy.
     */
    public static List<CallTogether> GetByCircleId(long CircleId, long maxid, int top) {
        Class<CallTogetherListAPIResult> resultClass = CallTogetherListAPIResult.class;
        String path = "/CallTogether/GetByCircleId?CircleId=%s&maxid=%s&top=%s";
        CallTogetherListAPIResult result = GetByAPIResult2(resultClass, path, CircleId, maxid, top);
        List<CallTogether> o = new ArrayList<CallTogether>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }
        return o;
    }

    /**
     * Keyed by minid and returns the whole result, so errors stay visible to the caller, unlike
     * GetByCircleId.
     */
    public static CallTogetherListAPIResult GetNextPageByCircleId(long CircleId, long minid, int top) {
        Class<CallTogetherListAPIResult > resultClass = CallTogetherListAPIResult .class;
        String path = "/CallTogether/GetNextPageByCircleId?CircleId=%s&minid=%s&top=%s";
        return GetByAPIResult2(resultClass, path, CircleId, minid, top);
    }

    public static CallTogetherListAPIResult GetNextPageWithNew(long minid, int top) {
        Class<CallTogetherListAPIResult> resultClass = CallTogetherListAPIResult.class;
        String path = "/CallTogether/GetNextPageWithNew?minid=%s&top=%s";
        return GetByAPIResult2(resultClass, path, minid, top);
    }

    public static CallTogetherListAPIResult GetWihtNew(long maxid, int top) {
        Class<CallTogetherListAPIResult> resultClass = CallTogetherListAPIResult.class;
        String path = "/CallTogether/GetWihtNew?maxid=%s&top=%s";
        return GetByAPIResult2(resultClass, path, maxid, top);
    }

    /**
     * Copies the form fields into a CallTogether_join object, which becomes the POST body; no
     * field is checked here, so empty or null values go to the server as given.
     */
    public static CallTogether_joinAPIResult Join(long OrderId, String Name, String Gender, String Mobile,
                                                  String Email, String Number){
        String path = "/CallTogether/Join";
        CallTogether_join join=new CallTogether_join();
        join.OrderId=OrderId;
        join.Name=Name;
        join.Gender=Gender;
        join.Mobile=Mobile;
        join.Email=Email;
        join.Number=Number;

        return PostByAPIResult2(CallTogether_joinAPIResult.class, path, join);
    }

    /**
     * The id is sent as a one-entry map with key OrderId and the value as a decimal string; for
     * example 15 becomes "15".
     */
    public static BooleanAPIResult Remove(long OrderId) {
        String path = "/CallTogether/Remove";

        Map<String, String> data = new HashMap<String, String>();
        data.put("OrderId", OrderId + "");

        return PostByAPIResult2(BooleanAPIResult.class, path, data);
    }

    public static BooleanAPIResult Update(CallTogether entity) {
        Class<BooleanAPIResult> resultClass = BooleanAPIResult.class;
        String path = "/CallTogether/Update";
        return PostByAPIResult2(resultClass, path, entity);
    }

    /**
     * StreamContent is passed through untouched under the key StreamContent, so any encoding of
     * the banner data must be done by the caller.
     */
    public static StringAPIResult UploadBanner(String StreamContent) {
        String path = "/CallTogether/UploadBanner";

        Map<String, String> data = new HashMap<String, String>();
        data.put("StreamContent", StreamContent);

        return PostByAPIResult2(StringAPIResult .class, path, data);
    }

    public static CallTogetherListAPIResult GetByPassportId(long minid, int top) {
        Class<CallTogetherListAPIResult> resultClass = CallTogetherListAPIResult.class;
        String path = "/CallTogether/GetByPassportId?minid=%s&top=%s";
        return GetByAPIResult2(resultClass, path, minid, top);
    }

    public static CallTogetherListAPIResult GetJoinByPassportId(long minid, int top) {
        Class<CallTogetherListAPIResult> resultClass = CallTogetherListAPIResult.class;
        String path = "/CallTogether/GetJoinByPassportId?minid=%s&top=%s";
        return GetByAPIResult2(resultClass, path, minid, top);
    }

    /**
     * A GET with TogetherId as its only query value, parsed as a CallTogether_joinAPIResult.
     */
    public static CallTogether_joinAPIResult GetByTogetherId(long TogetherId){
        Class<CallTogether_joinAPIResult> resultClass = CallTogether_joinAPIResult.class;
        String path = "/CallTogether/GetByTogetherId?TogetherId=%s";
        return GetByAPIResult2(resultClass, path, TogetherId);
    }

    /**
     * Three query values in the order OrderId, minid, top; the response is parsed as
     * BaoListListAPIResult.
     */
    public static BaoListListAPIResult GetJoinByOrderId(long OrderId, long minid, int top) {
        Class<BaoListListAPIResult> resultClass = BaoListListAPIResult.class;
        String path ="/CallTogether/GetJoinByOrderId?OrderId=%s&minid=%s&top=%s";
        return GetByAPIResult2(resultClass, path, OrderId, minid, top);
    }

}
