/*
 * Exposes the CircleGift endpoints as static calls over BaseRepository. Paged queries pass maxid
 * or minid together with top as query values. Some return the full result object, while the list
 * methods unwrap data and fall back to an empty list on any failure. Set builds a CircleGift from
 * its arguments and posts it, returning the server's integer result.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.CircleGift;
import com.solderel.app.models.CircleGiftBang;
import com.solderel.app.models.CircleGiftType;
import com.solderel.app.models.ResultModel.CircleGiftBangListAPIResult;
import com.solderel.app.models.ResultModel.CircleGiftListAPIResult;
import com.solderel.app.models.ResultModel.CircleGiftTypeListAPIResult;
import com.solderel.app.models.ResultModel.IntegerAPIResult;

import java.util.ArrayList;
import java.util.List;

public class CircleGiftRepository extends BaseRepository {

    /**
     * The Java parameter maxId is sent under the lowercase query key maxid.
     */
    public static CircleGiftListAPIResult FindByCircleId(long CircleId, long maxId, int top) {
        Class<CircleGiftListAPIResult> resultClass = CircleGiftListAPIResult.class;
        String path = "/CircleGift/FindByCircleId?CircleId=%s&maxid=%s&top=%s";
        return GetByAPIResult2(resultClass, path, CircleId, maxId, top);
    }

    public static CircleGiftListAPIResult FindNextPageByCircleId(long CircleId, long minid, int top) {
        Class<CircleGiftListAPIResult> resultClass=CircleGiftListAPIResult.class;
        String path="/CircleGift/FindNextPageByCircleId?CircleId=%s&minid=%s&top=%s";

        return GetByAPIResult2(resultClass,path,CircleId,minid,top);
    }

    /**
     * count is a fourth query value after top; for example CircleId 3, maxId 0, top 10, count 5
     * gives "?CircleId=3&maxid=0&top=10&count=5". Failure of any kind yields an empty list.
     */
    public static List<CircleGiftBang> GetByCircleId(long CircleId, long maxId, int top, int count) {
        Class<CircleGiftBangListAPIResult> resultClass = CircleGiftBangListAPIResult.class;
        String path = "/CircleGift/GetByCircleId?CircleId=%s&maxid=%s&top=%s&count=%s";
        CircleGiftBangListAPIResult result = GetByAPIResult2(resultClass, path, CircleId, maxId, top, count);

        List<CircleGiftBang> o = new ArrayList<CircleGiftBang>();

        if (result != null && result.success && result.data != null) {
            o = result.data;
        }
        return o;
    }

    /**
     * No format arguments are passed, so String.format uses the path as it is; the result is
     * unwrapped to a list, which is empty on any failure.
     */
    public static List<CircleGiftType> GetGiftType() {
        Class<CircleGiftTypeListAPIResult> resultClass = CircleGiftTypeListAPIResult .class;
        String path = "/CircleGift/GetGiftType";
        CircleGiftTypeListAPIResult  result = GetByAPIResult2(resultClass, path);

        List<CircleGiftType> o = new ArrayList<CircleGiftType>();

        if (result != null && result.success && result.data != null) {
            o = result.data;
        }
        return o;
    }


    /**
     * Same unwrap rule as the other list methods: result.data is returned directly when the call
     * succeeded, otherwise a new empty list.
     */
    public static List<CircleGift> GetNextPageWithIncome(long minid, int top) {
        String path = "/CircleGift/GetNextPageWithIncome?minid=%s&top=%s";

        Class<CircleGiftListAPIResult> resultClass = CircleGiftListAPIResult.class;
        CircleGiftListAPIResult result = GetByAPIResult2(resultClass, path, minid, top);
        List<CircleGift> o = new ArrayList<CircleGift>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;

    }

    public static List<CircleGift> GetNextPageWithPay(long minid, int top) {
        String path = "/CircleGift/GetNextPageWithPay?minid=%s&top=%s";
        
        Class<CircleGiftListAPIResult> resultClass = CircleGiftListAPIResult.class;
        CircleGiftListAPIResult result = GetByAPIResult2(resultClass, path, minid, top);
        List<CircleGift> o = new ArrayList<CircleGift>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * These maxid variants of the income and pay lists differ from the minid ones only in endpoint
     * and query key.
     */
    public static List<CircleGift> GetWithIncome(long maxid, int top) {
        String path = "/CircleGift/GetWithIncome?maxid=%s&top=%s";

        Class<CircleGiftListAPIResult> resultClass = CircleGiftListAPIResult.class;
        CircleGiftListAPIResult result = GetByAPIResult2(resultClass, path, maxid, top);

        List<CircleGift> o = new ArrayList<CircleGift>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    public static List<CircleGift> GetWithPay(long maxid, int top) {
        String path = "/CircleGift/GetWithPay?maxid=%s&top=%s";

        Class<CircleGiftListAPIResult> resultClass = CircleGiftListAPIResult.class;
        CircleGiftListAPIResult result = GetByAPIResult2(resultClass, path, maxid, top);

        List<CircleGift> o = new ArrayList<CircleGift>();
        if (result != null && result.success && result.data != null) {
            o = result.data;
        }

        return o;
    }

    /**
     * Only CircleId, GiftName, Quantity and Price are set on the posted CircleGift; other fields
     * keep the values the new object starts with.
     */
    public static IntegerAPIResult Set(Long CircleId, String GiftName, int Quantity, int Price) {
        String path = "/CircleGift/Set";

        CircleGift entity=new CircleGift();
        entity.CircleId=CircleId;
        entity.GiftName = GiftName;
        entity.Quantity = Quantity;
        entity.Price = Price;

        IntegerAPIResult o = PostByAPIResult2(IntegerAPIResult.class, path, entity);
        return o;
    }
}
