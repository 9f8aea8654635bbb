/*
 * Posts one gift record to the "/AccountGift/Set" API as string form parameters and returns the
 * typed integer result that PostByAPIResult2 produces.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;

import java.util.HashMap;
import java.util.Map;

public class AccountGiftRepository extends BaseRepository {

    public  static ResultModel.IntegerAPIResult Set(long TAPassportId,String GiftName,int Quantity,int  Price){
        String apiName = "/AccountGift/Set";
        Map<String, String> params = new HashMap<String, String>();
        // Numbers become strings by concatenation, so passport 15 with quantity 3 sends "15" and
        // "3"; GiftName is sent as given.
        params.put("TAPassportId", "" + TAPassportId);
        params.put("GiftName", GiftName);
        params.put("Quantity", "" + Quantity);
        params.put("Price", "" + Price);
        ResultModel.IntegerAPIResult result = (ResultModel.IntegerAPIResult) PostByAPIResult2(ResultModel.IntegerAPIResult.class, apiName, params);
        return result;
    }
}
