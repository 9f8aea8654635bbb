/*
 * Builds the GET URL that confirms a crowdfunding trade. The Trade/GetComfirmZCTrade path is
 * appended to serverUri, userId and packageId are added as parameters, and the generated string is
 * returned for the caller to request.
 */
package com.melnodor.zc.protocol;

import com.melnodor.zc.Config;
import com.melnodor.zc.utils.HttpParamsUtil;

/**
 * 确认众筹交易 Protocol类
 */
public class GetComfirmZCTradeProtocol {
    String serverUri = Config.SNS_SERVER_URI;

    /**
     * 获取确认众筹交易的网址
     *
     * @param packageId 数据id
     */
    public String getComfirmZCTradeGetUri(String userId, String packageId) {
        HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
        serverUri += "Trade/GetComfirmZCTrade";
        // 参数
        httpParamsUtil.addParam("userId", userId);
        httpParamsUtil.addParam("packageId", packageId);
        // 生成Uri
        return httpParamsUtil.generateGetUri(serverUri);
    }

}
